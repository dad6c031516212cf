/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer
{
    protected final YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans)
    {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
    }

    /**
     * Pixel positions (x, y pairs) of the label values.
     */
    protected float[] getTransformedPositions()
    {
        float[] positions = new float[mYAxis.mEntryCount * 2];

        for (int i = 0; i < mYAxis.mEntryCount; i++)
        {
            positions[i * 2 + 1] = mYAxis.mEntries[i];
        }

        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    @Override
    public void renderAxisLabels(Canvas c)
    {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled())
        {
            return;
        }

        mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());

        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        // Labels outside the left edge or inside the right edge end at the line.
        boolean endAtEdge = left == outside;
        float edge = left ? mViewPortHandler.offsetLeft() : mViewPortHandler.contentRight();

        mAxisLabelPaint.setTextAlign(endAtEdge ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float xPos = endAtEdge ? edge - mYAxis.getXOffset() : edge + mYAxis.getXOffset();
        float yOffset = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2.5f + mYAxis.getYOffset();

        drawYLabels(c, xPos, getTransformedPositions(), yOffset);
    }

    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset)
    {
        // Every entry gets a label, where the library skips the bottom or top label when the axis
        // turns off drawing it.
        for (int i = 0; i < mYAxis.mEntryCount; i++)
        {
            c.drawText(mYAxis.getFormattedLabel(i), fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c)
    {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled())
        {
            return;
        }

        mGridPaint.setColor(mYAxis.getGridColor());
        float[] positions = getTransformedPositions();

        // Only the grid lines are drawn; the library also draws a zero line from here when the
        // axis enables it.
        for (int i = 1; i < positions.length; i += 2)
        {
            c.drawLine(mViewPortHandler.contentLeft(), positions[i], mViewPortHandler.contentRight(), positions[i], mGridPaint);
        }
    }

    @Override
    public void renderAxisLine(Canvas c)
    {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled())
        {
            return;
        }

        mGridPaint.setColor(mYAxis.getAxisLineColor());
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT
                ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint);
    }
}
