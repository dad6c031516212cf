/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * Computes an axis's label values and holds the paints its drawing uses.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer
{
    protected final ViewPortHandler mViewPortHandler;
    protected final Transformer mTrans;
    protected final AxisBase mAxis;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis)
    {
        mViewPortHandler = viewPortHandler;
        mTrans = trans;
        mAxis = axis;
        mGridPaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getPaintAxisLabels()
    {
        return mAxisLabelPaint;
    }

    public void computeAxis(float min, float max)
    {
        computeAxisValues(min, max);
    }

    /**
     * Forced labels: the label count spread evenly from min to max. Otherwise labels at
     * multiples of a round interval (1, 2 or 5 times a power of ten) giving about the label count.
     */
    protected void computeAxisValues(float min, float max)
    {
        int count = mAxis.getLabelCount();
        double range = Math.abs(max - min);

        if (count <= 0 || range <= 0 || Double.isInfinite(range))
        {
            mAxis.mEntries = new float[]{};
        }
        else if (mAxis.isForceLabelsEnabled())
        {
            mAxis.mEntries = new float[count];
            double step = range / Math.max(count - 1, 1);

            for (int i = 0; i < count; i++)
            {
                mAxis.mEntries[i] = (float) (min + i * step);
            }
        }
        else
        {
            double raw = range / count;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double ratio = raw / magnitude;
            double interval = (ratio > 5 ? 10 : ratio > 2 ? 5 : ratio > 1 ? 2 : 1) * magnitude;
            double first = Math.ceil(min / interval) * interval;
            int n = (int) Math.floor((max - first) / interval + 1e-6) + 1;
            mAxis.mEntries = new float[Math.max(n, 0)];

            for (int i = 0; i < mAxis.mEntries.length; i++)
            {
                mAxis.mEntries[i] = (float) (first + i * interval);
            }
        }

        mAxis.mEntryCount = mAxis.mEntries.length;
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);

    public abstract void renderAxisLine(Canvas c);
}
