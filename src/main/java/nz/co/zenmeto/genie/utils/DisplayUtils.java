package nz.co.zenmeto.genie.utils;

import android.content.Context;

public class DisplayUtils
{
    /**
     * A tablet is a screen whose smallest width is at least 600dp.
     */
    public static boolean isPad(Context context)
    {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
