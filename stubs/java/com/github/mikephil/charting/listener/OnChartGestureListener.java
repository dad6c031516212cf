/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 */
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

public interface OnChartGestureListener
{
    void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartLongPressed(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartSingleTapped(MotionEvent me);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    /** scaleX and scaleY are the factors since the pinch began. */
    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    /** dX and dY are the pixels moved since the previous event. */
    void onChartTranslate(MotionEvent me, float dX, float dY);
}
