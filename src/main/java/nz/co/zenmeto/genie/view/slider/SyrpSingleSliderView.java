/*
 * Stand-alone overlay with a single slider thumb running from 0 to 10000 and an OK button that
 * hides the view. It exposes no value or listener, so nothing in this class reads the slider's
 * position.
 */
package nz.co.zenmeto.genie.view.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import io.apptik.widget.MultiSlider;

import nz.co.zenmeto.genie.R;

public class SyrpSingleSliderView
    extends FrameLayout
{
    public SyrpSingleSliderView(Context context)
    {
        super(context);
        init();
    }

    public SyrpSingleSliderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SyrpSingleSliderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.view_syrp_single_slider, this, true);

        MultiSlider easeInSlider = (MultiSlider) findViewById(R.id.ease_in_slider);

        MultiSlider.Thumb minThumb = easeInSlider.getThumb(0);

        minThumb.setThumb(getResources().getDrawable(R.drawable.slider_thumb));

        easeInSlider.setMin(0);
        easeInSlider.setMax(10000);

        findViewById(R.id.ok_button).setOnClickListener(view -> setVisibility(View.GONE));

        // Clickable and focusable so that touches stop at the overlay instead of reaching views
        // behind it.
        setClickable(true);
        setFocusable(true);
    }
}
