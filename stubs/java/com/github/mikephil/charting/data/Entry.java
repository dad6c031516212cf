/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 */
package com.github.mikephil.charting.data;

public class Entry
{
    private float x;
    private float y;

    public Entry(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public float getX()
    {
        return x;
    }

    public void setX(float x)
    {
        this.x = x;
    }

    public float getY()
    {
        return y;
    }

    public void setY(float y)
    {
        this.y = y;
    }

    public boolean equalTo(Entry e)
    {
        // This stub needs an exact match, while MPAndroidChart allows a small float epsilon.
        return e != null && e.x == x && e.y == y;
    }

    public Entry copy()
    {
        return new Entry(x, y);
    }

    @Override
    public String toString()
    {
        return "Entry, x: " + x + " y: " + y;
    }
}
