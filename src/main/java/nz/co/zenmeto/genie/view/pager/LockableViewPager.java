/*
 * A ViewPager with no behaviour of its own: both constructors pass straight to the ViewPager
 * constructors, so it pages exactly as the base class does.
 */
package nz.co.zenmeto.genie.view.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The media gallery's ViewPager.
 */
public class LockableViewPager extends ViewPager
{
    public LockableViewPager(Context context)
    {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
