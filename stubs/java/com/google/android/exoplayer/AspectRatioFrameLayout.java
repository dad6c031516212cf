/*
 * Stand-in for com.google.android.exoplayer.AspectRatioFrameLayout (ExoPlayer v1, not served by
 * any registry). The app only holds it as a layout container, so it is a plain FrameLayout.
 */
package com.google.android.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout
{
    public AspectRatioFrameLayout(Context context)
    {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
