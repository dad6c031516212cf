/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 */
package com.github.mikephil.charting.utils;

public class MPPointD
{
    public double x;
    public double y;

    public static MPPointD getInstance(double x, double y)
    {
        MPPointD point = new MPPointD();
        point.x = x;
        point.y = y;
        return point;
    }

    /**
     * Points are not pooled here; the garbage collector takes them.
     */
    public static void recycleInstance(MPPointD instance)
    {
    }
}
