/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * Maps values to pixels and back: linear value-to-content scaling, then the viewport's touch
 * matrix, then the content offset.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

public class Transformer
{
    protected final Matrix mMatrixValueToPx = new Matrix();
    protected final Matrix mMatrixOffset = new Matrix();
    protected ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler)
    {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin)
    {
        // A zero or negative range gives a scale of 0; the library zeroes only an infinite scale.
        float scaleX = deltaX > 0 ? mViewPortHandler.contentWidth() / deltaX : 0f;
        float scaleY = deltaY > 0 ? mViewPortHandler.contentHeight() / deltaY : 0f;

        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
        mMatrixValueToPx.postTranslate(0, mViewPortHandler.contentHeight());

        // The offset matrix is built here and never for an inverted axis; the library builds it in
        // its own offset call.
        mMatrixOffset.reset();
        mMatrixOffset.postTranslate(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop());
    }

    public void pointValuesToPixel(float[] pts)
    {
        mMatrixValueToPx.mapPoints(pts);
        mViewPortHandler.getMatrixTouch().mapPoints(pts);
        mMatrixOffset.mapPoints(pts);
    }

    public void pixelsToValue(float[] pixels)
    {
        Matrix inverse = new Matrix();
        mMatrixOffset.invert(inverse);
        inverse.mapPoints(pixels);
        mViewPortHandler.getMatrixTouch().invert(inverse);
        inverse.mapPoints(pixels);
        mMatrixValueToPx.invert(inverse);
        inverse.mapPoints(pixels);
    }

    public MPPointD getValuesByTouchPoint(float x, float y)
    {
        float[] pts = {x, y};
        pixelsToValue(pts);
        return MPPointD.getInstance(pts[0], pts[1]);
    }

    public MPPointD getPixelForValues(float x, float y)
    {
        float[] pts = {x, y};
        pointValuesToPixel(pts);
        return MPPointD.getInstance(pts[0], pts[1]);
    }
}
