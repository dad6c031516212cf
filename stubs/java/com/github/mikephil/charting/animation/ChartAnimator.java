/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * Holds the drawing phases; animateX runs the x phase from 0 to 1.
 */
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator
{
    private final ValueAnimator.AnimatorUpdateListener mListener;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener)
    {
        mListener = listener;
    }

    public void animateX(int durationMillis)
    {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation ->
        {
            mPhaseX = (float) animation.getAnimatedValue();
            mListener.onAnimationUpdate(animation);
        });
        animator.start();
    }

    public float getPhaseX()
    {
        return mPhaseX;
    }

    public float getPhaseY()
    {
        return mPhaseY;
    }
}
