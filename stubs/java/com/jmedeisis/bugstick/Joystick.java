/*
 * Stand-in for com.jmedeisis.bugstick.Joystick (Bugstick joystick library, not served by any
 * registry). A FrameLayout whose first child is the stick: on touch the stick follows the finger
 * within the layout, along the allowed axes, and returns to the centre on release. Written from
 * the app's calls.
 */
package com.jmedeisis.bugstick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class Joystick extends FrameLayout
{
    public enum MotionConstraint
    {
        NONE,
        HORIZONTAL,
        VERTICAL
    }

    private JoystickListener listener;
    private MotionConstraint motionConstraint = MotionConstraint.NONE;

    public Joystick(Context context)
    {
        super(context);
    }

    /**
     * Here attrs reach only FrameLayout, so no joystick setting given in XML takes effect, unlike
     * the library's Joystick, which reads its own layout attributes.
     */
    public Joystick(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public Joystick(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setJoystickListener(JoystickListener listener)
    {
        this.listener = listener;
    }

    public MotionConstraint getMotionConstraint()
    {
        return motionConstraint;
    }

    public void setMotionConstraint(MotionConstraint motionConstraint)
    {
        this.motionConstraint = motionConstraint;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isEnabled())
        {
            return false;
        }
        View stick = getChildCount() > 0 ? getChildAt(0) : null;
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null)
                {
                    listener.onDown();
                }
                // fall through: the stick jumps to the touch point
            case MotionEvent.ACTION_MOVE:
                float dx = motionConstraint == MotionConstraint.VERTICAL ? 0 : event.getX() - getWidth() / 2f;
                float dy = motionConstraint == MotionConstraint.HORIZONTAL ? 0 : event.getY() - getHeight() / 2f;
                float travel = getTravel(stick);
                float distance = (float) Math.hypot(dx, dy);
                if (distance > travel)
                {
                    dx = dx * travel / distance;
                    dy = dy * travel / distance;
                }
                if (stick != null)
                {
                    stick.setTranslationX(dx);
                    stick.setTranslationY(dy);
                }
                if (listener != null)
                {
                    float degrees = (float) Math.toDegrees(Math.atan2(-dy, dx));
                    listener.onDrag(degrees, travel > 0 ? Math.min(1f, distance / travel) : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stick != null)
                {
                    stick.animate().translationX(0).translationY(0).start();
                }
                if (listener != null)
                {
                    listener.onUp();
                }
                return true;
        }
        return false;
    }

    /**
     * How far the stick's centre may move from the layout's centre.
     */
    private float getTravel(View stick)
    {
        float size = Math.min(getWidth(), getHeight());
        if (stick != null)
        {
            size -= Math.max(stick.getWidth(), stick.getHeight());
        }
        return Math.max(size, 0) / 2f;
    }
}
