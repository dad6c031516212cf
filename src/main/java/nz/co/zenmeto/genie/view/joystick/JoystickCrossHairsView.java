/*
 * Turns touch drags on an embedded bugstick Joystick, or game controller stick and hat input, into
 * signed horizontal and vertical offsets for up to two AxisObjects, reported through Listener.
 * Each path ends in onJoystickHorizontalDrag or onJoystickVerticalDrag, which record the last
 * offset and a timestamp. ensureFutureJoystickEvent arms a Handler runnable that re-sends those
 * recorded offsets every JOYSTICK_TIMEOUT ms while either is nonzero, so a held stick keeps
 * producing events. Callers assign axes with setupForAxis, then call hideUnusedAxis to hide the
 * crosshair of an empty slot and lock the joystick's motion to the axes in use.
 */
package nz.co.zenmeto.genie.view.joystick;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jmedeisis.bugstick.Joystick;

import timber.log.Timber;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.control.JoystickHelper;

public class JoystickCrossHairsView extends FrameLayout {

    /**
     * Serves both as the re-send delay for the pending runnable and as the idle time after which
     * the runnable counts the last offsets as stale and dispatches them again.
     */
    private final long JOYSTICK_TIMEOUT = 200;

    /**
     * Says which crosshair and which slot an AxisObject fills; setupForAxis reads it through
     * getJoystickAxis().
     */
    public enum JoystickAxis {
        VERTICAL,
        HORIZONTAL
    }

    private ImageView verticalCrosshairs;
    private ImageView horizontalCrosshairs;
    private ImageView joystickThumb;

    private AxisObject verticalAxis;
    private AxisObject horizontalAxis;

    /**
     * Defaults to true, so onMeasure forces a square until setConstraintJoystickToSquare(false) is
     * called.
     */
    private boolean constrainToSquare = true;

    private Joystick joystick;

    private Listener listener;

    private Handler handler;

    /**
     * Last dispatched offsets. The runnable re-sends them and keeps rescheduling only while at
     * least one is nonzero, so a drag or controller input that ends at 0 stops the repeat.
     */
    private double previousVerticalOffset;
    private double previousHorizontalOffset;

    /**
     * Wall-clock millis of the last dispatch, set by both drag helpers, including re-sends made by
     * the runnable.
     */
    private long previousJoystickEventTime;

    private void ensureFutureJoystickEvent() {
        // Removing first keeps at most one pending copy, so repeated drags push the deadline back
        // instead of stacking callbacks.
        handler.removeCallbacks(ensureJoystickEventDispatchedRunnable);
        handler.postDelayed(ensureJoystickEventDispatchedRunnable, JOYSTICK_TIMEOUT);
    }

    /**
     * Re-sends the last offsets when no drag has been dispatched for JOYSTICK_TIMEOUT ms, so a
     * stick held still keeps driving its axes. It reschedules itself while either offset is
     * nonzero, and onUp or detaching the view cancels it.
     */
    private Runnable ensureJoystickEventDispatchedRunnable = () -> {
        long currentTimeInMillis = System.currentTimeMillis();

        Timber.d("ensureJoystickEventDispatchedRunnable run loop");
        // Math.abs makes a wall clock that jumped backwards still count as elapsed time. Each
        // re-send sets previousJoystickEventTime again, so the repeat interval stays about
        // JOYSTICK_TIMEOUT.
        long diff = currentTimeInMillis - previousJoystickEventTime;

        if (Math.abs(diff) >= JOYSTICK_TIMEOUT) {
            Timber.d("ensureJoystickEventDispatchedRunnable run loop joystick expired");
            if (joystick.getMotionConstraint() == Joystick.MotionConstraint.HORIZONTAL) {
                onJoystickHorizontalDrag(previousHorizontalOffset);
            } else if (joystick.getMotionConstraint() == Joystick.MotionConstraint.VERTICAL) {
                onJoystickVerticalDrag(previousVerticalOffset);
            } else {
                onJoystickHorizontalDrag(previousHorizontalOffset);
                onJoystickVerticalDrag(previousVerticalOffset);
            }
        }

        if (previousVerticalOffset != 0
                || previousHorizontalOffset != 0) {
            ensureFutureJoystickEvent();
        }
    };

    public JoystickCrossHairsView(Context context) {
        super(context);
        init();
    }

    public JoystickCrossHairsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JoystickCrossHairsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The no-argument Handler binds to the looper of the constructing thread, which is the
        // thread that the runnable, and so the re-sent listener calls, run on.
        handler = new Handler();

        LayoutInflater.from(getContext()).inflate(R.layout.view_joystick_crosshairs, this, true);

        verticalCrosshairs = findViewById(R.id.view_joystick_vertical_crosshair);
        horizontalCrosshairs = findViewById(R.id.view_joystick_horizontal_crosshair);
        joystickThumb = findViewById(R.id.view_joystick_thumb);
        joystick = findViewById(R.id.view_joystick_widget);

        joystick.setJoystickListener(new com.jmedeisis.bugstick.JoystickListener() {
            @Override
            public void onDown() {
                joystickThumb.setImageResource(R.drawable.ic_joystick_thumb);
            }

            @Override
            public void onDrag(float degrees, float offset) {
                long currentTimeInMillis = System.currentTimeMillis();

                // In a constrained mode the offset is given a sign from the drag angle. For
                // example, with HORIZONTAL constraint, degrees 180 and offset 0.6 report -0.6.
                // With VERTICAL constraint, only degrees exactly -90 is negated.
                if (joystick.getMotionConstraint() == Joystick.MotionConstraint.HORIZONTAL) {
                    if (Math.abs(degrees) == 180) {
                        offset = -offset;
                    }
                    onJoystickHorizontalDrag(offset);
                } else if (joystick.getMotionConstraint() == Joystick.MotionConstraint.VERTICAL) {
                    if (degrees == -90) {
                        offset = -offset;
                    }
                    onJoystickVerticalDrag(offset);
                } else {
                    // In free mode the drag is split into x and y parts. For example, degrees 30
                    // and offset 1 give a horizontal offset of about 0.866 and a vertical offset
                    // of 0.5.
                    double horizontalOffset = Math.cos(Math.toRadians(degrees)) * offset;
                    double verticalOffset = Math.sin(Math.toRadians(degrees)) * offset;
                    onJoystickHorizontalDrag(horizontalOffset);
                    onJoystickVerticalDrag(verticalOffset);
                }

                ensureFutureJoystickEvent();
            }

            @Override
            public void onUp() {
                // The listener is dereferenced with no null check, so setListener must come before
                // the first touch. Cancelling the runnable stops re-sends, but the recorded
                // offsets stay as they were.
                listener.onJoystickUp(horizontalAxis, verticalAxis);
                handler.removeCallbacks(ensureJoystickEventDispatchedRunnable);
            }
        });

        requestLayout();
    }

    /**
     * The offset is recorded and the timestamp updated even when no horizontal axis is assigned.
     * The listener is called only for an assigned axis, so a dispatch needs a listener only when
     * that axis is set.
     */
    private void onJoystickHorizontalDrag(double offset) {
        previousHorizontalOffset = offset;
        if (horizontalAxis != null) {
            listener.onJoystickHorizontalDrag(offset, horizontalAxis);
        }
        previousJoystickEventTime = System.currentTimeMillis();
    }

    private void onJoystickVerticalDrag(double offset) {
        previousVerticalOffset = offset;
        if (verticalAxis != null) {
            listener.onJoystickVerticalDrag(offset, verticalAxis);
        }
        previousJoystickEventTime = System.currentTimeMillis();
    }

    private void setCrossHairsPosition(float positionX, float positionY) {
        long currentTimeInMillis = System.currentTimeMillis();

        long diff = Math.abs(currentTimeInMillis - previousJoystickEventTime);

        boolean recentlyMovedJoystick = false;

        if (diff < JOYSTICK_TIMEOUT) {
            recentlyMovedJoystick = true;
        } else if (diff == JOYSTICK_TIMEOUT) {
            recentlyMovedJoystick = true;
        }

        boolean horizontalCompleteMotion = false;
        boolean verticalCompleteMotion = false;

        // start is half the joystick size minus half the thumb size, computed in integer pixels,
        // which puts the thumb centred. end moves away from it by start times the position (-1 to
        // 1). For example, joystick width 200 and thumb width 40 give start 80, and positionX -0.5
        // gives end 40.
        float startCrosshairsX = (joystick.getWidth() / 2) - (joystickThumb.getWidth() / 2);
        float endCrosshairsX = startCrosshairsX + ((joystick.getWidth() / 2) - (joystickThumb.getWidth() / 2)) * positionX;
        float startCrosshairsY = (joystick.getHeight() / 2) - (joystickThumb.getHeight() / 2);
        float endCrosshairsY = startCrosshairsY + ((joystick.getHeight() / 2) - (joystickThumb.getHeight() / 2)) * positionY;

        float horizontalDragOffset = 0.0f;
        float verticalDragOffset = 0.0f;

        if (positionX == 0) {
            if (positionY > 0) {
                recentlyMovedJoystick = true;
            } else if (positionY == 0) {
                recentlyMovedJoystick = false;
            } else {
                recentlyMovedJoystick = true;
            }
        }

        joystickThumb.setImageResource(R.drawable.ic_joystick_thumb);

        // The thumb moves only along the unconstrained axes, and only those axes are dispatched.
        if (joystick.getMotionConstraint() == Joystick.MotionConstraint.NONE) {
            horizontalCompleteMotion = true;
            verticalCompleteMotion = true;
            joystickThumb.setX(endCrosshairsX);
            joystickThumb.setY(endCrosshairsY);
        } else if (joystick.getMotionConstraint() == Joystick.MotionConstraint.HORIZONTAL) {
            horizontalCompleteMotion = true;
            joystickThumb.setX(endCrosshairsX);
        } else if (joystick.getMotionConstraint() == Joystick.MotionConstraint.VERTICAL) {
            verticalCompleteMotion = true;
            joystickThumb.setY(endCrosshairsY);
        }

        // Both branches give back the input position. In the example above, ratio 40/80 = 0.5
        // yields -(1 - 0.5) = -0.5. A position of exactly 0 leaves the offset at 0, which is still
        // dispatched and, once both offsets are 0, ends the re-send loop.
        if (horizontalCompleteMotion) {
            if (endCrosshairsX > startCrosshairsX) {
                float difference = endCrosshairsX - startCrosshairsX;
                horizontalDragOffset = difference / startCrosshairsX;
            } else if (endCrosshairsX < startCrosshairsX) {
                float ratio = endCrosshairsX / startCrosshairsX;
                horizontalDragOffset = -(1 - ratio);
            }

            onJoystickHorizontalDrag(horizontalDragOffset);
        }

        if (verticalCompleteMotion) {
            if (endCrosshairsY > startCrosshairsY) {
                float difference = endCrosshairsY - startCrosshairsY;
                verticalDragOffset = difference / startCrosshairsY;
            } else if (endCrosshairsY < startCrosshairsY) {
                float ratio = endCrosshairsY / startCrosshairsY;
                verticalDragOffset = -(1 - ratio);
            }

            onJoystickVerticalDrag(verticalDragOffset);
        }

        // Arms a re-send even at 0, but the runnable stops rescheduling once both recorded offsets
        // are 0.
        ensureFutureJoystickEvent();
    }

    /**
     * Returns "horizontal, vertical", a single name when only one slot is filled, or an empty
     * string when neither is.
     */
    public String getAxisNames() {
        StringBuilder names = new StringBuilder();

        if (horizontalAxis != null) {
            names.append(horizontalAxis.getName());
        }

        if (verticalAxis != null) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(verticalAxis.getName());
        }

        return names.toString();
    }

    public AxisObject getHorizontalAxis() {
        return horizontalAxis;
    }

    public ImageView getJoystickThumb() {
        return joystickThumb;
    }

    public AxisObject getVerticalAxis() {
        return verticalAxis;
    }

    public boolean hasAxisInUse() {
        return verticalAxis != null
                || horizontalAxis != null;
    }

    /**
     * Re-applies the current square setting so a layout pass follows. If both slots are empty,
     * both crosshairs are hidden and the constraint ends as HORIZONTAL, because that branch runs
     * last.
     */
    public void hideUnusedAxis() {
        setConstraintJoystickToSquare(constrainToSquare);
        if (horizontalAxis != null && verticalAxis != null) {
            joystick.setMotionConstraint(Joystick.MotionConstraint.NONE);
        } else {
            if (horizontalAxis == null) {
                horizontalCrosshairs.setVisibility(GONE);
                joystick.setMotionConstraint(Joystick.MotionConstraint.VERTICAL);
            }

            if (verticalAxis == null) {
                verticalCrosshairs.setVisibility(GONE);
                joystick.setMotionConstraint(Joystick.MotionConstraint.HORIZONTAL);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels any pending re-send so that it neither calls the listener nor holds the view
        // after detaching.
        handler.removeCallbacks(ensureJoystickEventDispatchedRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (constrainToSquare) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            // take the min of width and height
            int size = widthSize >= heightSize ? heightSize : widthSize;
            // measure the same for both dimensions (e.g. 64dp x 64dp)
            int squareMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            super.onMeasure(squareMeasureSpec, squareMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * historyPos is passed unchanged to JoystickHelper for each axis lookup. The resulting x and y
     * drive the thumb and dispatch in setCrossHairsPosition.
     */
    public void processInput(MotionEvent event, int historyPos) {
        InputDevice mInputDevice = event.getDevice();

        // Fall back to the hat axes when the stick axes are centred
        float x = JoystickHelper.getCenteredAxis(event, mInputDevice,
                MotionEvent.AXIS_X, historyPos);
        if (x == 0) {
            x = JoystickHelper.getCenteredAxis(event, mInputDevice,
                    MotionEvent.AXIS_HAT_X, historyPos);
        }

        float y = JoystickHelper.getCenteredAxis(event, mInputDevice,
                MotionEvent.AXIS_Y, historyPos);
        if (y == 0) {
            y = JoystickHelper.getCenteredAxis(event, mInputDevice,
                    MotionEvent.AXIS_HAT_Y, historyPos);
        }

        setCrossHairsPosition(x, y);
    }

    /**
     * Clears only the axis slots. Crosshair visibility, tints and the motion constraint stay as
     * they were until setupForAxis or hideUnusedAxis runs again.
     */
    public void reset() {
        horizontalAxis = null;
        verticalAxis = null;
    }

    public void setConstraintJoystickToSquare(boolean constrainJoystickToSquare) {
        constrainToSquare = constrainJoystickToSquare;
        requestLayout();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A second axis of the same kind replaces the earlier one in its slot. The crosshair is made
     * visible, and hideUnusedAxis has to be called afterwards to update the motion constraint.
     */
    public void setupForAxis(AxisObject selectedAxis) {
        ImageView axisCrossHair;

        if (selectedAxis.getJoystickAxis() == JoystickAxis.VERTICAL) {
            axisCrossHair = verticalCrosshairs;
        } else {
            axisCrossHair = horizontalCrosshairs;
        }

        if (selectedAxis.getJoystickAxis() == JoystickAxis.HORIZONTAL) {
            horizontalAxis = selectedAxis;
        } else {
            verticalAxis = selectedAxis;
        }

        axisCrossHair.setVisibility(VISIBLE);
        // Clearing first leaves only the new tint. SRC_ATOP tints only the crosshair's drawn
        // pixels with the axis colour at full alpha.
        axisCrossHair.clearColorFilter();
        axisCrossHair.setColorFilter(selectedAxis.getColor(Constants.FULL_ALPHA), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Offsets are signed, roughly -1 to 1, with the sign taken from the drag angle or the input
     * position. Re-sends repeat the last value on the Handler's thread.
     */
    public interface Listener {
        void onJoystickHorizontalDrag(double offset, AxisObject axis);
        void onJoystickUp(AxisObject horizontalAxis, AxisObject verticalAxis);
        void onJoystickVerticalDrag(double offset, AxisObject axis);
    }
}
