/*
 * Inflates its own layout into this frame and starts a pan-tilt slider animation on one child as
 * soon as the view is built. All three constructors funnel into init, so the animation starts at
 * construction, before the view is attached or shown.
 */
package nz.co.zenmeto.genie.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import nz.co.zenmeto.genie.R;

public class GenieSliderAnimationView extends FrameLayout {

    public GenieSliderAnimationView(Context context) {
        super(context);
        init();
    }

    public GenieSliderAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GenieSliderAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing true attaches the inflated children directly to this FrameLayout, which is what
        // lets the findViewById below find the genie view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_genie_slider_animation, this, true);
        View genieView =  findViewById(R.id.view_genie_slider_animation_genie);
        Animation panTiltSliderAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.g2_pan_tilt_slider_animation);
        genieView.startAnimation(panTiltSliderAnimation);
    }
}
