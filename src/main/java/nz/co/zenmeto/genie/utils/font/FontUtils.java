package nz.co.zenmeto.genie.utils.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads font assets by string resource and keeps each loaded Typeface for reuse.
 */
public class FontUtils
{
    private static final Map<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * @param stringResId an R.string.font_* holding a file name under assets/fonts/
     */
    public static synchronized Typeface getTypeface(Context context, int stringResId)
    {
        String fileName = context.getString(stringResId);
        Typeface typeface = typefaceCache.get(fileName);
        if (typeface == null)
        {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
            typefaceCache.put(fileName, typeface);
        }
        return typeface;
    }
}
