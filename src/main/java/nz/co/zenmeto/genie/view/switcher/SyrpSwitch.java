/*
 * Switch that loads its typeface from the app's assets during construction. The font file name
 * comes from the string resource that getFontId returns and is looked up under the fonts/ folder,
 * so a subclass can pick another font by overriding getFontId.
 */
package nz.co.zenmeto.genie.view.switcher;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Switch;

import nz.co.zenmeto.genie.R;

public class SyrpSwitch extends Switch {

    public SyrpSwitch(Context context) {
        super(context);
        init();
    }

    public SyrpSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SyrpSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int fontId = getFontId();
        // The resource holds only the file name; for example, a value of name.ttf becomes the
        // asset path fonts/name.ttf.
        String path = "fonts/" + getResources().getString(fontId);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), path);
        if (typeface != null) {
            this.setTypeface(typeface);
        }
    }

    /**
     * Called from init during construction, so an override runs before the subclass's own fields
     * are set.
     */
    protected int getFontId() {
        return R.string.font_melbourne_regular;
    }
}
