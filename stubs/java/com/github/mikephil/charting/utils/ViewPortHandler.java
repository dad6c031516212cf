/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * Holds the chart size, the content rectangle inside the offsets and the touch matrix (zoom and
 * pan, in content coordinates).
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler
{
    protected final Matrix mMatrixTouch = new Matrix();
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth;
    protected float mChartHeight;
    private float mMaxScaleX = Float.MAX_VALUE;
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private final float[] mValues = new float[9];

    public void setChartDimens(float width, float height)
    {
        float left = offsetLeft(), top = offsetTop(), right = offsetRight(), bottom = offsetBottom();
        mChartWidth = width;
        mChartHeight = height;
        restrainViewPort(left, top, right, bottom);
    }

    public boolean hasChartDimens()
    {
        return mChartWidth > 0 && mChartHeight > 0;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom)
    {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public float offsetLeft()
    {
        return mContentRect.left;
    }

    public float offsetRight()
    {
        return mChartWidth - mContentRect.right;
    }

    public float offsetTop()
    {
        return mContentRect.top;
    }

    public float offsetBottom()
    {
        return mChartHeight - mContentRect.bottom;
    }

    public float contentLeft()
    {
        return mContentRect.left;
    }

    public float contentRight()
    {
        return mContentRect.right;
    }

    public float contentTop()
    {
        return mContentRect.top;
    }

    public float contentBottom()
    {
        return mContentRect.bottom;
    }

    public float contentWidth()
    {
        return mContentRect.width();
    }

    public float contentHeight()
    {
        return mContentRect.height();
    }

    public RectF getContentRect()
    {
        return mContentRect;
    }

    public MPPointF getContentCenter()
    {
        return MPPointF.getInstance(mContentRect.centerX(), mContentRect.centerY());
    }

    public float getChartWidth()
    {
        return mChartWidth;
    }

    public Matrix getMatrixTouch()
    {
        return mMatrixTouch;
    }

    /**
     * Returns a copy of the touch matrix scaled by the given factors around (x, y); the viewport is
     * unchanged until that matrix is passed to refresh.
     */
    public Matrix zoom(float scaleX, float scaleY, float x, float y)
    {
        Matrix matrix = new Matrix(mMatrixTouch);
        matrix.postScale(scaleX, scaleY, x, y);
        return matrix;
    }

    /**
     * Takes newMatrix as the touch matrix, limited so the content never shrinks below its size
     * nor pans past its edges, and writes the limited matrix back into newMatrix.
     */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate)
    {
        newMatrix.getValues(mValues);
        mScaleX = Math.min(Math.max(1f, mValues[Matrix.MSCALE_X]), mMaxScaleX);
        mScaleY = Math.max(1f, mValues[Matrix.MSCALE_Y]);
        mValues[Matrix.MSCALE_X] = mScaleX;
        mValues[Matrix.MSCALE_Y] = mScaleY;
        mValues[Matrix.MTRANS_X] = Math.min(Math.max(mValues[Matrix.MTRANS_X], -contentWidth() * (mScaleX - 1f)), 0f);
        mValues[Matrix.MTRANS_Y] = Math.min(Math.max(mValues[Matrix.MTRANS_Y], -contentHeight() * (mScaleY - 1f)), 0f);
        mMatrixTouch.setValues(mValues);

        if (newMatrix != mMatrixTouch)
        {
            newMatrix.set(mMatrixTouch);
        }

        if (invalidate)
        {
            chart.invalidate();
        }

        return newMatrix;
    }

    public float getScaleX()
    {
        return mScaleX;
    }

    public float getScaleY()
    {
        return mScaleY;
    }

    public void setMaximumScaleX(float xScale)
    {
        mMaxScaleX = xScale > 0 ? Math.max(1f, xScale) : Float.MAX_VALUE;
    }

    public boolean isInBoundsLeft(float x)
    {
        return mContentRect.left <= x + 1;
    }

    public boolean isInBoundsRight(float x)
    {
        return x <= mContentRect.right + 1;
    }

    public boolean isInBoundsY(float y)
    {
        return mContentRect.top <= y + 1 && y <= mContentRect.bottom + 1;
    }
}
