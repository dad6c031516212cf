/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 */
package com.github.mikephil.charting.utils;

public class ColorTemplate
{
    /** Marks a colour that is not painted (e.g. a circle hole that is cut out). */
    public static final int COLOR_NONE = 0x00112233;
}
