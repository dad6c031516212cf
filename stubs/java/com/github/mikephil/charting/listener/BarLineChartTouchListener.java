/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * Pans the chart with one finger, zooms x with two, and passes taps, double taps, long presses
 * and flings to the chart's gesture listener; a tap highlights the entry under it.
 */
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarLineChartTouchListener extends ChartTouchListener
{
    protected final Matrix mMatrix;
    protected final Matrix mSavedMatrix = new Matrix();
    protected final float mDragTriggerDist;
    private float mStartX;
    private float mStartY;
    private float mLastX;
    private float mLastY;
    private float mSavedXDist;
    private float mMidX;
    private float mMidY;

    /**
     * @param dragTriggerDistance distance in dp a finger must move before the chart pans
     */
    public BarLineChartTouchListener(LineChart chart, Matrix touchMatrix, float dragTriggerDistance)
    {
        super(chart);
        mMatrix = touchMatrix;
        mDragTriggerDist = Utils.convertDpToPixel(dragTriggerDistance);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        mGestureDetector.onTouchEvent(event);

        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                startAction(event);
                mSavedMatrix.set(mMatrix);
                mStartX = mLastX = event.getX();
                mStartY = mLastY = event.getY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Only x zoom starts here, while MPAndroidChart picks pinch, x or y zoom from its
                // pinch setting, the enabled axes and how the fingers are spread.
                if (event.getPointerCount() >= 2 && mChart.isScaleXEnabled())
                {
                    mSavedXDist = Math.abs(event.getX(0) - event.getX(1));

                    if (mSavedXDist > 10f)
                    {
                        mSavedMatrix.set(mMatrix);
                        mMidX = (event.getX(0) + event.getX(1)) / 2f;
                        mMidY = (event.getY(0) + event.getY(1)) / 2f;
                        mTouchMode = X_ZOOM;
                        mLastGesture = ChartGesture.X_ZOOM;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == DRAG)
                {
                    performDrag(event);
                }
                else if (mTouchMode == X_ZOOM && event.getPointerCount() >= 2)
                {
                    performZoom(event);
                }
                else if (mTouchMode == NONE && mChart.isDragEnabled()
                        && Math.hypot(event.getX() - mStartX, event.getY() - mStartY) > mDragTriggerDist)
                {
                    // This stub pans even when the chart is fully zoomed out, while MPAndroidChart
                    // does not pan there and may highlight under the finger instead.
                    mTouchMode = DRAG;
                    mLastGesture = ChartGesture.DRAG;
                    mSavedMatrix.set(mMatrix);
                    mStartX = mLastX = event.getX();
                    mStartY = mLastY = event.getY();
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (mTouchMode == X_ZOOM)
                {
                    mTouchMode = POST_ZOOM;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger only ends the gesture here, while MPAndroidChart may start
                // drag deceleration so the chart keeps moving.
                mTouchMode = NONE;
                endAction(event);
                break;
        }

        return true;
    }

    private void performDrag(MotionEvent event)
    {
        mMatrix.set(mSavedMatrix);
        mMatrix.postTranslate(event.getX() - mStartX, event.getY() - mStartY);
        mChart.getViewPortHandler().refresh(mMatrix, mChart, true);

        OnChartGestureListener listener = mChart.getOnChartGestureListener();

        if (listener != null)
        {
            listener.onChartTranslate(event, event.getX() - mLastX, event.getY() - mLastY);
        }

        mLastX = event.getX();
        mLastY = event.getY();
    }

    private void performZoom(MotionEvent event)
    {
        float scaleX = Math.abs(event.getX(0) - event.getX(1)) / mSavedXDist;
        ViewPortHandler viewPortHandler = mChart.getViewPortHandler();

        mMatrix.set(mSavedMatrix);
        mMatrix.postScale(scaleX, 1f, mMidX - viewPortHandler.contentLeft(), mMidY - viewPortHandler.contentTop());
        viewPortHandler.refresh(mMatrix, mChart, true);

        OnChartGestureListener listener = mChart.getOnChartGestureListener();

        if (listener != null)
        {
            listener.onChartScale(event, scaleX, 1f);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener listener = mChart.getOnChartGestureListener();

        // The gesture listener hears of the tap before the highlight changes.
        if (listener != null)
        {
            listener.onChartSingleTapped(e);
        }

        if (!mChart.isHighlightPerTapEnabled())
        {
            return false;
        }

        performHighlight(mChart.getHighlightByTouchPoint(e.getX(), e.getY()));
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener listener = mChart.getOnChartGestureListener();

        if (listener != null)
        {
            listener.onChartDoubleTapped(e);
        }

        if (mChart.isDoubleTapToZoomEnabled())
        {
            ViewPortHandler viewPortHandler = mChart.getViewPortHandler();
            // This stub always scales x by 1.4, while MPAndroidChart scales x only when x scaling
            // is enabled.
            mMatrix.postScale(1.4f, mChart.isScaleYEnabled() ? 1.4f : 1f,
                    e.getX() - viewPortHandler.contentLeft(), e.getY() - viewPortHandler.contentTop());
            viewPortHandler.refresh(mMatrix, mChart, true);
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener listener = mChart.getOnChartGestureListener();

        if (listener != null)
        {
            listener.onChartLongPressed(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener listener = mChart.getOnChartGestureListener();

        if (listener != null)
        {
            listener.onChartFling(e1, e2, velocityX, velocityY);
        }

        return true;
    }
}
