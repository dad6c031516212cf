/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 */
package com.github.mikephil.charting.components;

import android.graphics.Paint;

import com.github.mikephil.charting.utils.Utils;

public class YAxis extends AxisBase
{
    public enum AxisDependency
    {
        LEFT,
        RIGHT
    }

    public enum YAxisLabelPosition
    {
        OUTSIDE_CHART,
        INSIDE_CHART
    }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public YAxis(AxisDependency position)
    {
        mAxisDependency = position;
        mYOffset = 0f;
    }

    public AxisDependency getAxisDependency()
    {
        return mAxisDependency;
    }

    public void setPosition(YAxisLabelPosition position)
    {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition()
    {
        return mPosition;
    }

    /**
     * Width the labels take beside the content when drawn outside it: the widest label plus the
     * offset on both sides, or 0.
     */
    public float getRequiredWidthSpace(Paint paint)
    {
        if (!isEnabled() || !isDrawLabelsEnabled() || mPosition != YAxisLabelPosition.OUTSIDE_CHART)
        {
            return 0f;
        }

        paint.setTextSize(mTextSize);
        paint.setTypeface(mTypeface);
        float width = 0f;

        for (int i = 0; i < mEntryCount; i++)
        {
            width = Math.max(width, Utils.calcTextWidth(paint, getFormattedLabel(i)));
        }

        return width + getXOffset() * 2f;
    }
}
