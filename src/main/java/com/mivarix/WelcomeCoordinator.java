/*
 * Lays out inflated page layouts side by side, each as wide and tall as the coordinator, and moves
 * between them by scrolling its own content. A drag calls scrollTo directly. A release starts an
 * OverScroller that computeScroll drives frame by frame. Every scroll lands in onScrollChanged,
 * which turns the x offset into playtime and feeds the behaviours, the listener and the dots.
 * Behaviours gathered by addPage wait in pendingBehaviors until the first layout with a non-zero
 * width, then move to behaviors. onInterceptTouchEvent and onTouchEvent share dragging, downX and
 * lastX, so a drag claimed by the first carries on in the second.
 */
package com.mivarix;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pager of full-size pages. The pages are swiped by touch and snap into place; while
 * scrolling, each page Behavior gets the scroll position in pages as its playtime. Dots at the
 * bottom show the current page.
 */
public class WelcomeCoordinator extends ViewGroup {

    /**
     * Told which page is current and how far the pages have scrolled.
     */
    public interface OnPageScrollListener {
        /**
         * Called only when the nearest page changes during a scroll, not when the listener is set,
         * so page 0 is not reported until the user has left it and come back.
         */
        void onPageSelected(View page, int position);

        /**
         * @param playtime scroll position in pages
         * @param offset fraction of the way from page to the next one
         */
        void onScrollPage(View page, float playtime, float offset);
    }

    /**
     * Length of the settle animation after a release, whatever distance is left to travel.
     */
    private static final int SNAP_DURATION_MS = 300;

    /**
     * Behaviours that have had onCreate and now receive every playtime change.
     */
    private final List<Behavior> behaviors = new ArrayList<>();
    /**
     * Behaviours of pages added since the last layout with a width; they need view positions
     * before onCreate, so they wait here.
     */
    private final List<Behavior> pendingBehaviors = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnPageScrollListener onPageScrollListener;
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    /**
     * X of the last event used for a drag step; each move scrolls by the difference from it.
     */
    private float lastX;
    /**
     * Where the gesture began; the slop test and the horizontal-versus-vertical test measure from
     * here.
     */
    private float downX;
    private float downY;
    /**
     * True once a horizontal drag is claimed, or when a touch lands while a snap is still running.
     */
    private boolean dragging;

    /**
     * Scroll position in pages, getScrollX divided by the width, so 1.5 at one and a half widths;
     * it is kept across layouts so a size change can restore the same page.
     */
    private float playtime;
    /**
     * Page nearest the scroll position, which the dots highlight.
     */
    private int selectedPage;
    private int indicatorColorSelected = Color.WHITE;
    private int indicatorColorUnselected = Color.GRAY;

    public WelcomeCoordinator(final Context context) {
        super(context);
        init(context);
    }

    public WelcomeCoordinator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WelcomeCoordinator(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WelcomeCoordinator(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Reads the touch slop and minimum fling velocity, both scaled for the screen density, which
     * the touch handlers use as thresholds.
     */
    private void init(final Context context) {
        scroller = new OverScroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * Inflates each layout as a page, in order, and collects its behaviours. A layout may be added
     * more than once.
     */
    public void addPage(final int... layoutResourceIds) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final int layoutResourceId : layoutResourceIds) {
            // Inflated against this view so the layout's params are resolved for it, but attached
            // by addView at the end, so page order follows argument order.
            final View page = inflater.inflate(layoutResourceId, this, false);
            addView(page);
            if (page instanceof WelcomePageLayout) {
                // Behaviours are queued rather than created, since the new page has no position
                // until the next layout.
                pendingBehaviors.addAll(((WelcomePageLayout) page).collectBehaviors(this));
            }
        }
        requestLayout();
    }

    public int getNumOfPages() {
        return getChildCount();
    }

    public void setIndicatorColorSelected(final int color) {
        indicatorColorSelected = color;
        invalidate();
    }

    public void setIndicatorColorUnselected(final int color) {
        indicatorColorUnselected = color;
        invalidate();
    }

    public void setOnPageScrollListener(final OnPageScrollListener listener) {
        onPageScrollListener = listener;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The size is taken from the specs whatever their mode, so under wrap_content the
        // coordinator fills the space offered; every page is then measured to exactly that size.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        final int pageWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        final int pageHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(pageWidthSpec, pageHeightSpec);
        }
    }

    /**
     * Pages sit side by side, one coordinator width apart. Behaviours of new pages are created
     * here, once their views have positions.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Child i spans i*width to (i+1)*width: with a width of 1080 px, page 2 covers 2160 to
        // 3240, and a scroll of 2160 shows it.
        final int width = r - l;
        final int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
        }

        // Creation waits for a real width, since positions would all be zero before it. The list
        // is copied and cleared first so pages added from inside onCreate are queued for the next
        // pass instead of changing the list being looped over.
        if (width > 0 && !pendingBehaviors.isEmpty()) {
            final List<Behavior> created = new ArrayList<>(pendingBehaviors);
            pendingBehaviors.clear();
            for (final Behavior behavior : created) {
                behavior.onCreate(this);
                // A zero delta with the current playtime lets each new behaviour start in the
                // state that matches the visible page.
                behavior.onPlaytimeChange(this, playtime, 0);
            }
            behaviors.addAll(created);
        }

        // After a size change the old pixel offset no longer lines up with a page, so it is
        // rebuilt from playtime: at playtime 1 and a new width of 800, the scroll becomes 800.
        if (changed) {
            scrollTo(Math.round(playtime * width), 0);
        }
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no width the division below has no meaning; with no pages there is nothing to
        // report.
        if (getWidth() == 0 || getChildCount() == 0) {
            return;
        }

        // Every scroll, whether from a drag, a snap frame or the relayout above, passes through
        // here, and this is the only place playtime is set.
        final float newPlaytime = (float) l / getWidth();
        final float delta = newPlaytime - playtime;
        playtime = newPlaytime;
        for (final Behavior behavior : behaviors) {
            behavior.onPlaytimeChange(this, playtime, delta);
        }

        // leftPage truncates and nearestPage rounds, both capped at the last page: at playtime 1.7
        // the left page is 1, the offset 0.7 and the nearest page 2.
        final int leftPage = Math.min((int) playtime, getChildCount() - 1);
        final int nearestPage = Math.min(Math.round(playtime), getChildCount() - 1);
        if (onPageScrollListener != null) {
            onPageScrollListener.onScrollPage(getChildAt(leftPage), playtime, playtime - leftPage);
        }
        if (nearestPage != selectedPage) {
            selectedPage = nearestPage;
            if (onPageScrollListener != null) {
                onPageScrollListener.onPageSelected(getChildAt(nearestPage), nearestPage);
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the snap runs, each frame scrolls to the scroller's current x and asks for another
        // frame; once it has finished nothing is posted and the loop stops.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Returning true takes the rest of the gesture away from the pages and sends it to
        // onTouchEvent.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // A touch during a running snap is claimed at once so the finger catches the
                // moving pages; the snap is stopped in either case.
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = Math.abs(ev.getX() - downX);
                // A move is claimed only when it has gone past the slop horizontally and further
                // across than down, so vertical scrolling inside a page is left alone.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // lastX is reset so the first drag step in onTouchEvent starts from this point
                    // and not from where the finger went down.
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // With no pages the touch is declined, so it can go to views behind.
        if (getChildCount() == 0) {
            return false;
        }
        // The tracker is obtained on the first event of a gesture and released in endDrag, so each
        // gesture measures its own velocity.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A touch that reached here because no page used it still has to pass the slop
                // before dragging starts.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    final int maxScroll = (getChildCount() - 1) * getWidth();
                    // Moving the finger left scrolls right; the result is clamped from 0 to the
                    // last page's offset, 0 to 2160 for three pages 1080 px wide, so there is no
                    // overscroll.
                    final int x = Math.max(0, Math.min(maxScroll, getScrollX() + (int) (lastX - ev.getX())));
                    scrollTo(x, 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, the unit in which minFlingVelocity is given.
                velocityTracker.computeCurrentVelocity(1000);
                snapToPage(velocityTracker.getXVelocity());
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture has no velocity worth using, so it settles on the nearest
                // page.
                snapToPage(0);
                endDrag();
                break;
        }
        return true;
    }

    /**
     * A fling moves one page in its direction; otherwise the nearest page is chosen.
     */
    private void snapToPage(final float velocityX) {
        int page = Math.round(playtime);
        if (Math.abs(velocityX) > minFlingVelocity) {
            // A fling to the left (negative velocity) rounds up to the next page, a fling to the
            // right rounds down: at playtime 1.2 a left fling lands on 2 and a right fling on 1,
            // while at exactly 1.0 either one stays on 1.
            page = velocityX < 0 ? (int) Math.ceil(playtime) : (int) Math.floor(playtime);
        }
        // Clamped so a fling past either end settles on the first or last page.
        page = Math.max(0, Math.min(getChildCount() - 1, page));

        // The distance is the pixel gap to the target page: at a scroll of 1200, a width of 1000
        // and a target of 2, it is 800.
        scroller.startScroll(getScrollX(), 0, page * getWidth() - getScrollX(), 0, SNAP_DURATION_MS);
        postInvalidateOnAnimation();
    }

    private void endDrag() {
        dragging = false;
        // A recycled tracker must not be used again, so the field is cleared and the next gesture
        // obtains a new one.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Page dots are drawn over the pages, centred near the bottom, and stay on screen while
     * scrolling.
     */
    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Pages are drawn first, so the dots sit on top of them.
        super.dispatchDraw(canvas);

        final int count = getChildCount();
        // A single page gets no dots.
        if (count < 2) {
            return;
        }

        final float density = getResources().getDisplayMetrics().density;
        final float radius = 4 * density;
        final float spacing = 16 * density;
        final float y = getHeight() - 16 * density;
        // The canvas moves with the scrolled content, so getScrollX is added to keep the dots
        // still. The row is centred: with 3 dots at density 2 the spacing is 32 px, and the first
        // dot sits 32 px left of centre.
        final float startX = getScrollX() + (getWidth() - (count - 1) * spacing) / 2;

        for (int i = 0; i < count; i++) {
            indicatorPaint.setColor(i == selectedPage ? indicatorColorSelected : indicatorColorUnselected);
            canvas.drawCircle(startX + i * spacing, y, radius, indicatorPaint);
        }
    }
}
