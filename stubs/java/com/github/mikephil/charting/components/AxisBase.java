/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * An axis: its range, the label values the renderer computes and how they are drawn.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase
{
    public float[] mEntries = new float[]{};
    public int mEntryCount;
    public float mAxisMaximum;
    public float mAxisMinimum;
    public float mAxisRange;
    protected boolean mCustomAxisMax;
    protected boolean mCustomAxisMin;
    protected IAxisValueFormatter mAxisValueFormatter;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private boolean mDrawLabels = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawGridLines = true;
    private boolean mDrawLimitLinesBehindData;
    private int mGridColor = Color.GRAY;
    private int mAxisLineColor = Color.GRAY;

    /**
     * Sets the range from the data bounds, except where a fixed minimum or maximum was set.
     */
    public void calculate(float dataMin, float dataMax)
    {
        // MPAndroidChart widens a zero range by 1 on each side, but this stub keeps an equal min
        // and max, so the range stays 0.
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;

        if (min > max)
        {
            min = max = 0f;
        }

        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }

    public void setAxisMaximum(float max)
    {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public void setAxisMinimum(float min)
    {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public void setLabelCount(int count, boolean force)
    {
        // The count is stored as given in this stub, while MPAndroidChart first clamps it to
        // between 2 and 25.
        mLabelCount = count;
        mForceLabels = force;
    }

    public int getLabelCount()
    {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled()
    {
        return mForceLabels;
    }

    public void setValueFormatter(IAxisValueFormatter formatter)
    {
        mAxisValueFormatter = formatter;
    }

    public String getFormattedLabel(int index)
    {
        // An index outside mEntries throws in this stub, while MPAndroidChart returns an empty
        // string.
        if (mAxisValueFormatter == null)
        {
            return new DecimalFormat("0.##").format(mEntries[index]);
        }

        return mAxisValueFormatter.getFormattedValue(mEntries[index], this);
    }

    public void setDrawLabels(boolean enabled)
    {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled()
    {
        return mDrawLabels;
    }

    public void setDrawAxisLine(boolean enabled)
    {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled()
    {
        return mDrawAxisLine;
    }

    public void setDrawGridLines(boolean enabled)
    {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled()
    {
        return mDrawGridLines;
    }

    public void setGridColor(int color)
    {
        mGridColor = color;
    }

    public int getGridColor()
    {
        return mGridColor;
    }

    public void setAxisLineColor(int color)
    {
        mAxisLineColor = color;
    }

    public int getAxisLineColor()
    {
        return mAxisLineColor;
    }

    /**
     * Limit lines are not kept here: none is ever added, so there is nothing to remove.
     */
    public void removeAllLimitLines()
    {
    }

    public void setDrawLimitLinesBehindData(boolean enabled)
    {
        mDrawLimitLinesBehindData = enabled;
    }
}
