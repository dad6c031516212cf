/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * Holds the line data sets of a chart and their joint bounds.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData
{
    private final List<ILineDataSet> mDataSets;
    private float mXMax;
    private float mXMin;
    private float mYMax;
    private float mYMin;
    private float mValueTextSize = 10f;
    private boolean mDrawValues = true;

    public LineData(ILineDataSet... dataSets)
    {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
        notifyDataChanged();
    }

    /**
     * Recomputes the joint bounds from the data sets' own bounds.
     */
    public void notifyDataChanged()
    {
        mXMax = mYMax = -Float.MAX_VALUE;
        mXMin = mYMin = Float.MAX_VALUE;

        for (ILineDataSet set : mDataSets)
        {
            if (set.getEntryCount() > 0)
            {
                mXMin = Math.min(mXMin, set.getXMin());
                mXMax = Math.max(mXMax, set.getXMax());
                mYMin = Math.min(mYMin, set.getYMin());
                mYMax = Math.max(mYMax, set.getYMax());
            }
        }
    }

    public void addDataSet(ILineDataSet dataSet)
    {
        mDataSets.add(dataSet);
        notifyDataChanged();
    }

    public int getDataSetCount()
    {
        return mDataSets.size();
    }

    public List<ILineDataSet> getDataSets()
    {
        return mDataSets;
    }

    public ILineDataSet getDataSetByIndex(int index)
    {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    /**
     * The first data set holding an entry equal in x and y to e, or null.
     */
    public ILineDataSet getDataSetForEntry(Entry e)
    {
        if (e == null)
        {
            return null;
        }

        for (ILineDataSet set : mDataSets)
        {
            for (int i = 0; i < set.getEntryCount(); i++)
            {
                if (e.equalTo(set.getEntryForIndex(i)))
                {
                    return set;
                }
            }
        }

        return null;
    }

    /**
     * The entry of the highlighted data set at the highlight's x (and y, unless that is NaN).
     */
    public Entry getEntryForHighlight(Highlight highlight)
    {
        ILineDataSet set = getDataSetByIndex(highlight.getDataSetIndex());

        if (set == null)
        {
            return null;
        }

        for (int i = 0; i < set.getEntryCount(); i++)
        {
            Entry e = set.getEntryForIndex(i);

            if (e.getX() == highlight.getX() && (Float.isNaN(highlight.getY()) || e.getY() == highlight.getY()))
            {
                return e;
            }
        }

        return null;
    }

    public float getXMin()
    {
        return mXMin;
    }

    public float getXMax()
    {
        return mXMax;
    }

    public float getYMin()
    {
        return mYMin;
    }

    public float getYMax()
    {
        return mYMax;
    }

    public void setValueTextSize(float size)
    {
        mValueTextSize = size;
    }

    public void setDrawValues(boolean enabled)
    {
        mDrawValues = enabled;
    }
}
