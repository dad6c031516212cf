/*
 * Scrolls its single child horizontally and vertically at once within the padded area. Scroll
 * offsets are kept between 0 and the child's size minus the inner size: every scrollTo here goes
 * through clamp, fling is given the same bounds, and onLayout pulls the offsets back in after a
 * resize. Touches go to the children until onInterceptTouchEvent sees movement past the touch
 * slop. After that, onTouchEvent moves the content by the finger's delta and, on release, passes
 * the measured velocity to the OverScroller as a fling. computeScroll advances fling and
 * smoothScrollTo animations one frame at a time.
 */
package nz.co.zenmeto.genie.view.scrollable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * Holds one child larger than itself and scrolls it horizontally and vertically at once, by drag,
 * fling or smoothScrollTo. Scrolling by touch can be switched off.
 */
public class DiagonalScrollView extends FrameLayout
{
    /**
     * Shared by fling and smoothScrollTo; each new touch down and each smoothScrollTo stops
     * whatever it is running first.
     */
    private OverScroller scroller;
    /**
     * Obtained on the first event onTouchEvent sees, and recycled by endDrag on up or cancel.
     */
    private VelocityTracker velocityTracker;
    /**
     * Pixel thresholds scaled for the display.
     */
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    /**
     * When false, both touch methods return false, so the children keep every touch and no drag
     * starts; smoothScrollTo still works.
     */
    private boolean scrollable = true;
    /**
     * Set once movement passes the slop; while it is true, onInterceptTouchEvent takes the gesture
     * away from the children.
     */
    private boolean dragging;
    /**
     * Finger position, in this view's coordinates, against which the next move's delta is
     * measured.
     */
    private float lastX;
    private float lastY;

    public DiagonalScrollView(Context context)
    {
        super(context);
        init(context);
    }

    public DiagonalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setScrollable(boolean scrollable)
    {
        this.scrollable = scrollable;
    }

    /**
     * Scrolls so that (x, y) of the content is at the top left, within the content's bounds.
     */
    public void smoothScrollTo(int x, int y)
    {
        // A target outside the content stops at its edge; e.g. with a maximum of 300, x = 500
        // scrolls to 300 and x = -20 scrolls to 0.
        int targetX = clamp(x, getMaxScrollX());
        int targetY = clamp(y, getMaxScrollY());
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), getScrollY(), targetX - getScrollX(), targetY - getScrollY());
        // Requests a frame; computeScroll then moves the content toward the target step by step.
        postInvalidateOnAnimation();
    }

    /**
     * The child may be any size, so it is measured without limits in both directions.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed)
    {
        // The parent's specs, the space already used and the child's margins are not consulted, so
        // the child takes whatever size it asks for.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // After a resize the old offsets may lie beyond the new limits.
        scrollTo(clamp(getScrollX(), getMaxScrollX()), clamp(getScrollY(), getMaxScrollY()));
    }

    @Override
    public void computeScroll()
    {
        // Returns true while an animation is still running; each frame moves to the scroller's
        // current point and requests the next frame.
        if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (!scrollable)
        {
            return false;
        }

        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                // A touch down during a fling catches the content: the fling stops and the gesture
                // is taken at once.
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Straight-line distance, so a diagonal move counts as soon as its length passes
                // the slop, even if each axis alone is below it.
                if (Math.hypot(ev.getX() - lastX, ev.getY() - lastY) > touchSlop)
                {
                    dragging = true;
                    // Resetting here makes onTouchEvent's first delta start from this point
                    // instead of jumping by the slop.
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent instead of the children.
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (!scrollable)
        {
            return false;
        }

        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event is added to the tracker, including the down, so the release velocity covers
        // the whole drag.
        velocityTracker.addMovement(ev);

        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger's movement is reversed: moving it left lowers x and raises the scroll
                // offset.
                float dx = lastX - ev.getX();
                float dy = lastY - ev.getY();
                if (!dragging && Math.hypot(dx, dy) > touchSlop)
                {
                    dragging = true;
                }
                if (dragging)
                {
                    // Only the whole pixels actually scrolled are taken off lastX and lastY, so
                    // fractions carry over; e.g. lastX 100 and x 97.4 give dx 2.6, a scroll of 2,
                    // and lastX 98, leaving 0.6 for the next move.
                    scrollTo(clamp(getScrollX() + (int) dx, getMaxScrollX()), clamp(getScrollY() + (int) dy, getMaxScrollY()));
                    lastX -= (int) dx;
                    lastY -= (int) dy;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityX = (int) velocityTracker.getXVelocity();
                int velocityY = (int) velocityTracker.getYVelocity();
                // A tap, or a drag released more slowly than minFlingVelocity, just ends without a
                // fling.
                if (dragging && Math.hypot(velocityX, velocityY) > minFlingVelocity)
                {
                    // The velocity is negated for the same reason as the deltas, and the fling is
                    // bounded to the scroll range.
                    scroller.fling(getScrollX(), getScrollY(), -velocityX, -velocityY, 0, getMaxScrollX(), 0, getMaxScrollY());
                    postInvalidateOnAnimation();
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        // Consumes every event while scrollable, so the whole gesture stays with this view.
        return true;
    }

    private void endDrag()
    {
        dragging = false;
        if (velocityTracker != null)
        {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int getMaxScrollX()
    {
        // The child's width minus the width inside the padding, never below 0; e.g. a 1000 px
        // child in a 400 px view with 20 px padding on each side gives 1000 - 360 = 640.
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private int getMaxScrollY()
    {
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    private static int clamp(int value, int max)
    {
        // Limits value to the range 0 to max; both maxima are at least 0, so the result is never
        // negative.
        return Math.max(0, Math.min(value, max));
    }
}
