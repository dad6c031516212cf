/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer
{
    protected final XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans)
    {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
    }

    private float[] getTransformedPositions()
    {
        float[] positions = new float[mXAxis.mEntryCount * 2];

        for (int i = 0; i < mXAxis.mEntryCount; i++)
        {
            positions[i * 2] = mXAxis.mEntries[i];
        }

        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    private boolean isInBoundsX(float x)
    {
        return mViewPortHandler.isInBoundsLeft(x) && mViewPortHandler.isInBoundsRight(x);
    }

    @Override
    public void renderAxisLabels(Canvas c)
    {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled())
        {
            return;
        }

        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);

        // Any position but BOTTOM puts the labels above the top edge, and labels are never
        // rotated; the library places its inside and both-sided positions on their own and honours
        // a label angle.
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mViewPortHandler.contentBottom() + mXAxis.getYOffset() + Utils.calcTextHeight(mAxisLabelPaint, "Q")
                : mViewPortHandler.contentTop() - mXAxis.getYOffset();
        float[] positions = getTransformedPositions();

        for (int i = 0; i < mXAxis.mEntryCount; i++)
        {
            if (isInBoundsX(positions[i * 2]))
            {
                drawLabel(c, mXAxis.getFormattedLabel(i), positions[i * 2], y);
            }
        }
    }

    /**
     * Draws one label centred on x with its baseline at y.
     */
    protected void drawLabel(Canvas c, String label, float x, float y)
    {
        c.drawText(label, x, y, mAxisLabelPaint);
    }

    @Override
    public void renderGridLines(Canvas c)
    {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled())
        {
            return;
        }

        mGridPaint.setColor(mXAxis.getGridColor());
        float[] positions = getTransformedPositions();

        for (int i = 0; i < positions.length; i += 2)
        {
            if (isInBoundsX(positions[i]))
            {
                c.drawLine(positions[i], mViewPortHandler.contentTop(), positions[i], mViewPortHandler.contentBottom(), mGridPaint);
            }
        }
    }

    @Override
    public void renderAxisLine(Canvas c)
    {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled())
        {
            return;
        }

        mGridPaint.setColor(mXAxis.getAxisLineColor());
        // Only one edge gets a line, where the library draws both edges for a both-sided axis.
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
    }
}
