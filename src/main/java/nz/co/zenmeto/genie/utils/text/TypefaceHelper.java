/*
 * Loads a Typeface from the application assets at fonts/ plus the text of the string resource id.
 */
package nz.co.zenmeto.genie.utils.text;

import android.graphics.Typeface;

import nz.co.zenmeto.genie.application.SyrpApplication;

public class TypefaceHelper
{
    public static Typeface getTypeFace(int id)
    {
        String fontAwesomePath = "fonts/".concat(SyrpApplication.getInstance().getResources().getString(id));
        return Typeface.createFromAsset(SyrpApplication.getInstance().getAssets(), fontAwesomePath);
    }
}
