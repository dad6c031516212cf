/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * Declares fewer methods than MPAndroidChart's IDataSet, which also has labels, formatters and
 * entry removal.
 */
public interface IDataSet<T extends Entry>
{
    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    int getEntryCount();

    T getEntryForIndex(int index);

    T getEntryForXValue(float xValue, float closestToY, DataSet.Rounding rounding);

    int getEntryIndex(Entry e);

    int getEntryIndex(float xValue, float closestToY, DataSet.Rounding rounding);

    void addEntryOrdered(T e);

    int getColor();

    boolean isVisible();

    boolean isHighlightEnabled();

    YAxis.AxisDependency getAxisDependency();
}
