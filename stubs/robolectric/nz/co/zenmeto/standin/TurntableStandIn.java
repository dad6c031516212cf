/*
 * Stands in for the turntable controller of the native middleware (libmiddleware.so), which
 * cannot be had: the frame count cuts 360° into equal slices, one photo each, turned by the
 * group's pan axis from an adjustable start position in the spin direction. It puts the group
 * into the turntable editor.
 */
package nz.co.zenmeto.standin;

import java.util.EnumSet;
import java.util.TreeSet;

import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.InversionMode;
import nz.co.zenmeto.middleware.MovementType;
import nz.co.zenmeto.middleware.RecordingActions;
import nz.co.zenmeto.middleware.RecordingMode;
import nz.co.zenmeto.middleware.ShutterMode;
import nz.co.zenmeto.middleware.SpinDirection;
import nz.co.zenmeto.middleware.TurntableController;
import nz.co.zenmeto.middleware.TurntableControllerCallbacks;
import nz.co.zenmeto.middleware.TurntableFrame;
import nz.co.zenmeto.middleware.TurntableFrameAttributes;
import nz.co.zenmeto.middleware.TurntableSettings;
import nz.co.zenmeto.middleware.UiEditorType;

public class TurntableStandIn extends TurntableController implements GroupStandIn.Program {
    private final GroupStandIn group;
    private final TurntableControllerCallbacks callbacks;
    private Settings settings = new Settings();
    private long waitTime = 1000;
    private long moveShootDelay = 500;
    private float startOffset;
    private long slices = settings.frameCount;
    private final TreeSet<Long> recorded = new TreeSet<>();

    TurntableStandIn(GroupStandIn group, TurntableControllerCallbacks callbacks) {
        this.group = group;
        this.callbacks = callbacks;
        if (group != null) {
            group.program = this;
            group.programChanged();
            // the group is in the turntable editor: stills, moving between shots, after a delay
            group.setUiEditorType(UiEditorType.Turntable);
            group.setShutterMode(ShutterMode.Automatic);
            group.setMovementType(MovementType.MoveShootMove);
            group.setMoveShootDelay(moveShootDelay);
        }
    }

    private AxisStandIn pan() {
        if (group != null) {
            for (AxisStandIn axis : group.axes()) {
                if (axis.type == AxisType.Pan) {
                    return axis;
                }
            }
        }
        return null;
    }

    private long current() { return group != null ? group.currentFrame() : 0; }

    private float span() { return 360f / settings.frameCount; }

    private float startDegrees(long frame) {
        float degrees = (startOffset + frame * span()) % 360f;
        return degrees < 0 ? degrees + 360f : degrees;
    }

    private void changed(long frame) {
        if (frame >= 0 && frame < settings.frameCount) {
            TurntableFrame info = infoForFrame(frame);
            MiddlewareStandIn.post(() -> callbacks.frameChanged(info));
        }
    }

    private void positionChanged() {
        float degrees = startDegrees(current());
        MiddlewareStandIn.post(() -> callbacks.currentPositionChanged(degrees));
    }

    @Override
    public long frames() { return settings.frameCount; }

    /**
     * The pan axis turns one slice a frame, clockwise or not, reversed when mounted inverted.
     */
    @Override
    public Float target(AxisStandIn axis, long frame) {
        if (axis != pan()) {
            return null;
        }
        int sign = (settings.direction == SpinDirection.Clockwise ? 1 : -1) * (settings.orientation == InversionMode.Inverted ? -1 : 1);
        return sign * (startOffset + frame * span());
    }

    @Override
    public long frameInterval() {
        AxisStandIn pan = pan();
        return moveShootDelay() + waitTime + (pan != null ? Math.round(pan.limits.durationForDistance(span())) : 0);
    }

    @Override
    public void shot(long frame) {
        recorded.add(frame);
        changed(frame);
    }

    @Override
    public void frameChanged(long previous, long current) {
        changed(previous);
        changed(current);
        positionChanged();
    }

    @Override
    public TurntableSettings settings() { return settings; }

    @Override
    public void setSettings(TurntableSettings value) {
        settings = (Settings) value;
        if (settings.frameCount != slices) {
            slices = settings.frameCount;
            recorded.clear();
        }
        if (group != null) {
            group.programChanged();
        }
        positionChanged();
    }

    @Override
    public RecordingMode recordingMode() { return group != null ? group.recordingMode() : RecordingMode.None; }

    @Override
    public EnumSet<RecordingActions> allowedActions() {
        return group != null ? group.allowedActions() : EnumSet.noneOf(RecordingActions.class);
    }

    @Override
    public long waitTime() { return waitTime; }

    @Override
    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
        if (group != null) {
            group.programChanged();
        }
    }

    @Override
    public long moveShootDelay() { return group != null ? group.moveShootDelay() : moveShootDelay; }

    /**
     * The delay is the recording group's.
     */
    @Override
    public void setMoveShootDelay(long delay) {
        moveShootDelay = delay;
        if (group != null) {
            group.setMoveShootDelay(delay);
            group.programChanged();
        }
    }

    /**
     * Moves the start by up to one slice either way from where it was set up, and the pan with it.
     */
    @Override
    public void adjustStartPosition(float startDegreesToMove) {
        startOffset = MiddlewareStandIn.clamp(startDegreesToMove, -maximumStartPositionDraggingAngle(), maximumStartPositionDraggingAngle());
        AxisStandIn pan = pan();
        if (pan != null && recordingMode() == RecordingMode.None) {
            pan.moveToValue(target(pan, current()));
        }
        positionChanged();
    }

    @Override
    public void startRecording() {
        recorded.clear();
        if (group != null) {
            group.startRecording();
        }
    }

    @Override
    public void returnHome() { jumpToFrame(0); }

    @Override
    public void stop() {
        if (group != null) {
            group.stop();
        }
    }

    @Override
    public void discard() {
        if (group != null && group.program == this) {
            group.program = null;
            group.programChanged();
        }
    }

    @Override
    public void triggerShutter() {
        if (group != null) {
            group.triggerShutter();
        }
    }

    @Override
    public void jumpToFrame(long frameNumber) {
        if (group != null) {
            group.jumpToFrame(frameNumber);
        }
    }

    @Override
    public TurntableFrame infoForFrame(long frameNumber) {
        EnumSet<TurntableFrameAttributes> attributes = EnumSet.noneOf(TurntableFrameAttributes.class);
        if (frameNumber == current()) {
            attributes.add(TurntableFrameAttributes.IsCurrent);
            if (recordingMode() == RecordingMode.Recording) {
                attributes.add(TurntableFrameAttributes.IsRecording);
            }
        }
        if (recorded.contains(frameNumber)) {
            attributes.add(TurntableFrameAttributes.HasBeenRecorded);
        }
        return new TurntableFrame(frameNumber, attributes, startDegrees(frameNumber), span());
    }

    @Override
    public long frameAtAngle(float degreesCw) {
        float from = (degreesCw - startOffset) % 360f;
        long frame = (long) Math.floor((from < 0 ? from + 360f : from) / span());
        return Math.max(0, Math.min(settings.frameCount - 1, frame));
    }

    @Override
    public float maximumStartPositionDraggingAngle() { return span(); }

    /**
     * Frame count, spin direction and whether the device is mounted upside down.
     */
    static final class Settings extends TurntableSettings {
        InversionMode orientation = InversionMode.NotInverted;
        long frameCount = 24;
        SpinDirection direction = SpinDirection.Clockwise;

        @Override
        public InversionMode orientation() { return orientation; }

        @Override
        public void setOrientation(InversionMode mode) { orientation = mode; }

        @Override
        public long frameCount() { return frameCount; }

        @Override
        public void setFrameCount(long frameCount) { this.frameCount = Math.max(1, frameCount); }

        @Override
        public SpinDirection spinDirection() { return direction; }

        @Override
        public void setSpinDirection(SpinDirection direction) { this.direction = direction; }
    }
}
