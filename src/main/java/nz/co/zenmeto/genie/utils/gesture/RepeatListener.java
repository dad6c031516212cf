/*
 * Turns a touch-and-hold on a view into repeated click callbacks. A press fires one click at once
 * and posts handlerRunnable after initialInterval. The runnable re-posts itself and clicks again
 * on every run: the first eleven runs wait normalInterval before the next one, and later runs wait
 * fasterInterval. Release or cancel removes the pending runnable and clears the view's pressed
 * state. onTouch and the runnable share the handler, the repeat counter and downView, so the
 * runnable may only run between a down and its matching up.
 */
package nz.co.zenmeto.genie.utils.gesture;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class RepeatListener implements View.OnTouchListener
{
    /**
     * The no-argument Handler is bound to the Looper of the thread that builds the listener, so
     * the repeats run on that thread.
     */
    private Handler handler = new Handler();

    private int initialInterval;
    private int fasterInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private int normalIntervalRepeats;
    private View downView;

    private Runnable handlerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // The counter rises from 0 to 11 over the first eleven runs, each of which posts the
            // next run after normalInterval; from the twelfth run on, fasterInterval is used.
            if (normalIntervalRepeats > 10)
            {
                handler.postDelayed(this, fasterInterval);
            }
            else
            {
                normalIntervalRepeats++;
                handler.postDelayed(this, normalInterval);
            }
            // The click fires after the next run is posted, and it targets the view stored by
            // ACTION_DOWN.
            clickListener.onClick(downView);
        }
    };

    /**
     * @param initialInterval The interval before first click event
     * @param normalInterval  The interval before second and subsequent click
     *                        events
     * @param clickListener   The OnClickListener, that will be called
     *                        periodically
     */
    public RepeatListener(int initialInterval, int normalInterval, View.OnClickListener clickListener)
    {
        // fasterInterval equals normalInterval here, so repeats never speed up.
        this(initialInterval, normalInterval, normalInterval, clickListener);
    }

    public RepeatListener(int initialInterval, int normalInterval, int fasterInterval, View.OnClickListener clickListener)
    {
        if (clickListener == null)
        {
            throw new IllegalArgumentException("null runnable");
        }
        if (initialInterval < 0 || normalInterval < 0)
        {
            throw new IllegalArgumentException("negative interval");
        }

        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
        this.fasterInterval = fasterInterval;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Resetting the counter makes every new press start again at normalInterval.
                normalIntervalRepeats = 0;
                // Any pending run is removed before the new post, so only one repeat chain exists
                // at a time.
                handler.removeCallbacks(handlerRunnable);
                handler.postDelayed(handlerRunnable, initialInterval);
                downView = view;
                downView.setPressed(true);
                downView.setFocusableInTouchMode(true);
                downView.requestFocusFromTouch();
                // This first click happens immediately on press, so initialInterval is the gap
                // before the second click.
                clickListener.onClick(view);
                // Returning true consumes the gesture, so the later UP or CANCEL events reach this
                // listener.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(handlerRunnable);
                downView.setFocusableInTouchMode(false);
                downView.setPressed(false);
                downView = null;
                return true;
        }

        // Other actions, such as moves, are not consumed and leave the repeat running.
        return false;
    }
}
