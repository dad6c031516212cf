/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * Draws the line data sets, their entry circles and the highlight lines.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the lines, entry circles and highlight lines only; unlike the library's renderer, it has
 * no pass that draws value texts.
 */
public class LineChartRenderer
{
    protected final LineDataProvider mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final XBounds mXBounds = new XBounds();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler)
    {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mCirclePaintInner.setStyle(Paint.Style.FILL);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        // Highlights always use a fixed 1 dp stroke, where the library sets each data set's
        // highlight line width when it draws.
        mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    public void drawData(Canvas c)
    {
        for (ILineDataSet set : mChart.getLineData().getDataSets())
        {
            if (set.isVisible())
            {
                drawDataSet(c, set);
            }
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet)
    {
        if (dataSet.getEntryCount() < 1)
        {
            return;
        }

        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setPathEffect(dataSet.getDashPathEffect());
        // Every data set is drawn as straight segments with no fill, whatever its mode; the
        // library also draws stepped and curved modes and fills the area under the line.
        drawLinear(c, dataSet);
        mRenderPaint.setPathEffect(null);
    }

    /**
     * Joins the visible entries with straight segments.
     */
    protected void drawLinear(Canvas c, ILineDataSet dataSet)
    {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        float[] point = new float[2];
        Path path = new Path();

        for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++)
        {
            Entry e = dataSet.getEntryForIndex(j);
            point[0] = e.getX();
            point[1] = e.getY() * mAnimator.getPhaseY();
            trans.pointValuesToPixel(point);

            if (j == mXBounds.min)
            {
                path.moveTo(point[0], point[1]);
            }
            else
            {
                path.lineTo(point[0], point[1]);
            }
        }

        mRenderPaint.setStyle(Paint.Style.STROKE);
        // The whole line takes the set's first colour, where the library colours each segment from
        // the set's colour list when it holds several.
        mRenderPaint.setColor(dataSet.getColor());
        c.drawPath(path, mRenderPaint);
    }

    public void drawExtras(Canvas c)
    {
        drawCircles(c);
    }

    protected void drawCircles(Canvas c)
    {
        mRenderPaint.setStyle(Paint.Style.FILL);
        float[] point = new float[2];

        for (ILineDataSet set : mChart.getLineData().getDataSets())
        {
            if (!set.isVisible() || !set.isDrawCirclesEnabled() || set.getEntryCount() == 0)
            {
                continue;
            }

            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mXBounds.set(mChart, set);
            mCirclePaintInner.setColor(set.getCircleHoleColor());

            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++)
            {
                Entry e = set.getEntryForIndex(j);
                point[0] = e.getX();
                point[1] = e.getY() * mAnimator.getPhaseY();
                trans.pointValuesToPixel(point);

                if (!mViewPortHandler.isInBoundsLeft(point[0]) || !mViewPortHandler.isInBoundsRight(point[0])
                        || !mViewPortHandler.isInBoundsY(point[1]))
                {
                    continue;
                }

                mRenderPaint.setColor(set.getCircleColor(j));
                c.drawCircle(point[0], point[1], set.getCircleRadius(), mRenderPaint);

                if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius())
                {
                    c.drawCircle(point[0], point[1], set.getCircleHoleRadius(), mCirclePaintInner);
                }
            }
        }
    }

    /**
     * A vertical line through each highlighted entry, and a horizontal one where the data set
     * asks for it.
     */
    public void drawHighlighted(Canvas c, Highlight[] indices)
    {
        LineData data = mChart.getLineData();

        for (Highlight h : indices)
        {
            ILineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            Entry e = data.getEntryForHighlight(h);

            if (set == null || e == null || !set.isHighlightEnabled())
            {
                continue;
            }

            MPPointD pixel = mChart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            mHighlightPaint.setColor(set.getHighLightColor());
            // The vertical line is always drawn here, whereas the library draws it only when the
            // data set's vertical indicator is enabled.
            c.drawLine((float) pixel.x, mViewPortHandler.contentTop(), (float) pixel.x, mViewPortHandler.contentBottom(), mHighlightPaint);

            if (set.isDrawHorizontalHighlightIndicatorEnabled())
            {
                c.drawLine(mViewPortHandler.contentLeft(), (float) pixel.y, mViewPortHandler.contentRight(), (float) pixel.y, mHighlightPaint);
            }
        }
    }

    /**
     * The index range of the entries within the visible x range (one more on each side), cut
     * short by the animation's x phase.
     */
    protected class XBounds
    {
        public int min;
        public int max;
        public int range;

        public void set(LineDataProvider chart, ILineDataSet dataSet)
        {
            min = Math.max(dataSet.getEntryIndex(chart.getLowestVisibleX(), Float.NaN, DataSet.Rounding.DOWN), 0);
            max = Math.max(dataSet.getEntryIndex(chart.getHighestVisibleX(), Float.NaN, DataSet.Rounding.UP), 0);
            range = (int) ((max - min) * mAnimator.getPhaseX());
        }
    }
}
