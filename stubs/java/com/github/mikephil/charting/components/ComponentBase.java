/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase
{
    protected boolean mEnabled = true;
    protected float mXOffset = Utils.convertDpToPixel(5f);
    protected float mYOffset = Utils.convertDpToPixel(5f);
    protected Typeface mTypeface;
    protected float mTextSize = Utils.convertDpToPixel(10f);
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled)
    {
        mEnabled = enabled;
    }

    public boolean isEnabled()
    {
        return mEnabled;
    }

    public float getXOffset()
    {
        return mXOffset;
    }

    public float getYOffset()
    {
        return mYOffset;
    }

    public void setTypeface(Typeface typeface)
    {
        mTypeface = typeface;
    }

    public Typeface getTypeface()
    {
        return mTypeface;
    }

    /** Size in dp. */
    public void setTextSize(float size)
    {
        // The size is converted as given in this stub, while MPAndroidChart first clamps it to
        // between 6 and 24 dp.
        mTextSize = Utils.convertDpToPixel(size);
    }

    public float getTextSize()
    {
        return mTextSize;
    }

    public void setTextColor(int color)
    {
        mTextColor = color;
    }

    public int getTextColor()
    {
        return mTextColor;
    }
}
