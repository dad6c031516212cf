/*
 * Draws the Y-axis labels of the key-frame chart on top of the MPAndroidChart Y-axis renderer.
 * When the selected axis object supplies label entries, computeAxisValues puts them in place of
 * the library's computed tick values; otherwise the default spacing algorithm runs.
 * renderAxisLabels follows the library's label placement but subtracts axisMargin from the axis X
 * offset, which moves labels relative to the content edge. The caller sets the two public fields
 * before a redraw to change which entries are shown and where labels sit.
 */
package nz.co.zenmeto.genie.view.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import nz.co.zenmeto.genie.object.axis.AxisObject;

public class KeyFrameYAxisRenderer extends YAxisRenderer
{
    /**
     * Axis whose label entries replace the computed ones; null, or an empty entry array, falls
     * back to the default algorithm.
     */
    public AxisObject currentSelectedAxisAdjustmentObject;
    /**
     * Pixels subtracted from the axis X offset, which moves labels toward the content edge they
     * are anchored to; with X offset 5 and margin 15 the effective offset is -10, so left outside
     * labels end 10 px inside the content.
     */
    public float axisMargin;

    public KeyFrameYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans)
    {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void computeAxisValues(float min, float max)
    {
        // Use the selected axis' own label entries when it provides any, otherwise the default algorithm
        if (currentSelectedAxisAdjustmentObject != null &&
                currentSelectedAxisAdjustmentObject.getEntriesForAxisLabels().length != 0)
        {
            mAxis.mEntries = currentSelectedAxisAdjustmentObject.getEntriesForAxisLabels();
            // The count is kept equal to the array length so the entries and the count the label
            // drawing uses agree.
            mAxis.mEntryCount = mAxis.mEntries.length;
        }
        else
        {
            super.computeAxisValues(min, max);
        }
    }

    @Override
    public void renderAxisLabels(Canvas c)
    {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled())
        {
            return;
        }

        // Maps the entry values to pixel Y positions through the transformer.
        float[] positions = getTransformedPositions();

        mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());

        float xoffset = mYAxis.getXOffset() - axisMargin;
        // Centres text vertically on each tick: for text 20 px tall and a Y offset of 0 this gives
        // 8 px.
        float yoffset = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2.5f + mYAxis.getYOffset();

        YAxis.AxisDependency dependency = mYAxis.getAxisDependency();
        YAxis.YAxisLabelPosition labelPosition = mYAxis.getLabelPosition();

        float xPos;

        // Left-dependent axes anchor at the content's left edge: outside labels are right-aligned
        // so they end at the edge, and inside labels are left-aligned so they grow into the chart.
        if (dependency == YAxis.AxisDependency.LEFT)
        {

            if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            {
                mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                xPos = mViewPortHandler.offsetLeft() - xoffset;
            }
            else
            {
                mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
                xPos = mViewPortHandler.offsetLeft() + xoffset;
            }

        }
        else
        {
            // Right-dependent axes mirror the left case around contentRight.
            if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            {
                mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
                xPos = mViewPortHandler.contentRight() + xoffset;
            }
            else
            {
                mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                xPos = mViewPortHandler.contentRight() - xoffset;
            }
        }

        drawYLabels(c, xPos, positions, yoffset);
    }
}
