/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * A line chart View: holds its data, x axis, left and right y axes, viewport and transformers,
 * passes touches to its touch listener and draws through its renderers.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View implements LineDataProvider
{
    private static final float MIN_OFFSET_DP = 15f;

    protected LineData mData;
    protected ViewPortHandler mViewPortHandler;
    protected ChartAnimator mAnimator;
    protected LineChartRenderer mRenderer;
    protected ChartTouchListener mChartTouchListener;
    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected Highlight[] mIndicesToHighlight;
    protected Paint mInfoPaint;

    private final List<Runnable> mJobs = new ArrayList<>();
    private Legend mLegend;
    private Description mDescription;
    private MarkerView mMarker;
    private boolean mDrawMarkers = true;
    private Paint mGridBackgroundPaint;
    private boolean mDrawGridBackground = true;
    private String mNoDataText = "No chart data available.";
    private OnChartGestureListener mGestureListener;
    private OnChartValueSelectedListener mSelectionListener;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoomEnabled;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private float mMaxHighlightDistance;
    private float mExtraLeftOffset;
    private float mExtraTopOffset;
    private float mExtraRightOffset;
    private float mExtraBottomOffset;

    public LineChart(Context context)
    {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from every constructor; creates the viewport, axes, renderers and touch listener.
     */
    protected void init()
    {
        setWillNotDraw(false);
        mViewPortHandler = new ViewPortHandler();
        mAnimator = new ChartAnimator(animation -> postInvalidate());
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
        mChartTouchListener = new BarLineChartTouchListener(this, mViewPortHandler.getMatrixTouch(), 3f);
        mLegend = new Legend();
        mDescription = new Description();
        mMaxHighlightDistance = Utils.convertDpToPixel(500f);

        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    public void setData(LineData data)
    {
        mData = data;
        notifyDataSetChanged();
        invalidate();
    }

    public LineData getData()
    {
        return mData;
    }

    @Override
    public LineData getLineData()
    {
        return mData;
    }

    /**
     * Drops the data and any highlight.
     */
    public void clear()
    {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    /**
     * Recomputes the axis ranges, the y labels and the offsets after a data change.
     */
    public void notifyDataSetChanged()
    {
        if (mData == null)
        {
            return;
        }

        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        // Both y axes take the minimum and maximum over all the data, unlike MPAndroidChart, which
        // sizes each axis only from the data sets bound to it.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        calculateOffsets();
    }

    /**
     * Sets the content rectangle from the extra offsets and the room the axis labels take, and
     * the value-to-pixel mapping from the axis ranges.
     */
    public void calculateOffsets()
    {
        // No room is set aside for the legend, unlike MPAndroidChart, which adds legend offsets
        // when the legend is enabled.
        float left = getExtraLeftOffset() + mAxisLeft.getRequiredWidthSpace(mAxisRendererLeft.getPaintAxisLabels());
        float right = getExtraRightOffset() + mAxisRight.getRequiredWidthSpace(mAxisRendererRight.getPaintAxisLabels());
        float top = getExtraTopOffset();
        float bottom = getExtraBottomOffset();

        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled())
        {
            Paint paint = mXAxisRenderer.getPaintAxisLabels();
            paint.setTextSize(mXAxis.getTextSize());
            paint.setTypeface(mXAxis.getTypeface());
            float height = Utils.calcTextHeight(paint, "Q") + mXAxis.getYOffset() * 2f;

            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM)
            {
                bottom += height;
            }
            else
            {
                top += height;
            }
        }

        float minOffset = Utils.convertDpToPixel(MIN_OFFSET_DP);
        mViewPortHandler.restrainViewPort(Math.max(minOffset, left), Math.max(minOffset, top),
                Math.max(minOffset, right), Math.max(minOffset, bottom));
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }

    public void resetViewPortOffsets()
    {
        calculateOffsets();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        if (w > 0 && h > 0)
        {
            mViewPortHandler.setChartDimens(w, h);
            calculateOffsets();

            for (Runnable job : mJobs)
            {
                post(job);
            }

            mJobs.clear();
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Runs the job once the chart has a size.
     */
    public void addViewportJob(Runnable job)
    {
        if (mViewPortHandler.hasChartDimens())
        {
            post(job);
        }
        else
        {
            mJobs.add(job);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (mData == null)
        {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }

        // Neither the legend nor the value labels are drawn, unlike MPAndroidChart's line chart,
        // which draws both when they are enabled.
        if (mDrawGridBackground)
        {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }

        mXAxisRenderer.computeAxis(getLowestVisibleX(), getHighestVisibleX());
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);

        mRenderer.drawData(canvas);

        if (mIndicesToHighlight != null)
        {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }

        mRenderer.drawExtras(canvas);

        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);

        drawMarkers(canvas);
    }

    private void drawMarkers(Canvas canvas)
    {
        if (mMarker == null || !mDrawMarkers || mIndicesToHighlight == null)
        {
            return;
        }

        for (Highlight h : mIndicesToHighlight)
        {
            ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(h);

            if (set == null || e == null)
            {
                continue;
            }

            MPPointD pos = getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            float x = (float) pos.x;
            float y = (float) pos.y;

            if (mViewPortHandler.isInBoundsLeft(x) && mViewPortHandler.isInBoundsRight(x) && mViewPortHandler.isInBoundsY(y))
            {
                mMarker.refreshContent(e, h);
                mMarker.draw(canvas, x, y);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (mChartTouchListener == null || mData == null || !mTouchEnabled)
        {
            return false;
        }

        return mChartTouchListener.onTouch(this, event);
    }

    public ChartTouchListener getOnTouchListener()
    {
        return mChartTouchListener;
    }

    /**
     * The entry of a visible, highlightable data set nearest the touch (the one closest in x per
     * set), if within the maximum highlight distance.
     */
    public Highlight getHighlightByTouchPoint(float x, float y)
    {
        if (mData == null)
        {
            return null;
        }

        Highlight closest = null;
        double closestDistance = mMaxHighlightDistance;

        for (int i = 0; i < mData.getDataSetCount(); i++)
        {
            ILineDataSet set = mData.getDataSetByIndex(i);

            if (!set.isVisible() || !set.isHighlightEnabled())
            {
                continue;
            }

            Transformer trans = getTransformer(set.getAxisDependency());
            Entry e = set.getEntryForXValue((float) trans.getValuesByTouchPoint(x, y).x, Float.NaN, DataSet.Rounding.CLOSEST);

            if (e == null)
            {
                continue;
            }

            MPPointD pixel = trans.getPixelForValues(e.getX(), e.getY());
            double distance = Math.hypot(pixel.x - x, pixel.y - y);

            if (distance <= closestDistance)
            {
                closestDistance = distance;
                closest = new Highlight(e.getX(), e.getY(), i);
            }
        }

        return closest;
    }

    /**
     * Highlights the entry of h (null clears), telling the selection listener if asked.
     */
    public void highlightValue(Highlight h, boolean callListener)
    {
        Entry e = h == null || mData == null ? null : mData.getEntryForHighlight(h);
        mIndicesToHighlight = e == null ? null : new Highlight[]{h};

        if (callListener && mSelectionListener != null)
        {
            if (e == null)
            {
                mSelectionListener.onNothingSelected();
            }
            else
            {
                mSelectionListener.onValueSelected(e, h);
            }
        }

        invalidate();
    }

    /**
     * Highlights the entry of the data set closest to x.
     */
    public void highlightValue(float x, int dataSetIndex, boolean callListener)
    {
        ILineDataSet set = mData == null ? null : mData.getDataSetByIndex(dataSetIndex);
        Entry e = set == null ? null : set.getEntryForXValue(x, Float.NaN, DataSet.Rounding.CLOSEST);
        highlightValue(e == null ? null : new Highlight(e.getX(), e.getY(), dataSetIndex), callListener);
    }

    public Highlight[] getHighlighted()
    {
        return mIndicesToHighlight;
    }

    public void zoomAndCenterAnimated(float scaleX, float scaleY, float xValue, float yValue, YAxis.AxisDependency axis, long duration)
    {
        // No animation engine here: the zoom and centring apply at once.
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        mViewPortHandler.refresh(matrix, this, false);

        float[] pts = {xValue, yValue};
        getTransformer(axis).pointValuesToPixel(pts);
        RectF content = mViewPortHandler.getContentRect();
        matrix.postTranslate(content.centerX() - pts[0], content.centerY() - pts[1]);
        mViewPortHandler.refresh(matrix, this, true);
    }

    public void animateX(int durationMillis)
    {
        mAnimator.animateX(durationMillis);
    }

    public void setVisibleXRangeMinimum(float minXRange)
    {
        mViewPortHandler.setMaximumScaleX(mXAxis.mAxisRange / minXRange);
    }

    public MPPointD getValuesByTouchPoint(float x, float y, YAxis.AxisDependency axis)
    {
        return getTransformer(axis).getValuesByTouchPoint(x, y);
    }

    @Override
    public float getLowestVisibleX()
    {
        MPPointD value = getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), YAxis.AxisDependency.LEFT);
        return (float) Math.max(mXAxis.mAxisMinimum, value.x);
    }

    @Override
    public float getHighestVisibleX()
    {
        MPPointD value = getValuesByTouchPoint(mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), YAxis.AxisDependency.LEFT);
        return (float) Math.min(mXAxis.mAxisMaximum, value.x);
    }

    public float getVisibleXRange()
    {
        return Math.abs(getHighestVisibleX() - getLowestVisibleX());
    }

    public float getXChartMin()
    {
        return mXAxis.mAxisMinimum;
    }

    public float getXChartMax()
    {
        return mXAxis.mAxisMaximum;
    }

    /**
     * The viewport's x zoom factor.
     */
    @Override
    public float getScaleX()
    {
        return mViewPortHandler == null ? 1f : mViewPortHandler.getScaleX();
    }

    public RectF getContentRect()
    {
        return mViewPortHandler.getContentRect();
    }

    public ViewPortHandler getViewPortHandler()
    {
        return mViewPortHandler;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency which)
    {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public YAxis getAxis(YAxis.AxisDependency axis)
    {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public XAxis getXAxis()
    {
        return mXAxis;
    }

    public YAxis getAxisLeft()
    {
        return mAxisLeft;
    }

    public YAxis getAxisRight()
    {
        return mAxisRight;
    }

    public Legend getLegend()
    {
        return mLegend;
    }

    public void setDescription(Description description)
    {
        // The description is only stored and never drawn, unlike MPAndroidChart, which draws an
        // enabled description on the chart.
        mDescription = description;
    }

    public void setXAxisRenderer(XAxisRenderer renderer)
    {
        mXAxisRenderer = renderer;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer)
    {
        mAxisRendererLeft = renderer;
    }

    public void setMarkerView(MarkerView marker)
    {
        mMarker = marker;
    }

    public void setDrawMarkerViews(boolean enabled)
    {
        mDrawMarkers = enabled;
    }

    public void setDrawGridBackground(boolean enabled)
    {
        mDrawGridBackground = enabled;
    }

    public void setNoDataText(String text)
    {
        mNoDataText = text;
    }

    public void setNoDataTextTypeface(Typeface typeface)
    {
        mInfoPaint.setTypeface(typeface);
    }

    public void setNoDataTextColor(int color)
    {
        mInfoPaint.setColor(color);
    }

    public void setOnChartGestureListener(OnChartGestureListener listener)
    {
        mGestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener()
    {
        return mGestureListener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener)
    {
        mSelectionListener = listener;
    }

    /** Distance in dp. */
    public void setMaxHighlightDistance(float distance)
    {
        mMaxHighlightDistance = Utils.convertDpToPixel(distance);
    }

    public void setTouchEnabled(boolean enabled)
    {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled)
    {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled()
    {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled)
    {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled)
    {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled()
    {
        return mScaleXEnabled;
    }

    public void setScaleYEnabled(boolean enabled)
    {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled()
    {
        return mScaleYEnabled;
    }

    public void setPinchZoom(boolean enabled)
    {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled)
    {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled()
    {
        return mDoubleTapToZoomEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled)
    {
        mHighlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled()
    {
        return mHighlightPerTapEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled)
    {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled()
    {
        return mHighlightPerDragEnabled;
    }

    /** Offset in dp, kept in pixels. */
    public void setExtraLeftOffset(float offset)
    {
        mExtraLeftOffset = Utils.convertDpToPixel(offset);
    }

    /** Offset in dp, kept in pixels. */
    public void setExtraRightOffset(float offset)
    {
        mExtraRightOffset = Utils.convertDpToPixel(offset);
    }

    public float getExtraLeftOffset()
    {
        return mExtraLeftOffset;
    }

    public float getExtraTopOffset()
    {
        return mExtraTopOffset;
    }

    public float getExtraRightOffset()
    {
        return mExtraRightOffset;
    }

    public float getExtraBottomOffset()
    {
        return mExtraBottomOffset;
    }
}
