/*
 * Turns touch events on a circular control into rotations of the start dog, end dog or active
 * camera icon, keeping the camera stuck to a dog or clamped between them. onTouchEvent picks a
 * target on ACTION_DOWN, feeds each move through updateDogsPositions, and on ACTION_UP or
 * ACTION_CANCEL applies a final notifying update and clears the per-drag state. Each drag measures
 * angle changes against the previous touch angle held in the mPrev points, which start null and
 * are seeded by the first update of a drag. Notifications to the view are throttled, and a move
 * the view rejects locks that end-dog drag direction until the view accepts again.
 */
package nz.co.zenmeto.genie.view.gesture;

import android.view.MotionEvent;

import java.util.Date;

import nz.co.zenmeto.genie.utils.math.EuclideanPoint;
import nz.co.zenmeto.genie.utils.math.MathUtils;
import nz.co.zenmeto.genie.utils.math.PolarPoint;
import nz.co.zenmeto.genie.view.control.CircularControlView;
import nz.co.zenmeto.genie.view.control.ControlView;
import nz.co.zenmeto.genie.view.control.TurntableControlView;

/**
 * Turns touches on a CircularControlView into drags of the start dog, end dog or active camera
 * icon. The target is chosen on ACTION_DOWN and kept until ACTION_UP or ACTION_CANCEL.
 */
public class CircularControlGestureListener {

    /**
     * Minimum gap in ms between notifying updates during ACTION_MOVE; the turntable subclass also
     * uses it as its polling period.
     */
    protected static final long NOTIFY_POSITION_UPDATED_ON_MOVE_INTERVAL_MILLIS = 50;
    /**
     * Radius factor applied to the leash length when seeding mPrevActiveCameraIconPosition; only
     * the theta of that point is read afterwards.
     */
    protected static final double CAMERA_ICON_POSITION_RADIAL_SHIFT = 0.62;
    /**
     * Half the side of the square hit box, in touch coordinates, used by the three isOn checks;
     * the comparisons are strict, so a touch must fall inside a box 120 units wide.
     */
    private static final int TAP_AREA_RADIUS = 60;
    /**
     * Radians a step must exceed before mDraggingCw flips, so small jitter against the drag does
     * not reverse it; also the tolerance for the camera-between-dogs test.
     */
    protected static final float DELTA_THETA_MARGIN = 0.005f;
    protected CircularControlView cView;
    /**
     * Current drag target; it is NoneTapMode between gestures and after a down that hits nothing.
     */
    protected ControlView.TapTypeMode tapTypeMode = ControlView.TapTypeMode.NoneTapMode;

    /**
     * Polar reference passed to every toPolar call together with the view centre.
     */
    protected PolarPoint absoluteZeroPosition;

    /**
     * Last touch angle for the current drag of each target; null means the next update only seeds
     * it. Only theta is read.
     */
    protected PolarPoint mPrevStartDogPosition;
    protected PolarPoint mPrevEndDogPosition;
    protected PolarPoint mPrevActiveCameraIconPosition;
    /**
     * Time in ms of the last notifying update, set at the start of updateDogsPositions.
     */
    protected long lastNotifyPositionUpdatedTime;
    private int maxAngleDegrees;
    /**
     * Drag direction with hysteresis; true means deltaTheta has been positive.
     */
    protected boolean mDraggingCw;

    /**
     * Direction in which end-dog drags are refused after the view rejected a move; NONE when
     * unconstrained.
     */
    private DirectionLocked directionLocked;
    /**
     * End dog angle recorded after each notification, restored when the view rejects a move or
     * when a constrained gesture ends.
     */
    protected float prevEndDogPositionTheta;
    /**
     * Touch angle where the tap began, written by assignStartPosition and read by
     * checkForTappingAction.
     */
    protected PolarPoint mStartTapPosition;
    /**
     * When true, notifying start-dog steps are dropped while the touch stays near
     * mStartTapPosition; false here and switched on by the turntable subclass.
     */
    protected boolean enableTapChecking;

    public CircularControlGestureListener(CircularControlView cView, int maxAngleDegrees) {
        this.cView = cView;
        this.maxAngleDegrees = maxAngleDegrees;
        absoluteZeroPosition = new PolarPoint(0, 0);
        directionLocked = DirectionLocked.NONE;
        prevEndTheta = 0.0f;
    }

    /**
     * Forces the next update of any target to reseed its previous angle, so no delta is computed
     * from a finished gesture.
     */
    private void resetPreviousTouchPositions() {
        mPrevEndDogPosition = null;
        mPrevStartDogPosition = null;
        mPrevActiveCameraIconPosition = null;
    }

    protected void assignStartPosition(EuclideanPoint euclideanPoint) {
        // Adds pi, the same shift updateDogsPositions applies, so the stored angle is comparable
        // with later touch angles.
        float theta = euclideanPoint.toPolar(cView.getCentre(), absoluteZeroPosition).theta + (float) Math.PI;
        mStartTapPosition = new PolarPoint(cView.getLeashLength(), theta);
    }

    /**
     * Precondition: assignStartPosition must have run, because mStartTapPosition is dereferenced.
     */
    protected boolean checkForTappingAction(EuclideanPoint euclideanPoint) {
        // get points of the touch position
        float theta = euclideanPoint.toPolar(cView.getCentre(), absoluteZeroPosition).theta + (float) Math.PI + 2 * (float) Math.PI;
        // The extra 2pi keeps the sum non-negative; % binds to the start angle alone, so that
        // angle is reduced first and the difference is reduced second.
        float deltaTheta = (theta - mStartTapPosition.theta % (2 * (float) Math.PI)) % (2 * (float) Math.PI);

        float radians = deltaTheta;
        // Wrap-around: a difference near 2pi is really a small negative turn, e.g. start 0.1 and
        // now 6.2 gives 6.1, which becomes about -0.18 when it exceeds MathUtils.ODD_DELTA_THETA.
        if (Math.abs(deltaTheta) > MathUtils.ODD_DELTA_THETA) {
            radians -= (2 * (float) Math.PI);
        }

        // A tap means the touch stayed within 0.05 rad of where it began, and it is recognised
        // only on a TurntableControlView.
        return Math.abs(radians) < 0.05f && cView instanceof TurntableControlView;
    }

    public ControlView.TapTypeMode getTapTypeMode() {
        return tapTypeMode;
    }

    public boolean onTouchEvent(MotionEvent event) {
        EuclideanPoint touchedPoint = new EuclideanPoint(event.getX(), event.getY());

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Targets are tried in order: camera icon, end dog, start dog, so where hit boxes
            // overlap the earlier one wins. Dogs are selectable only when the view allows editing
            // end points, the camera only when it can move to a frame.
            if (isOnActiveCameraIcon(touchedPoint) && cView.canMoveToFrame()) {
                // ... set tap mode
                tapTypeMode = ControlView.TapTypeMode.IconTapMode;
            } else if (isOnEndDog(touchedPoint) && cView.canEditEndPoints()) {
                tapTypeMode = ControlView.TapTypeMode.EndDogTapMode;
            } else if (isOnStartDog(touchedPoint) && cView.canEditEndPoints()) {
                tapTypeMode = ControlView.TapTypeMode.StartDogTapMode;
            } else if (cView.isOnDirectionalArrow(touchedPoint)) {
                // The arrow click is handled at once and starts no drag.
                cView.onDirectionArrowClicked();
                tapTypeMode = ControlView.TapTypeMode.NoneTapMode;
            } else {
                // ... none of the dogs or camera were touched
                tapTypeMode = ControlView.TapTypeMode.NoneTapMode;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // update dogs' or camera positions depending on the tap mode
            if ((cView.getControlType() == ControlView.ControlType.Continuous ||
                    (tapTypeMode != ControlView.TapTypeMode.StartDogTapMode &&
                            tapTypeMode != ControlView.TapTypeMode.EndDogTapMode)) && tapTypeMode != ControlView.TapTypeMode.IconTapMode) {
                // ... no dog was selected to be move so there's no need to recalc dogs positions
                cView.invalidate();
                // Reached when no dog or camera drag is active, or when a dog is dragged on a
                // continuous control: nothing moves and the view only redraws.
                return true;
            }

            // Throttle: e.g. with the last notification at 1000 ms, a move at 1030 ms still moves
            // the target but does not notify, while a move at 1050 ms notifies.
            boolean shouldNotify =
                    (new Date().getTime() - lastNotifyPositionUpdatedTime >= NOTIFY_POSITION_UPDATED_ON_MOVE_INTERVAL_MILLIS);

            updateDogsPositions(touchedPoint, shouldNotify, event.getAction());
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (tapTypeMode == ControlView.TapTypeMode.StartDogTapMode ||
                    tapTypeMode == ControlView.TapTypeMode.EndDogTapMode ||
                    tapTypeMode == ControlView.TapTypeMode.IconTapMode) {
                // This final update always notifies, so the view learns the resting position.
                updateDogsPositions(touchedPoint, true, event.getAction());
            }

            // If the view had rejected an end-dog move, the end dog goes back to the last recorded
            // angle and the lock is lifted so the next gesture starts unconstrained.
            if (cView.isColorConstrained()) {
                cView.setColorConstrained(false);
                cView.getEndDogPosition().theta = prevEndDogPositionTheta;
                directionLocked = DirectionLocked.NONE;
            }

            resetPreviousTouchPositions();

            tapTypeMode = ControlView.TapTypeMode.NoneTapMode;
            cView.onTouchFinished();
        }

        cView.invalidate();

        return true;
    }

    /**
     * The icon's polar position is converted to screen coordinates around the view centre before
     * the box test.
     */
    protected boolean isOnActiveCameraIcon(EuclideanPoint fromPoint) {
        EuclideanPoint cameraEuclidianPos
                = cView.getActiveCameraPosition().toEuclidian(cView.getCentre());

        return
                (fromPoint.x > cameraEuclidianPos.x - TAP_AREA_RADIUS
                        && fromPoint.x < cameraEuclidianPos.x + TAP_AREA_RADIUS
                        && fromPoint.y > cameraEuclidianPos.y - TAP_AREA_RADIUS
                        && fromPoint.y < cameraEuclidianPos.y + TAP_AREA_RADIUS);
    }

    protected boolean isOnEndDog(EuclideanPoint fromPoint) {
        EuclideanPoint endPosition
                = cView.getEndDogPosition().toEuclidian(cView.getCentre());

        return
                (fromPoint.x > endPosition.x - TAP_AREA_RADIUS
                        && fromPoint.x < endPosition.x + TAP_AREA_RADIUS
                        && fromPoint.y > endPosition.y - TAP_AREA_RADIUS
                        && fromPoint.y < endPosition.y + TAP_AREA_RADIUS);
    }

    protected boolean isOnStartDog(EuclideanPoint fromPoint) {
        EuclideanPoint startPosition
                = cView.getStartDogPosition().toEuclidian(cView.getCentre());

        return
                (fromPoint.x > startPosition.x - TAP_AREA_RADIUS
                        && fromPoint.x < startPosition.x + TAP_AREA_RADIUS
                        && fromPoint.y > startPosition.y - TAP_AREA_RADIUS
                        && fromPoint.y < startPosition.y + TAP_AREA_RADIUS);
    }

    float prevEndTheta;

    /**
     * Rotates the current target by the angular change since the previous touch, then, if
     * shouldNotify survives the target's checks, asks the view to apply the camera position. The
     * first call of each drag only seeds the previous angle and never notifies.
     */
    protected synchronized void updateDogsPositions(EuclideanPoint toPoint, boolean shouldNotify, int action) {
        if (shouldNotify) {
            // The throttle clock restarts even when this update later returns early.
            lastNotifyPositionUpdatedTime = new Date().getTime();
        }

        float theta = toPoint.toPolar(cView.getCentre(), absoluteZeroPosition).theta + (float) Math.PI;
        float deltaTheta;

        if (tapTypeMode == ControlView.TapTypeMode.StartDogTapMode) {
            if (mPrevStartDogPosition == null) {
                mPrevStartDogPosition = new PolarPoint(cView.getLeashLength(), theta);
                shouldNotify = false;
            } else {
                // if both local angles are near zero it would create a huge difference between deltaTheta
                // so drag isn't smooth, to prevent this we add 2pi to radians
                deltaTheta = (theta + (2 * (float) Math.PI) - mPrevStartDogPosition.theta % (2 * (float) Math.PI)) % (2 * (float) Math.PI);

                // the next lines will fix this problem once again because we drag anti clock wise with -ve deltaTheta
                if (Math.abs(deltaTheta) > MathUtils.ODD_DELTA_THETA) {
                    // e.g. previous 6.2 and now 0.1 gives 0.1 + 6.2832 - 6.2 = 0.1832, which is
                    // kept; previous 0.1 and now 6.2 gives 12.3832 % 6.2832 = 6.1, which becomes
                    // -0.1832 when it exceeds ODD_DELTA_THETA.
                    deltaTheta -= (2 * (float) Math.PI);
                }

                // While the finger stays within 0.05 rad of where the tap began, notifying steps
                // are dropped so a tap does not rotate the dogs; non-notifying steps still apply.
                if (shouldNotify && enableTapChecking && checkForTappingAction(toPoint)) {
                    return;
                }

                // start dog is being moved, also move end dog to maintain leash length
                cView.getStartDogPosition().appendTheta(deltaTheta);

                final boolean prevClockWise = mDraggingCw;

                boolean currentClockWise = deltaTheta > 0;
                if (prevClockWise != currentClockWise && Math.abs(deltaTheta) > DELTA_THETA_MARGIN) {
                    // Only a step larger than DELTA_THETA_MARGIN flips direction; e.g. a -0.003
                    // rad wobble during a clockwise drag leaves mDraggingCw true.
                    mDraggingCw = !mDraggingCw;
                }

                mPrevStartDogPosition.theta = theta;
                // Both dogs rotate by the same delta, so the arc between them stays fixed.
                cView.getEndDogPosition().appendTheta(deltaTheta);
                // With this cleared, the end-dog branches of the notification block below are
                // skipped for start-dog drags.
                mPrevEndDogPosition = null;

                // Steps below this fixed threshold do not report a start change.
                if (Math.abs(deltaTheta) > 0.008702472724625467) {
                    cView.onStartPositionChanged();
                }

                if (cView.isCameraStuckToStart()) {
                    // move camera with the start limit
                    cView.getActiveCameraPosition().theta = cView.getStartDogPosition().theta;
                } else if (cView.isCameraStuckToEnd()) {
                    // move camera with the end limit
                    cView.getActiveCameraPosition().theta = cView.getEndDogPosition().theta;
                } else {
                    // set boundaries to check if camera in the boundaries
                    float startBoundariesStart = Math.min(cView.getStartDogPosition().theta, cView.getStartDogPosition().theta - deltaTheta);
                    // Each interval is the arc a dog swept in this step; a camera inside it was
                    // passed over and becomes stuck to that dog. E.g. start moving from 1.0 to 1.2
                    // with the camera at 1.1 gives [1.0, 1.2], so the camera sticks to start.
                    float startBoundariesEnd = Math.max(cView.getStartDogPosition().theta, cView.getStartDogPosition().theta - deltaTheta);

                    float endBoundariesStart = Math.min(cView.getEndDogPosition().theta, cView.getEndDogPosition().theta - deltaTheta);
                    float endBoundariesEnd = Math.max(cView.getEndDogPosition().theta, cView.getEndDogPosition().theta - deltaTheta);

                    if (cView.getActiveCameraPosition().theta >= startBoundariesStart
                            && cView.getActiveCameraPosition().theta <= startBoundariesEnd) {
                        // the camera is in the start boundaries
                        cView.setCameraStuckToStart(true);
                        cView.setCameraStuckToEnd(false);
                    } else if (cView.getActiveCameraPosition().theta >= endBoundariesStart
                            && cView.getActiveCameraPosition().theta <= endBoundariesEnd) {
                        // camera is in the end boundaries
                        cView.setCameraStuckToStart(false);
                        cView.setCameraStuckToEnd(true);
                    }
                }

                // A camera stuck to neither dog is left to the view's own start/end check.
                if (!cView.isCameraStuckToEnd() && !cView.isCameraStuckToStart()) {
                    cView.checkCameraAtStartOrEnd();
                }
            }
        } else if (tapTypeMode == ControlView.TapTypeMode.EndDogTapMode) {

            if (mPrevEndDogPosition == null) {
                mPrevEndDogPosition = new PolarPoint(cView.getLeashLength(), theta);
                shouldNotify = false;
            } else {
                // if both local angles are near zero it would create a huge difference between deltaTheta
                // so drag isn't smooth, to prevent this we add 2pi to radians
                deltaTheta = (theta + (2 * (float) Math.PI) - mPrevEndDogPosition.theta % (2 * (float) Math.PI)) % (2 * (float) Math.PI);

                // the next lines will fix this problem once again because we drag anti clock wise with -ve deltaTheta
                if (Math.abs(deltaTheta) > MathUtils.ODD_DELTA_THETA) {
                    deltaTheta -= (2 * (float) Math.PI);
                }

                boolean currentClockWise = deltaTheta > 0;

                final boolean prevClockWise = mDraggingCw;

                if (prevClockWise != currentClockWise && Math.abs(deltaTheta) > DELTA_THETA_MARGIN){
                    mDraggingCw = !mDraggingCw;
                }

                // A step in the locked direction is ignored entirely; mPrevEndDogPosition stays
                // put, so the next delta is measured from the same touch angle.
                if ((mDraggingCw && directionLocked == DirectionLocked.CW_LOCKED) || (!mDraggingCw && directionLocked == DirectionLocked.CCW_LOCKED)) {
                    return;
                }

                PolarPoint endPoint = new PolarPoint(cView.getEndDogPosition().r, cView.getEndDogPosition().theta + deltaTheta);

                // Span from the start dog to where the end dog would land, as reported by
                // PolarPoint.getRadsBetween.
                float radiansBetween = PolarPoint.getRadsBetween(cView.getStartDogPosition(), endPoint);

                float maxRadians = (float) Math.toRadians(maxAngleDegrees);
                // Over the limit, the end dog advances only by what is left: e.g. maxAngleDegrees
                // 300 is 5.236 rad, so with a current span of 5.2 it moves 0.036 rad in delta's
                // direction. The previous touch angle is not advanced here.
                if (radiansBetween > maxRadians) {
                    radiansBetween = PolarPoint.getRadsBetween(cView.getStartDogPosition(), cView.getEndDogPosition());
                    float difference = maxRadians - radiansBetween;

                    float sign = Math.signum(deltaTheta);
                    cView.getEndDogPosition().appendTheta(sign * difference);
                } else {
                    // it is being moved, update leash length
                    cView.getEndDogPosition().appendTheta(deltaTheta);
                    mPrevEndDogPosition.theta = theta;
                }

                // Only sticking to the end is considered here; a camera already stuck to the start
                // stays that way.
                if (cView.isCameraStuckToEnd()) {
                    // move camera with the end limit
                    cView.getActiveCameraPosition().theta = cView.getEndDogPosition().theta;
                } else {
                    // set boundaries to check if camera in the boundaries
                    float endBoundariesStart = Math.min(cView.getEndDogPosition().theta, cView.getEndDogPosition().theta - deltaTheta);
                    float endBoundariesEnd = Math.max(cView.getEndDogPosition().theta, cView.getEndDogPosition().theta - deltaTheta);

                    // check if camera in boundaries change the camera location state to stuck to end
                    if (!cView.isCameraStuckToStart() && cView.getActiveCameraPosition().theta >= endBoundariesStart
                            && cView.getActiveCameraPosition().theta <= endBoundariesEnd) {
                        // camera is in the end boundaries
                        cView.setCameraStuckToStart(false);
                        cView.setCameraStuckToEnd(true);
                    }
                }

                if (!cView.isCameraStuckToEnd() && !cView.isCameraStuckToStart()) {
                    cView.checkCameraAtStartOrEnd();
                }

                // Same fixed threshold as for the start dog.
                if (Math.abs(deltaTheta) > 0.008702472724625467) {
                    cView.onEndPositionChanged();
                }
            }
        } else if (tapTypeMode == ControlView.TapTypeMode.IconTapMode) {
            // The camera seed uses a shortened radius, but only its theta is used later.
            if (mPrevActiveCameraIconPosition == null) {
                // initialise hidden properties first
                mPrevActiveCameraIconPosition = new PolarPoint((float) (cView.getLeashLength() * CAMERA_ICON_POSITION_RADIAL_SHIFT), theta);
                shouldNotify = false;
            } else {
                // calculate delta theta to know along with which dog does the camera move
                // this will show by which theta the camera wil move
                float deltaThetaTheta = (theta + (2 * (float) Math.PI) - mPrevActiveCameraIconPosition.theta % (2 * (float) Math.PI)) % (2 * (float) Math.PI);
                deltaTheta = deltaThetaTheta;

                if (Math.abs(deltaThetaTheta) > MathUtils.ODD_DELTA_THETA) {
                    deltaTheta -= (2 * (float) Math.PI);
                }

                PolarPoint cameraNextPosition = new PolarPoint(cView.getActiveCameraPosition().r, cView.getActiveCameraPosition().theta + deltaTheta);

                // add delta theta to the active camera position to make it rotate
                cView.getActiveCameraPosition().appendTheta(deltaTheta);
                mPrevActiveCameraIconPosition.theta = theta;

                boolean currentClockWise = deltaTheta > 0;

                final boolean prevClockWise = mDraggingCw;

                if (prevClockWise != currentClockWise && Math.abs(deltaTheta) > DELTA_THETA_MARGIN){
                    mDraggingCw = !mDraggingCw;
                }

                // On a bounded control the camera must stay on the arc between the dogs: if
                // start-to-camera plus camera-to-end exceeds start-to-end by more than
                // DELTA_THETA_MARGIN, the camera has left it.
                if (cView.getControlType() != ControlView.ControlType.Continuous) {
                    if (Math.abs(PolarPoint.getRadsBetween(cView.getStartDogPosition(), cameraNextPosition)
                            + PolarPoint.getRadsBetween(cameraNextPosition, cView.getEndDogPosition())
                            - PolarPoint.getRadsBetween(cView.getStartDogPosition(), cView.getEndDogPosition())) > DELTA_THETA_MARGIN) {

                        // Snap to the start dog when the camera overshot on the side away from the
                        // end dog, otherwise to the end dog; the previous touch angle shifts by
                        // the same correction so the next delta starts from the snapped spot.
                        if ((cView.getActiveCameraPosition().theta < cView.getStartDogPosition().theta && cView.getEndDogPosition().theta > cView.getStartDogPosition().theta)
                                || (cView.getActiveCameraPosition().theta > cView.getStartDogPosition().theta && cView.getEndDogPosition().theta < cView.getStartDogPosition().theta)) {

                            float deltaDifference = cView.getStartDogPosition().theta - cView.getActiveCameraPosition().theta;
                            cView.getActiveCameraPosition().theta = cView.getStartDogPosition().theta;
                            mPrevActiveCameraIconPosition.theta += deltaDifference;
                        } else {
                            float deltaDifference = cView.getEndDogPosition().theta - cView.getActiveCameraPosition().theta;
                            cView.getActiveCameraPosition().theta = cView.getEndDogPosition().theta;
                            mPrevActiveCameraIconPosition.theta += deltaDifference;
                        }
                    }
                }

                // Notify only if already due and the touch angle differs from the camera angle by
                // more than the fixed threshold, as happens after a snap.
                if (Math.abs((theta + (2 * (float) Math.PI) - cView.getActiveCameraPosition().theta % (2 * (float) Math.PI)) % (2 * (float) Math.PI)) > 0.008702472724625467 && shouldNotify) {
                    shouldNotify = true;
                } else {
                    shouldNotify = false;
                }
            }

            // Runs for every camera update, including the seeding one.
            cView.checkCameraAtStartOrEnd();
        } else {
            // Touches with no target never notify.
            shouldNotify = false;
        }

      if (shouldNotify){
        // The view decides whether the new camera position is acceptable; when it accepts during
        // an end-dog drag, the constraint and lock are cleared and the touch angle is saved for a
        // later rollback.
        if (cView.updateCameraPositionWithDirection()){

          if (mPrevEndDogPosition != null){
              cView.setColorConstrained(false);
              directionLocked = DirectionLocked.NONE;
              prevEndTheta = mPrevEndDogPosition.theta;
          }
        } else {

          if (mPrevEndDogPosition != null){
            // Rejected: the end dog and its reference touch angle roll back to the last saved
            // values, and the current drag direction is locked so further steps that way are
            // ignored by the lock check above.
            cView.getEndDogPosition().theta = prevEndDogPositionTheta;
            mPrevEndDogPosition.theta = prevEndTheta;
                if (!cView.isColorConstrained()) {
                    directionLocked = mDraggingCw ? DirectionLocked.CW_LOCKED : DirectionLocked.CCW_LOCKED;
                    cView.setColorConstrained(true);
                }
            }
        }
          // Snapshot taken after every notification, accepted or rolled back, used by the next
          // rollback and by the reset on ACTION_UP.
          prevEndDogPositionTheta = cView.getEndDogPosition().theta;
        }
    }

    /**
     * Which end-dog drag direction is refused while the view is colour-constrained.
     */
    private enum DirectionLocked {
        CW_LOCKED,
        CCW_LOCKED,
        NONE,
    }
}
