/*
 * Turns press-and-hold into repeated callbacks. A down event fires one callback, then schedules a
 * runnable that calls onTouchRepeat after every repeat delay while the view stays pressed. The
 * defaults are 500 ms before the first repeat and 200 ms after that.
 */
package nz.co.zenmeto.genie.utils.touch;

import android.view.MotionEvent;
import android.view.View;

public abstract class OnTouchContinuousListener implements View.OnTouchListener
{

    private final int mInitialRepeatDelay;
    private final int mNormalRepeatDelay;
    private View mView;
    private boolean isInitialTouch = true;

    public OnTouchContinuousListener()
    {
        mInitialRepeatDelay = 500;
        mNormalRepeatDelay = 200;
    }

    public OnTouchContinuousListener(int initialRepeatDelay, int repeatDelay)
    {
        this.mInitialRepeatDelay = initialRepeatDelay;
        this.mNormalRepeatDelay = repeatDelay;
    }

    private final Runnable repeatRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (mView.isPressed())
            {
                onTouchRepeat(mView);
                mView.postDelayed(repeatRunnable, mNormalRepeatDelay);
            }
        }
    };

    public abstract void onTouchRepeat(View view);

    public abstract void onInitialTouch(View view);

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Removes any repeat runnable still queued from an earlier press, so two loops never
            // run at once.
            view.removeCallbacks(repeatRunnable);
            mView = view;

            // A second down with no up or cancel in between counts as a repeat, not a new initial
            // touch.
            if (isInitialTouch)
            {
                onInitialTouch(mView);
                isInitialTouch = false;
            } else
            {
                onTouchRepeat(mView);
            }
            mView.postDelayed(repeatRunnable, mInitialRepeatDelay);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            isInitialTouch = true;
        }
        // Leaving the event unconsumed lets the view's own touch handling run, and that handling
        // sets the pressed state the repeat loop checks.
        return false;
    }
}
