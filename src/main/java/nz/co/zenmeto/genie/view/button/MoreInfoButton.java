/*
 * Renders a fixed "more info" label styled as a home-screen button: init runs after every
 * constructor and sets the colour selector, a 17sp size, the text resource and all-caps, so XML
 * attributes for these are overridden.
 */
package nz.co.zenmeto.genie.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.text.TypefaceTextView;

public class MoreInfoButton extends TypefaceTextView {

    public MoreInfoButton( Context context ) {
        super( context );
        init();
    }

    public MoreInfoButton( Context context, AttributeSet attrs ) {
        super( context, attrs );
        init();
    }

    public MoreInfoButton( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        init();
    }

    /**
     * Called last in each constructor, so these values replace any set by the superclass or by
     * layout attributes.
     */
    private void init() {
        setTextColor(ContextCompat.getColorStateList(getContext(), R.color.home_button_text_color_selector));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        setText(R.string.more_info);
        setAllCaps(true);
    }
}
