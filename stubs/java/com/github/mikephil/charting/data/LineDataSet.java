/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet
{
    /** Only straight segments between entries are drawn here. */
    public enum Mode
    {
        LINEAR
    }

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = Utils.convertDpToPixel(1f);
    private DashPathEffect mDashPathEffect;
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private float mCircleRadius = Utils.convertDpToPixel(8f);
    private float mCircleHoleRadius = Utils.convertDpToPixel(4f);
    private List<Integer> mCircleColors = new ArrayList<>();
    private int mCircleHoleColor = Color.WHITE;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private boolean mDrawHorizontalHighlightIndicator = true;

    public LineDataSet(List<Entry> values, String label)
    {
        super(values, label);
        mCircleColors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public DataSet<Entry> copy()
    {
        List<Entry> entries = new ArrayList<>();

        for (Entry e : mValues)
        {
            entries.add(e.copy());
        }

        LineDataSet copied = new LineDataSet(entries, mLabel);
        copy(copied);
        copied.mMode = mMode;
        copied.mLineWidth = mLineWidth;
        copied.mDashPathEffect = mDashPathEffect;
        copied.mDrawCircles = mDrawCircles;
        copied.mDrawCircleHole = mDrawCircleHole;
        copied.mCircleRadius = mCircleRadius;
        copied.mCircleHoleRadius = mCircleHoleRadius;
        copied.mCircleColors = new ArrayList<>(mCircleColors);
        copied.mCircleHoleColor = mCircleHoleColor;
        copied.mHighLightColor = mHighLightColor;
        copied.mDrawHorizontalHighlightIndicator = mDrawHorizontalHighlightIndicator;
        return copied;
    }

    public void setMode(Mode mode)
    {
        mMode = mode;
    }

    /** Width in dp. */
    public void setLineWidth(float width)
    {
        // The width is converted as given in this stub, while MPAndroidChart first clamps it to
        // between 0 and 10 dp.
        mLineWidth = Utils.convertDpToPixel(width);
    }

    @Override
    public float getLineWidth()
    {
        return mLineWidth;
    }

    /** Dash and gap lengths in pixels. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase)
    {
        mDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    @Override
    public DashPathEffect getDashPathEffect()
    {
        return mDashPathEffect;
    }

    public void setDrawCircles(boolean enabled)
    {
        mDrawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled()
    {
        return mDrawCircles;
    }

    /** Radius in dp. */
    public void setCircleRadius(float radius)
    {
        // This stub keeps any radius, while MPAndroidChart ignores radii below 1 dp.
        mCircleRadius = Utils.convertDpToPixel(radius);
    }

    @Override
    public float getCircleRadius()
    {
        return mCircleRadius;
    }

    /** Radius in dp. */
    public void setCircleHoleRadius(float holeRadius)
    {
        // This stub keeps any hole radius, while MPAndroidChart ignores values below 0.5 dp.
        mCircleHoleRadius = Utils.convertDpToPixel(holeRadius);
    }

    @Override
    public float getCircleHoleRadius()
    {
        return mCircleHoleRadius;
    }

    public void setCircleColor(int color)
    {
        mCircleColors.clear();
        mCircleColors.add(color);
    }

    @Override
    public int getCircleColor(int index)
    {
        // This stub wraps the index around the colour count, while MPAndroidChart looks it up
        // directly and throws past the end.
        return mCircleColors.get(index % mCircleColors.size());
    }

    @Override
    public int getCircleColorCount()
    {
        return mCircleColors.size();
    }

    public void setCircleColorHole(int color)
    {
        mCircleHoleColor = color;
    }

    @Override
    public int getCircleHoleColor()
    {
        return mCircleHoleColor;
    }

    @Override
    public boolean isDrawCircleHoleEnabled()
    {
        return mDrawCircleHole;
    }

    public void setHighLightColor(int color)
    {
        mHighLightColor = color;
    }

    @Override
    public int getHighLightColor()
    {
        return mHighLightColor;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled)
    {
        mDrawHorizontalHighlightIndicator = enabled;
    }

    @Override
    public boolean isDrawHorizontalHighlightIndicatorEnabled()
    {
        return mDrawHorizontalHighlightIndicator;
    }
}
