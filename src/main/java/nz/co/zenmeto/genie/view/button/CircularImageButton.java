/*
 * ImageButton whose every constructor replaces its background with the
 * ic_circular_image_button_state_list drawable.
 */
package nz.co.zenmeto.genie.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import nz.co.zenmeto.genie.R;

public class CircularImageButton extends ImageButton {

    public CircularImageButton(Context context) {
        super(context);
        init();
    }

    public CircularImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Init

    private void init() {
        // Runs after the super constructor, so it overrides any background set through XML
        // attributes or the style.
        setBackgroundResource(R.drawable.ic_circular_image_button_state_list);
    }
}
