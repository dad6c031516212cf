/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * A view inflated from a layout and drawn over the chart at each highlighted entry.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout
{
    public MarkerView(Context context, int layoutResource)
    {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /**
     * Called before each draw with the entry the marker stands at; lays the view out.
     */
    public void refreshContent(Entry e, Highlight highlight)
    {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Offset of the view's top-left corner from the entry's position.
     */
    public MPPointF getOffset()
    {
        return MPPointF.getInstance(0f, 0f);
    }

    public void draw(Canvas canvas, float posX, float posY)
    {
        MPPointF offset = getOffset();
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
