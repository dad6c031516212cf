/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 */
package com.github.mikephil.charting.utils;

public class MPPointF
{
    public float x;
    public float y;

    public static MPPointF getInstance(float x, float y)
    {
        MPPointF point = new MPPointF();
        point.x = x;
        point.y = y;
        return point;
    }

    /**
     * Points are not pooled here; the garbage collector takes them.
     */
    public static void recycleInstance(MPPointF instance)
    {
    }
}
