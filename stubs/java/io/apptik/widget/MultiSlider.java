/*
 * Stand-in for io.apptik.widget.MultiSlider (MultiSlider library; the only version a registry
 * serves, 1.2, lacks the thumb API the app calls). A horizontal slider with several thumbs: each
 * thumb has its own limits and tag, thumbs never pass each other, a touch drags the nearest
 * visible thumb, and value and tracking changes go to the listeners. Written from the app's calls.
 */
package io.apptik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MultiSlider extends View
{
    public interface OnThumbValueChangeListener
    {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    public interface OnTrackingChangeListener
    {
        void onStartTrackingTouch(MultiSlider multiSlider, Thumb thumb, int value);

        void onStopTrackingTouch(MultiSlider multiSlider, Thumb thumb, int value);
    }

    public class Thumb
    {
        private int value;
        private int min = Integer.MIN_VALUE;
        private int max = Integer.MAX_VALUE;
        private String tag;
        private Drawable thumb = newShape(GradientDrawable.OVAL, dp(24));
        private Drawable range = newShape(GradientDrawable.RECTANGLE, dp(4));
        private boolean invisibleThumb;

        public int getValue()
        {
            return value;
        }

        public Thumb setValue(int value)
        {
            int index = thumbs.indexOf(this);
            int low = Math.max(min, MultiSlider.this.min);
            int high = Math.min(max, MultiSlider.this.max);
            if (index > 0)
            {
                low = Math.max(low, thumbs.get(index - 1).value + stepsThumbsApart);
            }
            if (index >= 0 && index < thumbs.size() - 1)
            {
                high = Math.min(high, thumbs.get(index + 1).value - stepsThumbsApart);
            }
            value = Math.max(low, Math.min(high, value));
            if (value != this.value)
            {
                this.value = value;
                invalidate();
                if (index >= 0 && valueChangeListener != null)
                {
                    valueChangeListener.onValueChanged(MultiSlider.this, this, index, value);
                }
            }
            return this;
        }

        public Thumb setMin(int min)
        {
            this.min = min;
            return setValue(value);
        }

        public Thumb setMax(int max)
        {
            this.max = max;
            return setValue(value);
        }

        public String getTag()
        {
            return tag;
        }

        public Thumb setTag(String tag)
        {
            this.tag = tag;
            return this;
        }

        public Drawable getThumb()
        {
            return thumb;
        }

        public Thumb setThumb(Drawable thumb)
        {
            this.thumb = thumb.mutate();
            requestLayout();
            invalidate();
            return this;
        }

        public Drawable getRange()
        {
            return range;
        }

        public Thumb setInvisibleThumb(boolean invisibleThumb)
        {
            this.invisibleThumb = invisibleThumb;
            invalidate();
            return this;
        }
    }

    private final List<Thumb> thumbs = new ArrayList<>();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int min = 0;
    private int max = 100;
    private int stepsThumbsApart;
    private boolean drawThumbsApart;
    private Thumb trackedThumb;
    private OnThumbValueChangeListener valueChangeListener;
    private OnTrackingChangeListener trackingChangeListener;

    public MultiSlider(Context context)
    {
        this(context, null);
    }

    public MultiSlider(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Here attrs go only to View, so thumb count, limits and thumb spacing set in XML are ignored
     * and every slider starts at 0 to 100 with two thumbs, unlike the library's MultiSlider, which
     * reads its own layout attributes for these.
     */
    public MultiSlider(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(dp(2));
        setNumberOfThumbs(2);
    }

    /**
     * Replaces the thumbs with new ones spread evenly from min to max.
     */
    public void setNumberOfThumbs(int numberOfThumbs)
    {
        thumbs.clear();
        for (int i = 0; i < numberOfThumbs; i++)
        {
            Thumb thumb = new Thumb();
            thumb.value = numberOfThumbs == 1 ? min : min + (int) ((long) (max - min) * i / (numberOfThumbs - 1));
            thumbs.add(thumb);
        }
        requestLayout();
        invalidate();
    }

    public Thumb getThumb(int position)
    {
        return thumbs.get(position);
    }

    public void setMin(int min)
    {
        this.min = min;
        for (Thumb thumb : thumbs)
        {
            thumb.setValue(thumb.value);
        }
        invalidate();
    }

    public void setMax(int max)
    {
        this.max = max;
        for (int i = thumbs.size() - 1; i >= 0; i--)
        {
            thumbs.get(i).setValue(thumbs.get(i).value);
        }
        invalidate();
    }

    public void setDrawThumbsApart(boolean drawThumbsApart)
    {
        this.drawThumbsApart = drawThumbsApart;
        invalidate();
    }

    public void setStepsThumbsApart(int stepsThumbsApart)
    {
        this.stepsThumbsApart = stepsThumbsApart;
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener)
    {
        valueChangeListener = listener;
    }

    public void setOnTrackingChangeListener(OnTrackingChangeListener listener)
    {
        trackingChangeListener = listener;
    }

    /* Touch */

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isEnabled())
        {
            return false;
        }
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                trackedThumb = null;
                float nearest = 0;
                for (Thumb thumb : thumbs)
                {
                    float distance = Math.abs(xOf(thumb) - event.getX());
                    // of equally near thumbs, the later one for a touch to their right
                    if (!thumb.invisibleThumb && (trackedThumb == null || distance < nearest
                            || distance == nearest && event.getX() > xOf(thumb)))
                    {
                        trackedThumb = thumb;
                        nearest = distance;
                    }
                }
                if (trackedThumb == null)
                {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                if (trackingChangeListener != null)
                {
                    trackingChangeListener.onStartTrackingTouch(this, trackedThumb, trackedThumb.value);
                }
                // fall through: the thumb jumps to the touch point
            case MotionEvent.ACTION_MOVE:
                if (trackedThumb != null)
                {
                    float fraction = (event.getX() - trackStart()) / Math.max(1, trackEnd() - trackStart());
                    trackedThumb.setValue(min + Math.round(fraction * (max - min)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (trackedThumb != null && trackingChangeListener != null)
                {
                    trackingChangeListener.onStopTrackingTouch(this, trackedThumb, trackedThumb.value);
                }
                trackedThumb = null;
                return true;
        }
        return false;
    }

    /* Layout and drawing */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int height = thumbSize() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        canvas.drawLine(trackStart(), centreY, trackEnd(), centreY, trackPaint);
        int rangeStart = trackStart();
        int previousRight = Integer.MIN_VALUE;
        for (Thumb thumb : thumbs)
        {
            int x = xOf(thumb);
            if (!thumb.invisibleThumb)
            {
                int half = Math.max(1, thumb.range.getIntrinsicHeight() / 2);
                thumb.range.setBounds(Math.min(rangeStart, x), centreY - half, Math.max(rangeStart, x), centreY + half);
                thumb.range.draw(canvas);
                int width = size(thumb.thumb.getIntrinsicWidth()) / 2;
                int height = size(thumb.thumb.getIntrinsicHeight()) / 2;
                // Thumbs drawn apart do not overlap: a thumb on top of the last one moves right.
                int drawX = drawThumbsApart ? Math.max(x, previousRight + width) : x;
                thumb.thumb.setBounds(drawX - width, centreY - height, drawX + width, centreY + height);
                thumb.thumb.draw(canvas);
                previousRight = drawX + width;
            }
            rangeStart = x;
        }
    }

    private int xOf(Thumb thumb)
    {
        float fraction = max == min ? 0 : (thumb.value - min) / (float) (max - min);
        return trackStart() + Math.round(fraction * (trackEnd() - trackStart()));
    }

    private int trackStart()
    {
        return getPaddingLeft() + thumbSize() / 2;
    }

    private int trackEnd()
    {
        return getWidth() - getPaddingRight() - thumbSize() / 2;
    }

    private int thumbSize()
    {
        int size = 0;
        for (Thumb thumb : thumbs)
        {
            size = Math.max(size, Math.max(size(thumb.thumb.getIntrinsicWidth()), size(thumb.thumb.getIntrinsicHeight())));
        }
        return size;
    }

    private int size(int intrinsic)
    {
        return intrinsic > 0 ? intrinsic : dp(24);
    }

    private int dp(int value)
    {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private Drawable newShape(int shape, int size)
    {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(Color.GRAY);
        drawable.setSize(size, size);
        return drawable;
    }
}
