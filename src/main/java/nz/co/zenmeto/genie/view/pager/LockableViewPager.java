package nz.co.zenmeto.genie.view.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, for example while a page is zoomed.
 */
public class LockableViewPager extends ViewPager
{
    private boolean locked;

    public LockableViewPager(Context context)
    {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public boolean isLocked()
    {
        return locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return !locked && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return !locked && super.onTouchEvent(ev);
    }
}
