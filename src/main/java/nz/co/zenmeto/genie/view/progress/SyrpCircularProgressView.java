/*
 * Draws a round-capped ring centred in the largest square that fits inside the padding, in one of
 * two modes chosen by setIndeterminate. In determinate mode, setProgress stores the target and
 * starts a linear animator from the value currently drawn; the animator's updates write
 * shownProgress and redraw, and onDraw turns shownProgress into a sweep starting at the top. In
 * indeterminate mode, a repeating animator writes spinFraction from 0 to 1, and onDraw derives
 * both the arc's start angle and its length from it. updateSpinning starts or stops that animator
 * whenever the mode, attachment or visibility changes. Detaching cancels both animators.
 */
package nz.co.zenmeto.genie.view.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import nz.co.zenmeto.genie.R;

/**
 * Circular progress ring. Determinate mode fills the ring to progress / maxProgress, animating
 * each change; indeterminate mode spins an arc whose length grows and shrinks.
 */
public class SyrpCircularProgressView extends View
{
    /**
     * Milliseconds a determinate change takes to reach its target; a new setProgress within that
     * time restarts from wherever the ring has got to.
     */
    private static final long PROGRESS_ANIMATION_DURATION = 400;
    /**
     * Milliseconds per indeterminate cycle; in one cycle the arc's start turns twice, since onDraw
     * multiplies spinFraction by 720 degrees.
     */
    private static final long SPIN_DURATION = 1200;
    /**
     * Shortest and longest arc in degrees; at spinFraction 0 the arc is 15 degrees, so it never
     * vanishes, and at 0.5 it reaches 270.
     */
    private static final float MIN_SWEEP = 15f;
    private static final float MAX_SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Eases the sine wave so the arc lengthens quickly and stays long for much of the middle of
     * each cycle.
     */
    private final DecelerateInterpolator sweepInterpolator = new DecelerateInterpolator();

    /**
     * Progress is drawn as a fraction of this; at zero or below, onDraw draws nothing in
     * determinate mode.
     */
    private float maxProgress = 100f;
    /**
     * progress is the target that getProgress returns; shownProgress is the animated value onDraw
     * uses, which lags behind by up to PROGRESS_ANIMATION_DURATION.
     */
    private float progress;
    private float shownProgress;
    private boolean indeterminate;
    private int color;

    /**
     * Only the latest progress animator is kept; setProgress cancels the previous one before
     * replacing it.
     */
    private ValueAnimator progressAnimator;
    /**
     * Non-null only while spinning; stopSpinning sets it to null so that updateSpinning creates a
     * fresh one next time.
     */
    private ValueAnimator spinAnimator;
    /**
     * Position in the current cycle, from 0 to 1; it keeps its last value after spinning stops.
     */
    private float spinFraction;

    public SyrpCircularProgressView(Context context)
    {
        super(context);
        init();
    }

    public SyrpCircularProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        color = getResources().getColor(R.color.colorAccent);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 4 dp in pixels, e.g. 8 px at density 2; onDraw insets the ring by half this width so the
        // stroke is not clipped at the edges.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(color);
    }

    public float getProgress()
    {
        return progress;
    }

    public void setMaxProgress(float maxProgress)
    {
        this.maxProgress = maxProgress;
        // Redraws with the current shownProgress and no animation, so the ring jumps to the new
        // fraction.
        invalidate();
    }

    /**
     * The ring moves to the new value over a short animation; getProgress returns it at once.
     */
    public void setProgress(float progress)
    {
        this.progress = progress;

        if (progressAnimator != null)
        {
            progressAnimator.cancel();
        }
        // Starting from shownProgress rather than the old target makes an interrupted animation
        // continue from where the ring is drawn.
        progressAnimator = ValueAnimator.ofFloat(shownProgress, progress);
        progressAnimator.setDuration(PROGRESS_ANIMATION_DURATION);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(animation ->
        {
            shownProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        progressAnimator.start();
    }

    public boolean isIndeterminate()
    {
        return indeterminate;
    }

    public void setIndeterminate(boolean indeterminate)
    {
        // Only a real change re-evaluates the spin.
        boolean changed = this.indeterminate != indeterminate;
        this.indeterminate = indeterminate;

        if (changed)
        {
            updateSpinning();
        }
        invalidate();
    }

    public int getColor()
    {
        return color;
    }

    public void setColor(int color)
    {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // A view that was set indeterminate before it was attached starts spinning here.
        updateSpinning();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Both animators stop here, so neither keeps invalidating a view that has left the window.
        stopSpinning();
        if (progressAnimator != null)
        {
            progressAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding this view or an ancestor stops the spin, and showing it again restarts it.
        updateSpinning();
    }

    /**
     * The spin runs only while indeterminate, attached and shown.
     */
    private void updateSpinning()
    {
        if (indeterminate && isAttachedToWindow() && isShown())
        {
            // A spin that is already running is left alone, so repeated calls keep the current
            // cycle.
            if (spinAnimator == null)
            {
                spinAnimator = ValueAnimator.ofFloat(0f, 1f);
                spinAnimator.setDuration(SPIN_DURATION);
                spinAnimator.setInterpolator(new LinearInterpolator());
                spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
                spinAnimator.addUpdateListener(animation ->
                {
                    spinFraction = (float) animation.getAnimatedValue();
                    invalidate();
                });
                spinAnimator.start();
            }
        }
        else
        {
            stopSpinning();
        }
    }

    private void stopSpinning()
    {
        if (spinAnimator != null)
        {
            spinAnimator.cancel();
            spinAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // For example, a 200x100 view without padding gives size 100, left 50 and top 0, and with
        // a 4 px stroke the bounds run from (52, 2) to (148, 98).
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);

        if (indeterminate)
        {
            // The arc turns once per cycle while its length grows to MAX_SWEEP and shrinks back.
            float wave = (float) Math.sin(Math.PI * spinFraction);
            float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * sweepInterpolator.getInterpolation(wave);
            // The -90 offset starts the arc at the top.
            canvas.drawArc(bounds, 360f * spinFraction * 2 - 90f, sweep, false, paint);
        }
        else if (maxProgress > 0)
        {
            // Clamped to one full circle, so progress above maxProgress draws a whole ring; e.g.
            // 25 of 100 gives a 90 degree arc clockwise from the top.
            float sweep = 360f * Math.min(1f, shownProgress / maxProgress);
            canvas.drawArc(bounds, -90f, sweep, false, paint);
        }
    }
}
