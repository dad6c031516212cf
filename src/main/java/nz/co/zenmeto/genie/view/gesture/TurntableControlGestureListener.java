/*
 * Adapts the circular gesture handling to a turntable: a touch that lands on the circle drags the
 * start dog with the end dog following, and a touch that lifts near where it began jumps the
 * turntable to the slice under the finger. Move events only record the latest finger position; a
 * background thread started by enableDragListening replays it onto the view's thread every 50 ms
 * through updateDogsPositions, which also validates dog positions after each step.
 * disableDragListening ends that loop.
 */
package nz.co.zenmeto.genie.view.gesture;

import android.view.MotionEvent;

import nz.co.zenmeto.genie.utils.math.EuclideanPoint;
import nz.co.zenmeto.genie.view.control.CircularControlView;
import nz.co.zenmeto.genie.view.control.ControlView;
import nz.co.zenmeto.genie.view.control.TurntableControlView;
import nz.co.zenmeto.middleware.Geometry;
import nz.co.zenmeto.middleware.Point;
import nz.co.zenmeto.middleware.SpinDirection;

public class TurntableControlGestureListener extends CircularControlGestureListener {

    private TurntableControlView turntableControlView;
    private boolean isDragging;
    private EuclideanPoint dragPosition;
    private boolean isListeningDragEvent;
    private int action;

    public TurntableControlGestureListener(CircularControlView cView, int maxAngleDegrees) {
        super(cView, maxAngleDegrees);

        // cView must be a TurntableControlView or the cast fails; tap checking is switched on so
        // small finger motion during a tap leaves the dogs in place.
        turntableControlView = (TurntableControlView) cView;
        enableTapChecking = true;
    }

    /**
     * Being private, this is separate from the base class method and is only reached from this
     * class's onTouchEvent; it also resets the turntable's dog positions.
     */
    private void resetPreviousTouchPositions() {
        mPrevEndDogPosition = null;
        mPrevStartDogPosition = null;
        mPrevActiveCameraIconPosition = null;

        turntableControlView.resetDogPositions();
    }

    public void disableDragListening() {
        isListeningDragEvent = false;
    }

    public void enableDragListening() {
        isListeningDragEvent = true;
        // Each pass posts the last drag position to the view's thread, so the dogs keep being
        // updated at that position even when no new move events arrive; the loop ends within one
        // sleep after disableDragListening.
        Thread thread = new Thread(() -> {
            while (isListeningDragEvent) {
                if (isDragging) {
                    cView.post(() -> updateDogsPositions(dragPosition, true, action));
                }

                try {
                    Thread.sleep(NOTIFY_POSITION_UPDATED_ON_MOVE_INTERVAL_MILLIS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed whenever the view disallows either moving
        // to a frame or editing end points.
        if (!cView.canMoveToFrame() || !cView.canEditEndPoints()) {
            return false;
        }

        EuclideanPoint touchedPoint = new EuclideanPoint(event.getX(), event.getY());

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only start-dog dragging is started here; a touch off the circle leaves tapTypeMode
            // as it was.
            if (turntableControlView.touchPointIsOnCircle(touchedPoint)) {
                // ... set tap mode and cache the tap start position
                tapTypeMode = ControlView.TapTypeMode.StartDogTapMode;
                assignStartPosition(touchedPoint);
            }

            isDragging = false;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE
                && !turntableControlView.turntableAtEnd) {
            // remember the drag position, the drag listening thread updates the dogs' positions
            if (cView.getControlType() != ControlView.ControlType.Continuous
                    && (tapTypeMode == ControlView.TapTypeMode.StartDogTapMode
                    || tapTypeMode == ControlView.TapTypeMode.EndDogTapMode)) {
                // Nothing moves here; the drag thread applies dragPosition. Moves are ignored
                // while the turntable is at its end.
                dragPosition = touchedPoint;
                action = event.getAction();
                isDragging = true;
                cView.postInvalidate();
                return true;
            }

            if (tapTypeMode == ControlView.TapTypeMode.IconTapMode) {
                dragPosition = touchedPoint;
                action = event.getAction();
                isDragging = true;
            }

            cView.postInvalidate();
            return true;

        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (tapTypeMode != ControlView.TapTypeMode.NoneTapMode) {
                tapTypeMode = ControlView.TapTypeMode.NoneTapMode;

                boolean notifyChanges = true;
                // The tap is checked before the final update, against the angle recorded on
                // ACTION_DOWN.
                boolean checkForTapping = checkForTappingAction(touchedPoint);

                updateDogsPositions(touchedPoint, notifyChanges, event.getAction());

                if (checkForTapping) {

                    // The angle is measured at the centre from a point 100 units below it, since
                    // screen y grows downward, to the lift point, in the view's spin direction.
                    Point c = new Point(cView.getCentre().x, cView.getCentre().y);
                    Point c1 = new Point(cView.getCentre().x, cView.getCentre().y + 100);
                    Point p = new Point(event.getX(), event.getY());

                    SpinDirection direction = cView.isClockWise()
                            ? SpinDirection.Clockwise
                            : SpinDirection.CounterClockwise;

                    ((TurntableControlView) cView).jumpToSlice(Geometry.angleFromPoints(c, c1, p, direction));

                } else {
                    cView.onTouchFinished();
                }
            }

            resetPreviousTouchPositions();

            // After UP or CANCEL the timer stops re-applying the last drag position.
            isDragging = false;
        }

        cView.postInvalidate();

        return true;
    }

    @Override
    protected void updateDogsPositions(EuclideanPoint point, boolean shouldNotify, int action) {
        super.updateDogsPositions(point, shouldNotify, action);

        // Runs after every update, including those posted by the drag thread.
        turntableControlView.validateDogPositions();
    }
}
