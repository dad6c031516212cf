/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * Holds the entries (sorted by x) with their bounds and the styling shared by all data sets.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T>
{
    public enum Rounding
    {
        UP,
        DOWN,
        CLOSEST
    }

    protected List<T> mValues;
    protected float mXMax;
    protected float mXMin;
    protected float mYMax;
    protected float mYMin;
    protected String mLabel;
    protected int mColor = 0xFF8CEAFF;
    protected boolean mVisible = true;
    protected boolean mHighlightEnabled = true;
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> values, String label)
    {
        mValues = values != null ? values : new ArrayList<T>();
        mLabel = label;
        calcMinMax();
    }

    public abstract DataSet<T> copy();

    public void calcMinMax()
    {
        mXMax = mYMax = -Float.MAX_VALUE;
        mXMin = mYMin = Float.MAX_VALUE;

        for (T e : mValues)
        {
            calcMinMax(e);
        }
    }

    protected void calcMinMax(T e)
    {
        mXMin = Math.min(mXMin, e.getX());
        mXMax = Math.max(mXMax, e.getX());
        mYMin = Math.min(mYMin, e.getY());
        mYMax = Math.max(mYMax, e.getY());
    }

    @Override
    public float getXMin()
    {
        return mXMin;
    }

    @Override
    public float getXMax()
    {
        return mXMax;
    }

    @Override
    public float getYMin()
    {
        return mYMin;
    }

    @Override
    public float getYMax()
    {
        return mYMax;
    }

    @Override
    public int getEntryCount()
    {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index)
    {
        return mValues.get(index);
    }

    public void addEntry(T e)
    {
        calcMinMax(e);
        mValues.add(e);
    }

    @Override
    public void addEntryOrdered(T e)
    {
        calcMinMax(e);
        int i = mValues.size();

        while (i > 0 && mValues.get(i - 1).getX() > e.getX())
        {
            i--;
        }

        mValues.add(i, e);
    }

    public void clear()
    {
        mValues.clear();
        calcMinMax();
    }

    @Override
    public int getEntryIndex(Entry e)
    {
        return mValues.indexOf(e);
    }

    /**
     * Index of the entry whose x is closest to xValue (among equal x, the one closest to
     * closestToY unless that is NaN), moved one step up or down to honour the rounding.
     */
    @Override
    public int getEntryIndex(float xValue, float closestToY, Rounding rounding)
    {
        // This stub scans every entry, so unlike MPAndroidChart's binary search it does not rely
        // on entries sorted by x.
        int closest = -1;

        for (int i = 0; i < mValues.size(); i++)
        {
            T e = mValues.get(i);

            if (closest < 0)
            {
                closest = i;
                continue;
            }

            T best = mValues.get(closest);
            float distance = Math.abs(e.getX() - xValue);
            float bestDistance = Math.abs(best.getX() - xValue);

            if (distance < bestDistance || (e.getX() == best.getX() && !Float.isNaN(closestToY)
                    && Math.abs(e.getY() - closestToY) < Math.abs(best.getY() - closestToY)))
            {
                closest = i;
            }
        }

        if (closest < 0)
        {
            return -1;
        }

        float closestX = mValues.get(closest).getX();

        if (rounding == Rounding.UP && closestX < xValue && closest < mValues.size() - 1)
        {
            closest++;
        }
        else if (rounding == Rounding.DOWN && closestX > xValue && closest > 0)
        {
            closest--;
        }

        return closest;
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY, Rounding rounding)
    {
        int index = getEntryIndex(xValue, closestToY, rounding);
        return index >= 0 ? mValues.get(index) : null;
    }

    public void setColor(int color)
    {
        mColor = color;
    }

    @Override
    public int getColor()
    {
        return mColor;
    }

    @Override
    public boolean isVisible()
    {
        return mVisible;
    }

    public void setHighlightEnabled(boolean enabled)
    {
        mHighlightEnabled = enabled;
    }

    @Override
    public boolean isHighlightEnabled()
    {
        return mHighlightEnabled;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency()
    {
        return mAxisDependency;
    }

    protected void copy(DataSet<T> dataSet)
    {
        dataSet.mColor = mColor;
        dataSet.mVisible = mVisible;
        dataSet.mHighlightEnabled = mHighlightEnabled;
        dataSet.mAxisDependency = mAxisDependency;
    }
}
