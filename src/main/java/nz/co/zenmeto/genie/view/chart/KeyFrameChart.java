/*
 * Shows each axis of a recording session as a keyframe curve on a line chart whose X values are
 * frame numbers, and lets the user select a curve, add, drag and remove keyframes, and zoom and
 * pan horizontally. init swaps in custom renderers and touch handling; initChart must then run,
 * after axisListAdapter is set, because the scale, translate, drag and refresh paths read
 * recordingSession, keyFrameChartListener and axisListAdapter. A drag is a run of onEntryDragged
 * calls closed by onEntryDragEnd, sharing a snapshot of the entry taken at the first call. Zoom
 * and pan gestures resize the extra left and right offsets around the plot and pass the result to
 * the Y axis renderer.
 */
package nz.co.zenmeto.genie.view.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import org.joda.time.Duration;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.adapter.AxisListAdapter;
import nz.co.zenmeto.genie.event.KeyFramesChangedEvent;
import nz.co.zenmeto.genie.object.axis.AxisDataSet;
import nz.co.zenmeto.genie.object.axis.AxisEntry;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.axis.VariableAxis;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.ChartUtils;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.TimeUtils;
import nz.co.zenmeto.genie.utils.chart.FixedKeyFrameZoomJob;
import nz.co.zenmeto.genie.utils.font.FontUtils;
import nz.co.zenmeto.genie.utils.log.SyrpLogger;
import nz.co.zenmeto.genie.utils.math.MathUtils;
import nz.co.zenmeto.middleware.Point;

public class KeyFrameChart extends LineChart implements OnChartGestureListener {
    /**
     * X scale recorded at the end of the last onChartScale call.
     */
    float currentScale = 1f;

    /**
     * Callbacks the chart makes to its host: onEntryDragged on every drag step,
     * onEntryDragFinished once a drag ends, updateScrubberPosition whenever margins or scale
     * change, and onAxisLineSelected when a tap lands on a curve.
     */
    public interface KeyFrameChartListener extends OnChartValueSelectedListener {

        void onEntryDragFinished(Entry entry);

        void onEntryDragged(Entry selectedEntry);

        void updateScrubberPosition();

        void onAxisDataNeedsUpdating();

        void onAxisLineSelected(AxisObject axisObject, int axisPosition, boolean persist);
    }

    /**
     * Must be assigned before initChart, which reads its active edit axis; setChartData and
     * onChartSingleTapped also read the axis list from it.
     */
    public AxisListAdapter axisListAdapter;
    public KeyFrameChartListener keyFrameChartListener;
    /**
     * True from the first onEntryDragged call until onEntryDragEnd resets it; it keeps later drag
     * steps from retaking the snapshot.
     */
    private boolean entryBeingDragged;
    /**
     * Copy of the dragged entry as it was when the drag began; each drag step adds dx and dy to
     * this copy rather than to the moving entry, so dx and dy act as total displacement since the
     * drag started.
     */
    private AxisEntry entryBeforeDrag;
    /**
     * Set true when a tap selects a curve and false after any other tap.
     */
    public boolean ignoreNothingSelected;
    private Typeface axisTypeFace;
    /**
     * Left extra offset, in dp, captured after the last scale gesture; panning in the middle of
     * the data shifts the margins relative to this value.
     */
    private float chartOffset;
    /**
     * Largest extra side offset, read from a dimension resource; at scale 1 both sides use it in
     * full.
     */
    private float maxChartOffset;
    private ValueAnimator leftMarginAnimator;
    private ValueAnimator rightMarginAnimator;
    /**
     * Created in initChart; onMarginsChanged keeps its axisMargin in step with the left offset.
     */
    private KeyFrameYAxisRenderer keyFrameYAxisRenderer;
    private RecordingSession recordingSession;
    /**
     * Becomes true only at the end of initChart.
     */
    private boolean isInitialised = false;

    public KeyFrameChart(Context context) {
        super(context);
    }

    public KeyFrameChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyFrameChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();

        maxChartOffset = getResources().getDimensionPixelOffset(R.dimen.max_chart_offset);
        setExtraLeftOffset(maxChartOffset);
        setExtraRightOffset(maxChartOffset);

        mRenderer = new KeyFrameChartRenderer(this, mAnimator, mViewPortHandler);
        // The third argument is the drag trigger distance handed to the touch listener.
        mChartTouchListener = new KeyFrameChartTouchListener(this, mViewPortHandler.getMatrixTouch(), 5f);
        setHighlightPerDragEnabled(true);

        String customFont = "fonts/" + getResources().getString(R.string.font_melbourne_light);
        axisTypeFace = Typeface.createFromAsset(getContext().getAssets(), customFont);
    }

    /**
     * Applies all styling and listeners and links the renderer to the session; axisListAdapter
     * must already be non-null, because it is read near the end of this method.
     */
    public void initChart(RecordingSession recordingSession, KeyFrameChartListener chartListener) {
        this.recordingSession = recordingSession;
        this.keyFrameChartListener = chartListener;

        if (mRenderer instanceof KeyFrameChartRenderer) {
            ((KeyFrameChartRenderer) mRenderer).setRecordingSession(recordingSession);
        }

        setDrawGridBackground(false);
        setTouchEnabled(true);
        setDoubleTapToZoomEnabled(false);
        setDragEnabled(true);
        setScaleEnabled(true);
        setDescription(null);
        setPinchZoom(true);

        setDrawMarkerViews(true);
        setMarkerView(new AxisKeyframeMarkerView(getContext(), R.layout.axis_marker_view));

        // Only horizontal zoom is allowed; the Y range is fixed in setChartData.
        setScaleXEnabled(true);
        setScaleYEnabled(false);

        setOnChartGestureListener(this);
        setOnChartValueSelectedListener(chartListener);

        setDrawGridBackground(false);
        // Taps farther than this distance from a value select nothing.
        setMaxHighlightDistance(50f);

        XAxis xAxis = getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTypeface(axisTypeFace);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(12f);
        xAxis.setGridColor(getResources().getColor(R.color.axis_grid));
        xAxis.setTextColor(getResources().getColor(R.color.axis_label_text));
        // Axis values are frame numbers, converted to play time for the labels. A play time of
        // zero returns an empty label, so the origin has no label.
        xAxis.setValueFormatter((value, axisBase) -> {
            long playTime = recordingSession.getPlayTimeForFrameNumber(value);

            if (playTime == 0) {
                return "";
            } else {
                // Decimal seconds are used while the visible range covers under 4000 play-time
                // units; wider ranges use whole seconds.
                if (recordingSession.getPlayTimeForFrameNumber(getVisibleXRange()) < 4000) {
                    return TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(playTime));
                } else {
                    return TimeUtils.getElapsedTimeWithWholeSeconds(Duration.millis(playTime));
                }
            }
        });
        // Uses the left axis transformer, the same one every data set and touch conversion in this
        // class relies on.
        setXAxisRenderer(new KeyFrameXAxisRenderer(getViewPortHandler(), xAxis, getTransformer(YAxis.AxisDependency.LEFT)));

        YAxis leftAxis = getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTypeface(axisTypeFace);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextSize(12f);
        leftAxis.setTextColor(getResources().getColor(R.color.axis_label_text));
        keyFrameYAxisRenderer = new KeyFrameYAxisRenderer(getViewPortHandler(), leftAxis, getTransformer(YAxis.AxisDependency.LEFT));
        setRendererLeftYAxis(keyFrameYAxisRenderer);

        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = getLegend();
        legend.setEnabled(false);

        // Hands the Y axis renderer the axis currently being edited, which may be null when no
        // axis is in edit mode.
        keyFrameYAxisRenderer.currentSelectedAxisAdjustmentObject = axisListAdapter.getActiveEditAxis();

        isInitialised = true;

        setNoDataText(getResources().getString(R.string.chart_no_devices_connected));
        setNoDataTextTypeface(FontUtils.getTypeface(getContext(), R.string.font_melbourne_regular));
        setNoDataTextColor(getResources().getColor(R.color.chart_no_devices_connected));
        // Sets the size of the paint used for the no-data message.
        mInfoPaint.setTextSize(Utils.convertDpToPixel(15f));
    }

    public boolean isInitialised() {
        return isInitialised;
    }

    // The extra offsets are stored in pixels; these getters return them converted to dp.

    @Override
    public float getExtraTopOffset() {
        return Utils.convertPixelsToDp(super.getExtraTopOffset());
    }

    @Override
    public float getExtraLeftOffset() {
        return Utils.convertPixelsToDp(super.getExtraLeftOffset());
    }

    @Override
    public float getExtraRightOffset() {
        return Utils.convertPixelsToDp(super.getExtraRightOffset());
    }

    @Override
    public float getExtraBottomOffset() {
        return Utils.convertPixelsToDp(super.getExtraBottomOffset());
    }

    @Override
    public void notifyDataSetChanged() {
        getXAxis().setAxisMaximum(recordingSession.getFrameCount());
        getXAxis().setAxisMinimum(0);
        super.notifyDataSetChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing is skipped entirely until data has been set.
        if (mData != null) {
            super.onDraw(canvas);
        }
    }

    private KeyFrameChartRenderer getKeyFrameChartRenderer() {
        return (KeyFrameChartRenderer) mRenderer;
    }

    /**
     * Index of the keyframe within its own data set; the entry must belong to one of this chart's
     * data sets.
     */
    public int getIndexOfSelectedKeyFrame(AxisEntry selectedEntry) {
        AxisDataSet dataSet = (AxisDataSet) getLineData().getDataSetForEntry(selectedEntry);
        return dataSet.getEntryIndex(selectedEntry);
    }

    /**
     * Converts an absolute target scale into the relative factor the view port needs: at current
     * scale 2 and target 3 the factor is 1.5. Zoom is about the content centre and leaves Y at 1.
     * The pooled centre point is recycled once used.
     */
    public void zoomTo(float newScaleX) {
        MPPointF center = this.getViewPortHandler().getContentCenter();
        ViewPortHandler viewPortHandler = getViewPortHandler();
        Matrix save = viewPortHandler.zoom(newScaleX / viewPortHandler.getScaleX(), 1f, center.x, -center.y);
        this.getViewPortHandler().refresh(save, this, false);
        MPPointF.recycleInstance(center);
        calculateOffsets();
        postInvalidate();
    }

    @Override
    public void zoomAndCenterAnimated(float scaleX, float scaleY, float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        MPPointD origin = getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), axis);

        Runnable job = FixedKeyFrameZoomJob.getInstance(mViewPortHandler, this, getTransformer(axis), getAxis(axis),
                mXAxis.mAxisRange, scaleX, scaleY, mViewPortHandler.getScaleX(), mViewPortHandler.getScaleY(),
                xValue, yValue, (float) origin.x, (float) origin.y, duration);

        addViewportJob(job);

        MPPointD.recycleInstance(origin);
    }

    /**
     * These gesture callbacks must exist for OnChartGestureListener but have no effect here.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    /**
     * Closes a drag. A null entry only resets the drag state. Otherwise the axis follows the curve
     * at the current frame, the normal colour returns, discrete axes snap, the listener is told,
     * variable axes may rescale, and the chart refreshes.
     */
    public void onEntryDragEnd(Entry selectedEntry) {
        if (selectedEntry == null) {
            entryBeingDragged = false;
            entryBeforeDrag = null;

            return;
        }

        if (getData().getDataSetForEntry(selectedEntry) == null) {
            return;
        }

        AxisDataSet dataSet;
        // The data set comes from the first highlight when one exists, otherwise from the data set
        // that holds the entry.
        Highlight[] highlights = getHighlighted();

        if (highlights == null || highlights.length == 0) {
            dataSet = (AxisDataSet) getLineData().getDataSetForEntry(selectedEntry);
        } else {
            dataSet = (AxisDataSet) getLineData().getDataSetByIndex(highlights[0].getDataSetIndex());
        }

        if (dataSet == null) {
            return;
        }

        AxisObject axisObject = ((AxisEntry) selectedEntry).axisObject;
        // Drives the axis to the curve's value at the session's current frame, so the device
        // matches the edited curve under the scrubber.
        axisObject.moveToTargetValue(axisObject.getValueAtFrameIndex(recordingSession.getCurrentFrame()));

        int circleColour = dataSet.axisColor;

        // A drag outside limits turns the set red; the base colour is restored here, and the image
        // cache is flushed so circles are redrawn in the new colour. Checking the first circle
        // colour avoids flushing when nothing changed.
        if (dataSet.getCircleColor(0) != circleColour) {
            dataSet.setCircleColor(dataSet.axisColor);
            dataSet.setHighLightColor(dataSet.axisColor);
            dataSet.setCircleColorHole(dataSet.axisColor);
            dataSet.setColor(dataSet.axisColor);
            getKeyFrameChartRenderer().flushImageCache();
        }

        // Snapping happens before the listener call, so the listener receives the allowed discrete
        // value.
        if (axisObject.hasDiscreteValues()) {
            float roundedYValue = axisObject.getDiscreteValueClosestToY(selectedEntry.getY());
            selectedEntry.setY(roundedYValue);
        }

        if (keyFrameChartListener != null) {
            keyFrameChartListener.onEntryDragFinished(selectedEntry);
        }

        if (axisObject instanceof VariableAxis) {
            checkForAxisRescale(axisObject, selectedEntry, true);
        }

        notifyDataSetChanged();
        invalidate();

        // Cleared last so the next onEntryDragged call takes a fresh snapshot.
        entryBeingDragged = false;
        entryBeforeDrag = null;
    }

    /**
     * Only variable axes are handled. Every entry's formatted value is read before
     * checkScaleInBounds can change the scale; if it did, each entry is written back as
     * scaleToChartValue of its saved value, so the real values stay the same while the chart
     * positions move. A value saved as V becomes scaleToChartValue(V) under the new scale. The
     * dragged entry is converted too when movingKeyframe is true. Limit lines are removed whether
     * or not a rescale happened.
     */
    public void checkForAxisRescale(AxisObject axisObject, Entry selectedEntry, boolean movingKeyframe) {
        AxisDataSet axisDataSet;
        List<Float> newValues;

        if (axisObject instanceof VariableAxis) {
            axisDataSet = (AxisDataSet) getLineData().getDataSetForEntry(selectedEntry);

            if (axisDataSet == null) {
                return;
            }

            newValues = new ArrayList<>();
            VariableAxis varAxis = (VariableAxis) axisObject;
            float scaledSelectedEntryValue = axisObject.getChartValueFormatted(selectedEntry);

            for (int i = 0; i < axisDataSet.getEntryCount(); i++) {
                newValues.add(axisObject.getChartValueFormatted(axisDataSet.getEntryForIndex(i)));
            }

            boolean rescaled = varAxis.checkScaleInBounds();

            getAxisLeft().removeAllLimitLines();

            if (rescaled) {
                for (int i = 0; i < newValues.size(); i++) {
                    axisDataSet.getEntryForIndex(i).setY(axisObject.scaleToChartValue(newValues.get(i)));
                }

                if (movingKeyframe) {
                    selectedEntry.setY(axisObject.scaleToChartValue(scaledSelectedEntryValue));
                }
            }
        }
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        // Scaling during a recording leaves the margins alone.
        if (recordingSession.isRecordingInProgress()) {
            return;
        }

        // Margins shrink as the chart zooms in and are gone from scale 2 up: maxChartOffset times
        // (2 minus scale), so scale 1 keeps the full offset and scale 1.5 keeps half of it.
        if (getScaleX() >= 2) {
            setExtraLeftOffset(0);
            setExtraRightOffset(0);
        } else {
            setExtraLeftOffset(maxChartOffset * (2f - getScaleX()));
            setExtraRightOffset(maxChartOffset * (2f - getScaleX()));
        }

        // Stored as the balance point that onChartTranslate moves the margins around.
        chartOffset = getExtraLeftOffset();

        onMarginsChanged();

        currentScale = getScaleX();
        keyFrameChartListener.updateScrubberPosition();
    }

    /**
     * The Y axis renderer's margin is the part of the maximum offset the left side has given up: a
     * left offset of 0 gives the full maximum, and a full left offset gives 0. The min caps the
     * result when the left offset is negative. keyFrameChartListener must be set, since it is
     * called without a null check.
     */
    private void onMarginsChanged() {
        keyFrameYAxisRenderer.axisMargin = Math.min(maxChartOffset, maxChartOffset - getExtraLeftOffset());
        resetViewPortOffsets();
        invalidate();
        keyFrameChartListener.updateScrubberPosition();
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        if (getScaleX() > 1) {

            if (getLowestVisibleX() == getXChartMin() && dX > 0) {
                if (getExtraLeftOffset() < maxChartOffset) {
                    float newDx = getExtraLeftOffset() + dX> maxChartOffset ? maxChartOffset - getExtraLeftOffset() : dX;

                    setExtraRightOffset(getExtraRightOffset() - newDx);
                    setExtraLeftOffset(getExtraLeftOffset() + newDx);
                }
            } else if (getHighestVisibleX() == getXChartMax() && dX < 0) {
                if (getExtraRightOffset() < maxChartOffset) {
                    float newDx = getExtraRightOffset() - dX > maxChartOffset ? maxChartOffset - getExtraRightOffset() : -dX;

                    setExtraRightOffset(getExtraRightOffset() + newDx);
                    setExtraLeftOffset(getExtraLeftOffset() - newDx);
                }
            } else {
                // We have space on the left and we're scrolling left, shift
                // the right margin out
                if (dX < 0 && getExtraLeftOffset() >= chartOffset) {
                    setExtraRightOffset(getExtraRightOffset() - dX);
                    setExtraLeftOffset(getExtraLeftOffset() + dX);
                }

                // We have space on the right and we're scrolling right, shift the
                // left margin out
                else if (dX > 0 && getExtraLeftOffset() <= chartOffset) {
                    setExtraRightOffset(getExtraRightOffset() - dX);
                    setExtraLeftOffset(getExtraLeftOffset() + dX);
                }
            }
        }

        // Runs even when not zoomed, so the Y axis renderer and scrubber are refreshed after every
        // translate.
        onMarginsChanged();

        SyrpLogger.logKeyFrameActivity("Current translate dX: %f", dX);
    }

    /**
     * Height of the pixel bounds of the text drawn with the given paint; a new Rect is made for
     * each call.
     */
    private float getTextHeight(String text, Paint paint) {
        Rect mBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), mBounds);
        return mBounds.height();
    }

    /**
     * Adds a keyframe at frame x whose y is read from the curve's current path at that x, so
     * adding it leaves the curve's shape unchanged at that point. The keyframe is registered with
     * the axis object, inserted into the data set in x order, and highlighted with the listener
     * notified. Pending highlights are dropped first.
     */
    public Entry addKeyframe(int dataSetIndex, float x) {

        if (mIndicesToHighlight != null && mIndicesToHighlight.length > 0) {
            mIndicesToHighlight = null;
        }

        AxisDataSet dataSet = (AxisDataSet) getLineData().getDataSetByIndex(dataSetIndex);
        float y = ChartUtils.getYValueOfPathForX(dataSet, x);

        AxisEntry entryValue = new AxisEntry(x, y, dataSet.parentAdjustmentObject);
        dataSet.parentAdjustmentObject.addKeyFrame(entryValue, true);

        getLineData().getDataSetByIndex(dataSetIndex).addEntryOrdered(entryValue);

        highlightValue(x, dataSetIndex, true);

        postInvalidate();

        return entryValue;
    }

    /**
     * Only the first call of a drag takes the snapshot; later calls do nothing until
     * onEntryDragEnd clears the flag.
     */
    private void onEntryDragStart(AxisEntry selectedEntry) {
        if (!entryBeingDragged && selectedEntry != null) {
            entryBeingDragged = true;
            entryBeforeDrag = selectedEntry.copy();
        }
    }

    /**
     * Places the entry at snapshot plus displacement, with x rounded to whole frames: a start at x
     * 100 with dx 2.6 gives 103. x is kept between 0 and the session's end frame, but y is not
     * clamped here. The axis object reports whether the new keyframe is within limits, and the
     * result sets the colours.
     */
    public void onEntryDragged(Entry selectedEntry, float dx, float dy) {
        onEntryDragStart((AxisEntry) selectedEntry);

        int xValue = Math.round(dx);

        if (entryBeforeDrag == null) {
            return;
        }

        float y = entryBeforeDrag.getY();
        float x = entryBeforeDrag.getX();
        y = y + dy;
        x = x + xValue;

        if (selectedEntry == null) {
            return;
        }

        AxisDataSet dataSet;
        Highlight[] highlights = getHighlighted();

        if (highlights == null || highlights.length == 0) {
            dataSet = (AxisDataSet) getLineData().getDataSetForEntry(selectedEntry);
        } else {
            dataSet = (AxisDataSet) getLineData().getDataSetByIndex(highlights[0].getDataSetIndex());
        }

        if (dataSet == null) {
            return;
        }

        x = Math.min(Math.max(x, 0), recordingSession.getEndFrameIndex());
        AxisObject axisObject = ((AxisEntry) selectedEntry).axisObject;

        selectedEntry.setX(x);
        selectedEntry.setY(y);

        boolean inLimits = axisObject.updateMiddlewareKeyFrame(selectedEntry, false);

        // The axis only follows the curve while the keyframe is within limits.
        if (inLimits) {
            axisObject.moveToTargetValue(axisObject.getValueAtFrameIndex(recordingSession.getCurrentFrame()));
        }

        // Out of limits, the curve turns red and its highlight becomes transparent; the highlight
        // colour set just below is overwritten with the curve colour whenever the circle colour
        // changes.
        int newColour = inLimits ? dataSet.axisColor : Color.RED;
        int newHighlightColour = inLimits ? dataSet.axisColor : Color.TRANSPARENT;

        dataSet.setHighLightColor(newHighlightColour);

        if (dataSet.getCircleColor(0) != newColour) {
            dataSet.setCircleColor(newColour);
            dataSet.setHighLightColor(newColour);
            dataSet.setCircleColorHole(newColour);
            dataSet.setColor(newColour);
            getKeyFrameChartRenderer().flushImageCache();
        }

        // Called without a null check, so a listener must be set.
        keyFrameChartListener.onEntryDragged(selectedEntry);
        notifyDataSetChanged();
    }

    /**
     * Finds the curve nearest a touch. For each data set with at least two keyframes, the
     * keyframes on either side of the touch's x are found, the axis curve is sampled between them,
     * and the distance from the touch to each sampled segment is measured in chart values. The
     * tolerance is the Y span of 20 pixels around the touch, so taps need the same on-screen
     * closeness at any zoom. The closest set within tolerance is returned, or null.
     */
    public AxisDataSet getAxisByTouchPoint(MotionEvent e) {
        AxisDataSet returnAxis = null;

        MPPointD transformedValue = getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(e.getX(), e.getY());

        Point touchPoint = new Point((float) transformedValue.x, (float) transformedValue.y);

        float x = (float) transformedValue.x;
        float y = (float) transformedValue.y;

        double shortestDistance = Double.MAX_VALUE;

        for (ILineDataSet iLineDataSet : getLineData().getDataSets()) {
            if (iLineDataSet.getEntryCount() < 2) {
                continue;
            }

            AxisDataSet dataSet = (AxisDataSet) iLineDataSet;

            Entry entryClosestToTouch = dataSet.getEntryForXValue(x, y, DataSet.Rounding.UP);

            int entryClosestToTouchIndex = dataSet.getEntryIndex(entryClosestToTouch);
            MPPointD topValue = getTransformer(YAxis.AxisDependency.LEFT)
                    .getValuesByTouchPoint(e.getX(), e.getY() + 10f);
            MPPointD lowerValue = getTransformer(YAxis.AxisDependency.LEFT)
                    .getValuesByTouchPoint(e.getX(), e.getY() - 10f);

            double maxDistance = Math.abs(topValue.y - lowerValue.y);

            AxisEntry left = null;
            AxisEntry right = null;

            // If the nearest keyframe is at or after the touch, it pairs with the one before it,
            // otherwise with the one after; touches before the first or after the last keyframe
            // give no pair, and that set is skipped.
            if (entryClosestToTouch.getX() >= x) {

                entryClosestToTouchIndex--;

                if (entryClosestToTouchIndex >= 0) {
                    left = (AxisEntry) dataSet.getEntryForIndex(entryClosestToTouchIndex);
                    right = (AxisEntry) entryClosestToTouch;
                }

            } else {

                entryClosestToTouchIndex++;

                if (entryClosestToTouchIndex < dataSet.getEntryCount()) {
                    left = (AxisEntry) entryClosestToTouch;
                    right = (AxisEntry) dataSet.getEntryForIndex(entryClosestToTouchIndex);
                }
            }

            // Pooled points are recycled on both exits from the loop body, as well as at the end
            // of each pass.
            if (left == null || right == null) {
                MPPointD.recycleInstance(topValue);
                MPPointD.recycleInstance(lowerValue);
                continue;
            }

            Point leftPoint = new Point(left.getX(), left.getY());
            Point rightPoint = new Point(right.getX(), right.getY());

            ArrayList<Point> middlewarePoints = dataSet.parentAdjustmentObject.getMiddlewareAxis().sample(
                    (int) left.getX(), (int) right.getX());

            for (int i = 0; i < middlewarePoints.size() - 1; i++) {
                Point lp = middlewarePoints.get(i);
                Point rp = middlewarePoints.get(i + 1);

                AxisEntry li = new AxisEntry(lp, dataSet.parentAdjustmentObject);
                AxisEntry ri = new AxisEntry(rp, dataSet.parentAdjustmentObject);

                double distanceBetweenPoints = MathUtils.shortestDistance(li, ri, touchPoint);

                if (distanceBetweenPoints <= maxDistance) {
                    if (distanceBetweenPoints < shortestDistance) {
                        returnAxis = dataSet;
                        shortestDistance = distanceBetweenPoints;
                    }
                }
            }

            MPPointD.recycleInstance(topValue);
            MPPointD.recycleInstance(lowerValue);
        }

        MPPointD.recycleInstance(transformedValue);

        return returnAxis;
    }

    /**
     * Curve selection by tap works only when no axis is in edit mode and tap highlighting is on. A
     * hit sets ignoreNothingSelected and reports the axis with persist set to true; any other tap
     * clears the flag.
     */
    @Override
    public void onChartSingleTapped(MotionEvent me) {

        boolean stopDeselection = false;

        if (!axisListAdapter.hasActiveEditAxis()) {
            if (isHighlightPerTapEnabled()) {

                AxisDataSet dataSet = getAxisByTouchPoint(me);

                if (dataSet != null) {

                    stopDeselection = true;
                    ignoreNothingSelected = true;

                    if (keyFrameChartListener != null) {
                        AxisObject selectedInstance = dataSet.parentAdjustmentObject;
                        keyFrameChartListener.onAxisLineSelected(selectedInstance, axisListAdapter.indexOfAxisObject(selectedInstance), true);
                    }

                    for (AxisEntry entry : dataSet.parentAdjustmentObject.getMiddlewareEntries()) {
                        SyrpLogger.logKeyFrameActivity("onChartSingleTapped: %s", entry.toString());
                    }
                }
            }
        }

        if (!stopDeselection) {
            ignoreNothingSelected = false;
        }
    }

    /**
     * Decided by the first highlight that resolves to an entry; later highlights are never
     * compared.
     */
    public boolean isEntryHighlighted(Entry entry) {
        if (getHighlighted() != null) {
            for (Highlight h : getHighlighted()) {
                Entry e = getData().getEntryForHighlight(h);
                if (e != null) {
                    return e.equalTo(entry);
                }
            }
        }

        return false;
    }

    /**
     * Clears the highlight array directly, so no value-selected callback fires, unlike
     * highlighting null through the chart.
     */
    public void clearHighlights() {
        mIndicesToHighlight = null;
        invalidate();
    }

    /**
     * Deletes only while the set has more than two keyframes: with three, index 0, 1 or 2 passes,
     * and with two, neither index passes. An entry not found gives index -1 and fails every test.
     * The deletion itself is left to the axis object; highlights are cleared only when it
     * succeeds.
     */
    public boolean removeKeyFrame(AxisEntry selectedEntry) {
        ILineDataSet dataSet = getData().getDataSetForEntry(selectedEntry);

        int index = dataSet.getEntryIndex(selectedEntry);

        if ((index > 0 && index != dataSet.getEntryCount() - 1) ||
                (index == 0 && dataSet.getEntryCount() > 2) ||
                ((index == dataSet.getEntryCount() - 1 && dataSet.getEntryCount() > 2))) {
            if (selectedEntry.axisObject.deleteKeyFrame(selectedEntry)) {
                clearHighlights();

                return true;
            }
        }

        return false;
    }

    public void onKeyFramesChanged(final KeyFramesChangedEvent event) {
        replaceEntries(event.newEntries, event.axisObject);
    }

    /**
     * Copies new keyframes into the first data set whose parent axis equals the given axis. A
     * different count rebuilds the set in x order; an equal count updates the existing entry
     * objects in place by position, so entries held elsewhere stay in the set. The bounds are then
     * recalculated at set, data and chart level.
     */
    public void replaceEntries(List<AxisEntry> entries, AxisObject axisJorEntries) {

        if (getData() == null) {
            return;
        }

        for (ILineDataSet lineDataSet : getData().getDataSets()) {
            AxisDataSet axisDataSet = (AxisDataSet) lineDataSet;

            if (!axisDataSet.parentAdjustmentObject.equals(axisJorEntries)) {
                continue;
            }

            if (entries.size() != axisDataSet.getEntryCount()) {
                axisDataSet.clear();

                for (Entry iEntry : entries) {
                    axisDataSet.addEntryOrdered(iEntry);
                }

            } else {
                for (int i = 0; i < entries.size(); i++) {
                    AxisEntry axisEntry = (AxisEntry) axisDataSet.getEntryForIndex(i);
                    AxisEntry newEntry = entries.get(i);

                    axisEntry.setX(newEntry.getX());
                    axisEntry.updateFrameNumber();
                    axisEntry.indexOfKeyFrame = newEntry.indexOfKeyFrame;
                    axisEntry.setY(entries.get(i).getY());
                    axisEntry.setEaseInFrames(newEntry.getEaseInFrames());
                    axisEntry.setEaseOutFrames(newEntry.getEaseOutFrames());
                }
            }

            StringBuilder builder = new StringBuilder();

            for (AxisEntry entry : entries) {
                builder.append(entry.toString());
                builder.append("\n");
            }

            SyrpLogger.logKeyFrameActivity("KeyFrameChart Replacing entries with new list %s", builder.toString());

            axisDataSet.recalculateXMinMax();
            break;
        }

        mData.notifyDataChanged();
        notifyDataSetChanged();
        postInvalidate();
    }

    /**
     * Rebuilds the chart's data from the adapter's axes. Each axis not OFF adds the first data set
     * from its line data. When axisSelected is true, a selected axis is held back and appended
     * after all others, whatever its state, and supplies the left axis labels; if several are
     * selected, only the last in adapter order appears.
     */
    public void setChartData(boolean isLoading, boolean axisSelected) {
        LineData data = new LineData();

        AxisObject selectedObject = null;

        for (int i = 0; i < axisListAdapter.getAxes().size(); i++) {
            AxisObject axisObject;
            axisObject = axisListAdapter.getAxes().get(i);

            if (axisSelected && axisObject.isSelected()) {
                selectedObject = axisObject;
            } else {
                if (axisObject.state != AxisObject.STATE.OFF) {
                    data.addDataSet(
                            axisObject.buildLineData().getDataSetByIndex(0)
                    );
                }
            }
        }

        if (selectedObject != null) {
            data.addDataSet(selectedObject.buildLineData().getDataSetByIndex(0));

            getAxisLeft().setValueFormatter(selectedObject.getValueFormatter());
        }

        getAxisLeft().removeAllLimitLines();

        // The old data is cleared before the new data is set; when no axis contributes, the chart
        // stays empty.
        clear();

        if (data.getDataSetCount() > 0) {
            setData(data);

            AxisBase leftAxis = getAxisLeft();
            // The Y range is fixed rather than fitted to data, with exactly five labels, shown
            // only when an axis is selected.
            leftAxis.setAxisMaximum(Constants.CHART_Y_MAX);
            leftAxis.setAxisMinimum(Constants.CHART_Y_MIN);

            leftAxis.setLabelCount(5, true);
            leftAxis.setDrawLimitLinesBehindData(true);

            getAxisLeft().setDrawLabels(axisSelected);

            if (isLoading) {
                animateX(500);
            }
        }

        // Bounds set directly here are replaced by notifyDataSetChanged, which uses the session's
        // frame count. The minimum visible range stops zooming in past five frames.
        getXAxis().mAxisMaximum = recordingSession.getEndFrameIndex();
        getXAxis().mAxisMinimum = 0f;
        setVisibleXRangeMinimum(5);
        notifyDataSetChanged();
    }

    /**
     * Relies on init having installed a KeyFrameChartRenderer.
     */
    public void setRendererListener(KeyFrameChartRenderer.Listener listener) {
        ((KeyFrameChartRenderer) mRenderer).setListener(listener);
    }

    public KeyFrameYAxisRenderer getKeyFrameYAxisRenderer() {
        return keyFrameYAxisRenderer;
    }

    @Override
    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }
}
