/*
 * A typeface button that opens its tag as a URI in any app that handles ACTION_VIEW. The
 * overridden init runs during construction. It wires the click listener only if the tag is already
 * set then, for example from the layout's android:tag attribute.
 */
package nz.co.zenmeto.genie.view.button;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

public class TypefaceUrlButton extends TypefaceButton {

    public TypefaceUrlButton( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public TypefaceUrlButton( Context context ) {
        super( context );
    }

    public TypefaceUrlButton( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
    }

    @Override
    protected void init() {
        super.init();

        // A tag set later through setTag never adds a listener. When the listener is attached, the
        // tag must be a String that Uri.parse accepts.
        if ( this.getTag() != null ) {

            this.setOnClickListener( view -> {
                final Intent intent = new Intent();
                intent.setAction( Intent.ACTION_VIEW );
                final Uri data = Uri.parse((String)this.getTag());
                intent.setData( data );
                view.getContext().startActivity( intent );
            });

        }
    }
}
