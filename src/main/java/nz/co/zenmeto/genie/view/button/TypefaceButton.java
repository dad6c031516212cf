/*
 * A transparent-background button that loads its typeface from the app's assets folder. init runs
 * from every constructor and asks getFontId for a string resource that holds the font file name.
 * Subclasses can override getFontId to choose a different font, or override init to add behaviour
 * after the font is set.
 */
package nz.co.zenmeto.genie.view.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import nz.co.zenmeto.genie.R;

public class TypefaceButton extends AppCompatButton {
    public TypefaceButton( Context context, AttributeSet attrs ) {
        super( context, attrs );
        init();
    }
    public TypefaceButton( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        init();
    }
    public TypefaceButton( Context context ) {
        super( context );
        init();
    }
    protected void init() {
        this.setBackgroundColor( Color.TRANSPARENT );
        final int fontId = getFontId();
        // The string resource holds only the file name. "fonts/" is prefixed so the path points to
        // that asset subfolder.
        final String  fontPath = "fonts/" + getResources().getString( fontId );
        final Typeface typeface = Typeface.createFromAsset( getContext().getAssets(), fontPath );
        if ( typeface != null )
            this.setTypeface( typeface );
    }
    /**
     * Override point read during construction. An override must not depend on subclass fields,
     * because those are not yet initialised at that point.
     */
    protected int getFontId() {
        return R.string.font_melbourne_regular;
    }
}
