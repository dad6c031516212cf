/*
 * Stand-in for com.github.ybq.android.spinkit.SpinKitView (SpinKit, not served by any registry):
 * a busy indicator, here the platform's indeterminate spinner.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar
{
    public SpinKitView(Context context)
    {
        super(context);
    }

    public SpinKitView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
