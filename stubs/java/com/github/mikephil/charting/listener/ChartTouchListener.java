/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * Base of the chart touch handling: gesture detection, gesture callbacks and tap highlighting.
 */
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener
{
    public enum ChartGesture
    {
        NONE,
        DRAG,
        X_ZOOM,
        SINGLE_TAP,
        DOUBLE_TAP,
        LONG_PRESS,
        FLING
    }

    protected static final int NONE = 0;
    protected static final int DRAG = 1;
    protected static final int X_ZOOM = 2;
    protected static final int POST_ZOOM = 3;

    protected ChartGesture mLastGesture = ChartGesture.NONE;
    protected int mTouchMode = NONE;
    protected final LineChart mChart;
    protected final GestureDetector mGestureDetector;

    public ChartTouchListener(LineChart chart)
    {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
    }

    public void startAction(MotionEvent me)
    {
        OnChartGestureListener listener = mChart.getOnChartGestureListener();

        if (listener != null)
        {
            listener.onChartGestureStart(me, mLastGesture);
        }
    }

    public void endAction(MotionEvent me)
    {
        OnChartGestureListener listener = mChart.getOnChartGestureListener();

        if (listener != null)
        {
            listener.onChartGestureEnd(me, mLastGesture);
        }
    }

    /**
     * Highlights h, or clears the highlight when h is null or already highlighted.
     */
    protected void performHighlight(Highlight h)
    {
        Highlight[] current = mChart.getHighlighted();

        if (h == null || (current != null && current.length > 0 && h.equalTo(current[0])))
        {
            mChart.highlightValue(null, true);
        }
        else
        {
            mChart.highlightValue(h, true);
        }
    }
}
