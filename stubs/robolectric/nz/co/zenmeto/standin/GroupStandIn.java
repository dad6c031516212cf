/*
 * Stands in for a recording group of the native middleware (libmiddleware.so), which cannot be
 * had: the devices that move together, the recording parameters and durations the app sets, the
 * current frame, and the recording and preview, which step the frames through the registered
 * Timer. A panorama or turntable controller takes over which frames there are and where the axes
 * go.
 */
package nz.co.zenmeto.standin;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.function.Consumer;

import nz.co.zenmeto.middleware.AxisClass;
import nz.co.zenmeto.middleware.AxisStatuses;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.BatteryInfo;
import nz.co.zenmeto.middleware.BatteryState;
import nz.co.zenmeto.middleware.Device;
import nz.co.zenmeto.middleware.DurationConstraints;
import nz.co.zenmeto.middleware.MovementType;
import nz.co.zenmeto.middleware.PostMoveMode;
import nz.co.zenmeto.middleware.RecordingActionWarnings;
import nz.co.zenmeto.middleware.RecordingActions;
import nz.co.zenmeto.middleware.RecordingDirection;
import nz.co.zenmeto.middleware.RecordingDurations;
import nz.co.zenmeto.middleware.RecordingGroup;
import nz.co.zenmeto.middleware.RecordingGroupCallbacks;
import nz.co.zenmeto.middleware.RecordingGroupState;
import nz.co.zenmeto.middleware.RecordingMode;
import nz.co.zenmeto.middleware.ShutterMode;
import nz.co.zenmeto.middleware.Timer;
import nz.co.zenmeto.middleware.UiEditorType;

/**
 * Simulates a recording group in memory: devices added to it contribute their axes, and each
 * change is reported to the registered callbacks through MiddlewareStandIn.post, with refresh
 * sending allowed actions, axis statuses and state only when they differ from the last values it
 * sent. Preview, and recording outside manual shutter mode, run a repeating MiddlewareStandIn
 * timer that calls advance once per frame; advance places the axes at the next frame's targets,
 * makes that frame current and, while recording, tells an attached Program the frame was shot.
 * jumpToFrame, when any axis must move, starts a one-shot timer for the longest move and makes the
 * frame current only when that timer fires. Frame targets come from the Program when one is set,
 * otherwise from each axis's own path. The nested Durations derives play and recording times from
 * frame rate, interval and frame count; its apply rescales key frames when the end frame changes
 * and no Program is set.
 */
public class GroupStandIn extends RecordingGroup {
    public static final short REPEAT_INFINITE = -1;

    /**
     * Frames and axis targets of a panorama or turntable.
     */
    interface Program {
        long frames();

        Float target(AxisStandIn axis, long frame);

        long frameInterval();

        void shot(long frame);

        void frameChanged(long previous, long current);
    }

    Program program;
    boolean constraintChecking;
    private final ArrayList<Device> devices = new ArrayList<>();
    private final Durations durations = new Durations();
    private RecordingGroupCallbacks callbacks;
    private RecordingMode mode = RecordingMode.None;
    private RecordingDirection direction = RecordingDirection.Forward;
    private long currentFrame;
    private long absoluteFrame;
    private long elapsed;
    private ShutterMode shutterMode = ShutterMode.Video;
    private MovementType movementType = MovementType.Continuous;
    private PostMoveMode postMoveMode = PostMoveMode.Normal;
    private short repeatCount;
    private short repeatCountLeft;
    private long repeatDelay;
    private long moveShootDelay;
    private UiEditorType uiEditorType = UiEditorType.None;
    private boolean recordingVideo;
    private Timer run;
    private Timer move;
    private long lastEnd = endFrame();
    private EnumSet<RecordingActions> lastActions = EnumSet.noneOf(RecordingActions.class);
    private EnumSet<AxisStatuses> lastStatuses = EnumSet.noneOf(AxisStatuses.class);
    private RecordingGroupState lastState = RecordingGroupState.Invalid;

    void notify(Consumer<RecordingGroupCallbacks> call) {
        MiddlewareStandIn.post(() -> {
            if (callbacks != null) {
                call.accept(callbacks);
            }
        });
    }

    ArrayList<AxisStandIn> axes() {
        ArrayList<AxisStandIn> axes = new ArrayList<>();
        for (Device device : devices) {
            axes.addAll(((DeviceStandIn) device).ownAxes());
        }
        return axes;
    }

    private int count(AxisType type) {
        int count = 0;
        for (AxisStandIn axis : axes()) {
            count += axis.type == type ? 1 : 0;
        }
        return count;
    }

    boolean isMoving() { return move != null; }

    long endFrame() { return Math.max(durations.frameCount() - 1, 1); }

    /**
     * Tells the callbacks what changed in the allowed actions, the axes' statuses and the state.
     */
    void refresh() {
        EnumSet<RecordingActions> actions = allowedActions();
        if (!actions.equals(lastActions)) {
            lastActions = actions;
            notify(c -> c.allowedActionsChanged(EnumSet.copyOf(actions)));
            for (AxisStandIn axis : axes()) {
                axis.notify(c -> c.allowedActionsChanged(EnumSet.copyOf(actions)));
            }
        }
        EnumSet<AxisStatuses> statuses = axesStatuses();
        if (!statuses.equals(lastStatuses)) {
            lastStatuses = statuses;
            notify(c -> c.axesStatusesChanged(EnumSet.copyOf(statuses)));
        }
        RecordingGroupState now = state();
        if (now != lastState) {
            lastState = now;
            notify(c -> c.stateChanged(now));
        }
    }

    /**
     * Called by a panorama or turntable when its frames change.
     */
    void programChanged() {
        currentFrame = Math.min(currentFrame, durations.frameCount() - 1);
        lastEnd = endFrame();
        notify(RecordingGroupCallbacks::recordingDurationsChanged);
        refresh();
    }

    private void durationsApplied() {
        long end = endFrame();
        if (program == null && end != lastEnd) {
            for (AxisStandIn axis : axes()) {
                axis.rescaleKeyFrames(lastEnd, end);
            }
        }
        programChanged();
    }

    Float targetFor(AxisStandIn axis, long frame) {
        if (program != null) {
            return program.target(axis, frame);
        }
        return axis.followsPath() ? axis.valueAt(frame) : null;
    }

    private void putAxesAt(long frame) {
        for (AxisStandIn axis : axes()) {
            Float value = targetFor(axis, frame);
            if (value != null) {
                axis.arriveAt(value);
            }
        }
    }

    private void setFrame(long frame) {
        long previous = currentFrame;
        currentFrame = frame;
        if (program != null) {
            program.frameChanged(previous, frame);
        }
        notify(c -> c.currentFrameChanged(frame, absoluteFrame));
        long duration = currentRecordingDuration();
        for (AxisStandIn axis : axes()) {
            axis.notify(c -> c.currentFrameChanged(frame, duration));
        }
    }

    private void arrive(long frame) {
        move = null;
        putAxesAt(frame);
        setFrame(frame);
        for (AxisStandIn axis : axes()) {
            axis.settle();
        }
        refresh();
    }

    private long interval() { return Math.max(1, Math.round(durations.frameDuration())); }

    private void startRun(long intervalMs) {
        MiddlewareStandIn.stop(run);
        run = MiddlewareStandIn.timer(intervalMs, true, this::advance);
    }

    /**
     * One frame on; at an end a bouncing recording turns round while repeats are left, else it stops.
     */
    private void advance() {
        long step = direction == RecordingDirection.Forward ? 1 : -1;
        long next = currentFrame + step;
        if (next < 0 || next > durations.frameCount() - 1) {
            boolean bounce = mode == RecordingMode.Recording && postMoveMode == PostMoveMode.Bounce && repeatCountLeft != 0;
            if (!bounce || durations.frameCount() < 2) {
                stop();
                return;
            }
            if (repeatCountLeft > 0) {
                repeatCountLeft--;
            }
            direction = direction == RecordingDirection.Forward ? RecordingDirection.Backward : RecordingDirection.Forward;
            notify(c -> c.repeatCountChanged(repeatCount, repeatCountLeft));
            next = currentFrame - step;
        }
        absoluteFrame++;
        elapsed += mode == RecordingMode.Preview ? Math.round(frameDurationForPreview()) : interval();
        putAxesAt(next);
        setFrame(next);
        if (mode == RecordingMode.Recording && program != null) {
            program.shot(next);
        }
    }

    private void modeChanged() {
        notify(c -> c.recordingModeChanged(mode));
        for (Device device : devices) {
            ((DeviceStandIn) device).notify(c -> c.recordingModeChanged(mode));
        }
        for (AxisStandIn axis : axes()) {
            axis.notify(c -> c.recordingModeChanged(mode));
            axis.settle();
        }
        if (program != null) {
            program.frameChanged(currentFrame, currentFrame);
        }
        refresh();
    }

    private void halt() {
        MiddlewareStandIn.stop(run);
        MiddlewareStandIn.stop(move);
        run = null;
        move = null;
    }

    @Override
    public BatteryInfo battery() {
        BatteryInfo lowest = null;
        for (Device device : devices) {
            if (lowest == null || device.battery().level() < lowest.level()) {
                lowest = device.battery();
            }
        }
        return lowest != null ? lowest : new DeviceStandIn.Battery(BatteryState.NotAvailable, 0f);
    }

    @Override
    public RecordingDirection recordingDirection() { return direction; }

    @Override
    public RecordingDurations recordingDurations() { return durations; }

    @Override
    public long currentRecordingDuration() {
        if (mode == RecordingMode.None) {
            return 0;
        }
        long done = direction == RecordingDirection.Forward ? currentFrame : durations.frameCount() - 1 - currentFrame;
        return durations.recordingTimeFromFrame(done);
    }

    @Override
    public long currentFrame() { return currentFrame; }

    @Override
    public long absoluteCurrentRecordingDuration() { return mode == RecordingMode.None ? 0 : elapsed; }

    @Override
    public long absoluteCurrentFrame() { return absoluteFrame; }

    /**
     * Moves the axes to the frame; the frame is current once they are there. Returns the time in ms.
     */
    @Override
    public long jumpToFrame(long frame) {
        if (mode != RecordingMode.None) {
            return 0;
        }
        long to = Math.max(0, Math.min(durations.frameCount() - 1, frame));
        MiddlewareStandIn.stop(move);
        move = null;
        long duration = 0;
        for (AxisStandIn axis : axes()) {
            Float value = targetFor(axis, to);
            if (value != null) {
                duration = Math.max(duration, axis.moveTo(value));
            }
        }
        if (duration == 0) {
            notify(c -> c.jumpingToFrame(to));
            arrive(to);
        } else {
            notify(c -> c.movingToFrame(to));
            move = MiddlewareStandIn.timer(duration, false, () -> arrive(to));
        }
        return duration;
    }

    @Override
    public float frameDurationForPreview() { return 1000f / durations.frameRate; }

    @Override
    public ArrayList<Device> devices() { return new ArrayList<>(devices); }

    @Override
    public boolean isDeviceAllowedToConnect(Device device) {
        return mode == RecordingMode.None || devices.contains(device);
    }

    @Override
    public void addDevice(Device device) {
        if (devices.contains(device)) {
            return;
        }
        devices.add(device);
        ((DeviceStandIn) device).group = this;
        notify(RecordingGroupCallbacks::devicesChanged);
        notify(RecordingGroupCallbacks::axesChanged);
        BatteryInfo battery = battery();
        notify(c -> c.batteryChanged(battery));
        refresh();
    }

    @Override
    public void removeDevice(Device device) {
        if (devices.remove(device)) {
            notify(RecordingGroupCallbacks::devicesChanged);
            notify(RecordingGroupCallbacks::axesChanged);
            BatteryInfo battery = battery();
            notify(c -> c.batteryChanged(battery));
            refresh();
        }
    }

    @Override
    public void setCallbacks(RecordingGroupCallbacks callbacks) { this.callbacks = callbacks; }

    @Override
    public RecordingMode recordingMode() { return mode; }

    @Override
    public RecordingGroupState state() {
        return axes().isEmpty() ? RecordingGroupState.Invalid : RecordingGroupState.Valid;
    }

    /**
     * Plays the move from the current frame to the end at the play-back speed.
     */
    @Override
    public long startPreview() {
        if (!allowedActions().contains(RecordingActions.ActionStartPreview)) {
            return 0;
        }
        halt();
        mode = RecordingMode.Preview;
        direction = RecordingDirection.Forward;
        absoluteFrame = 0;
        elapsed = 0;
        long frameTime = Math.max(1, Math.round(frameDurationForPreview()));
        startRun(frameTime);
        modeChanged();
        return (durations.frameCount() - 1 - currentFrame) * frameTime;
    }

    @Override
    public void stop() {
        boolean moving = isMoving();
        halt();
        for (AxisStandIn axis : moving ? axes() : new ArrayList<AxisStandIn>()) {
            axis.halt();
            axis.settle();
        }
        if (mode == RecordingMode.None) {
            return;
        }
        if (mode == RecordingMode.Recording && shutterMode == ShutterMode.Video && recordingVideo) {
            stopVideo();
        }
        mode = RecordingMode.None;
        direction = RecordingDirection.Forward;
        modeChanged();
    }

    /**
     * Records from frame 0: each frame is shot as it is reached, every interval, or on each
     * shutter press in manual shutter mode.
     */
    @Override
    public void startRecording() {
        if (!allowedActions().contains(RecordingActions.ActionStartRecording)) {
            return;
        }
        halt();
        mode = RecordingMode.Recording;
        direction = RecordingDirection.Forward;
        repeatCountLeft = repeatCount;
        absoluteFrame = 0;
        elapsed = 0;
        putAxesAt(0);
        setFrame(0);
        if (program != null) {
            program.shot(0);
        }
        if (shutterMode == ShutterMode.Video && !recordingVideo) {
            startVideo();
        }
        if (shutterMode != ShutterMode.Manual) {
            startRun(interval());
        }
        modeChanged();
    }

    @Override
    public void triggerShutter() {
        if (program != null) {
            program.shot(currentFrame);
        }
        if (mode == RecordingMode.Recording && shutterMode == ShutterMode.Manual) {
            advance();
        }
    }

    @Override
    public void startVideo() {
        recordingVideo = true;
        notify(c -> c.isRecordingVideoChanged(true));
        refresh();
    }

    @Override
    public void stopVideo() {
        recordingVideo = false;
        notify(c -> c.isRecordingVideoChanged(false));
        refresh();
    }

    @Override
    public boolean isRecordingVideo() { return recordingVideo; }

    @Override
    public ShutterMode shutterMode() { return shutterMode; }

    @Override
    public void setShutterMode(ShutterMode mode) {
        shutterMode = mode;
        notify(c -> c.shutterModeChanged(mode));
        refresh();
    }

    @Override
    public MovementType movementType() { return movementType; }

    @Override
    public void setMovementType(MovementType type) {
        movementType = type;
        notify(c -> c.movementTypeChanged(type));
        notify(RecordingGroupCallbacks::recordingDurationsChanged);
    }

    @Override
    public PostMoveMode postMoveMode() { return postMoveMode; }

    @Override
    public short repeatCount() { return repeatCount; }

    @Override
    public short repeatCountLeft() { return repeatCountLeft; }

    @Override
    public long repeatDelay() { return repeatDelay; }

    @Override
    public void setRepeatParameters(PostMoveMode postMoveMode, short repeatCount) {
        this.postMoveMode = postMoveMode;
        this.repeatCount = repeatCount;
        this.repeatCountLeft = repeatCount;
        notify(c -> c.postMoveModeChanged(postMoveMode));
        notify(c -> c.repeatCountChanged(repeatCount, repeatCount));
    }

    @Override
    public void setRepeatDelay(long delay) {
        repeatDelay = Math.max(delay, minimumRepeatDelay());
        notify(c -> c.repeatDelayChanged(repeatDelay));
    }

    /**
     * The time the axes take to go back from the last frame to the first.
     */
    @Override
    public long minimumRepeatDelay() {
        float longest = 0;
        for (AxisStandIn axis : axes()) {
            if (axis.followsPath()) {
                longest = Math.max(longest, axis.limits.durationForDistance(axis.valueAt(durations.frameCount() - 1) - axis.valueAt(0)));
            }
        }
        return Math.round(longest);
    }

    @Override
    public long moveShootDelay() { return moveShootDelay; }

    @Override
    public void setMoveShootDelay(long delay) {
        moveShootDelay = delay;
        notify(c -> c.moveShootDelayChanged(delay));
    }

    @Override
    public UiEditorType uiEditorType() { return uiEditorType; }

    @Override
    public void setUiEditorType(UiEditorType type) {
        if (type != uiEditorType) {
            uiEditorType = type;
            notify(c -> c.uiEditorTypeChanged(type));
            refresh();
        }
    }

    @Override
    public EnumSet<AxisStatuses> axesStatuses() {
        EnumSet<AxisStatuses> statuses = EnumSet.noneOf(AxisStatuses.class);
        for (AxisStandIn axis : axes()) {
            statuses.addAll(axis.statuses());
        }
        return statuses;
    }

    @Override
    public boolean isVideoRepeatAllowed() { return shutterMode == ShutterMode.Video; }

    /**
     * An editor needs the axes it drives: movement axes, pan and/or tilt without track for a
     * panorama, a pan axis for a turntable.
     */
    @Override
    public boolean isUiEditorAllowed(UiEditorType type) {
        switch (type) {
            case None:
                return true;
            case Panorama:
                return count(AxisType.Pan) + count(AxisType.Tilt) > 0 && count(AxisType.Track) == 0;
            case Turntable:
                return count(AxisType.Pan) > 0;
            case LiveDrive:
                return !axes().isEmpty();
            case SimpleVideo:
            case SimpleTimelapse:
                // one pan or tilt axis, or only the shutter: the simple editor's control views
                int movement = axisCountForClass(AxisClass.Movement);
                return movement == 1 ? count(AxisType.Pan) + count(AxisType.Tilt) == 1 : movement == 0 && count(AxisType.ShutterSignal) > 0;
            default:
                return axisCountForClass(AxisClass.Movement) > 0;
        }
    }

    @Override
    public void setMinimumNonMoveDuration(float duration) { durations.minimumNonMove = duration; }

    @Override
    public int axisCountForClass(AxisClass axisClass) {
        int count = 0;
        for (AxisStandIn axis : axes()) {
            count += axis.axisClass() == axisClass ? 1 : 0;
        }
        return count;
    }

    /**
     * Photos and videos need a shutter port among the group's axes.
     */
    @Override
    public EnumSet<RecordingActionWarnings> warningsForActions(EnumSet<RecordingActions> actions) {
        EnumSet<RecordingActionWarnings> warnings = EnumSet.noneOf(RecordingActionWarnings.class);
        if (count(AxisType.ShutterSignal) == 0) {
            boolean recording = actions.contains(RecordingActions.ActionStartRecording);
            if (actions.contains(RecordingActions.ActionTriggerShutter) || (recording && shutterMode != ShutterMode.Video)) {
                warnings.add(RecordingActionWarnings.ActionWarningUnableToTakePhoto);
            }
            if (actions.contains(RecordingActions.ActionCameraStartVideo) || (recording && shutterMode == ShutterMode.Video)) {
                warnings.add(RecordingActionWarnings.ActionWarningUnableToRecordVideo);
            }
        }
        return warnings;
    }

    @Override
    public EnumSet<RecordingActions> allowedActions() {
        EnumSet<RecordingActions> actions = EnumSet.noneOf(RecordingActions.class);
        if (state() == RecordingGroupState.Invalid) {
            return actions;
        }
        if (mode != RecordingMode.None) {
            actions.add(RecordingActions.ActionStop);
            if (mode == RecordingMode.Recording && shutterMode == ShutterMode.Manual) {
                actions.add(RecordingActions.ActionTriggerShutter);
            }
            return actions;
        }
        actions.addAll(EnumSet.of(RecordingActions.ActionEditSettings, RecordingActions.ActionEditKeyFrames,
                RecordingActions.ActionMoveToValue, RecordingActions.ActionMoveAtSpeed, RecordingActions.ActionJumpToFrame,
                RecordingActions.ActionReturnHome, RecordingActions.ActionResetOrigin, RecordingActions.ActionTriggerShutter,
                RecordingActions.ActionChangeAxisMode,
                recordingVideo ? RecordingActions.ActionCameraStopVideo : RecordingActions.ActionCameraStartVideo));
        if (uiEditorType != UiEditorType.None || program != null) {
            actions.add(RecordingActions.ActionStartRecording);
            actions.add(RecordingActions.ActionStartPreview);
        }
        if (axesStatuses().contains(AxisStatuses.OffCurve)) {
            actions.add(RecordingActions.ActionReturnOnCurve);
        }
        return actions;
    }

    @Override
    public void setConstraintCheckingEnabled(boolean isEnabled) { constraintChecking = isEnabled; }

    /**
     * Takes over the settings, and a running recording, of the group the device was last in.
     */
    @Override
    public void initGroupFromDeviceSettings(Device device) {
        GroupStandIn from = ((DeviceStandIn) device).group;
        if (from == null || from == this) {
            return;
        }
        uiEditorType = from.uiEditorType;
        shutterMode = from.shutterMode;
        movementType = from.movementType;
        postMoveMode = from.postMoveMode;
        repeatCount = from.repeatCount;
        repeatCountLeft = from.repeatCountLeft;
        repeatDelay = from.repeatDelay;
        moveShootDelay = from.moveShootDelay;
        durations.frameRate = from.durations.frameRate;
        durations.frameDuration = from.durations.frameDuration;
        durations.frames = from.durations.frames;
        currentFrame = from.currentFrame;
        lastEnd = endFrame();
        if (from.mode != RecordingMode.None) {
            mode = from.mode;
            direction = from.direction;
            absoluteFrame = from.absoluteFrame;
            elapsed = from.elapsed;
            recordingVideo = from.recordingVideo;
            from.halt();
            from.mode = RecordingMode.None;
            if (mode == RecordingMode.Preview || shutterMode != ShutterMode.Manual) {
                startRun(mode == RecordingMode.Preview ? Math.round(frameDurationForPreview()) : interval());
            }
        }
        notify(c -> c.uiEditorTypeChanged(uiEditorType));
        notify(c -> c.recordingModeChanged(mode));
        notify(RecordingGroupCallbacks::recordingDurationsChanged);
        refresh();
    }

    /**
     * Frame rate, frame duration (interval) and frame count; play and recording durations follow.
     * In video a frame lasts 1/frame rate; a panorama or turntable sets the frames.
     */
    final class Durations extends RecordingDurations {
        float frameRate = 25f;
        float frameDuration = 2000f;
        long frames = 250;
        float minimumNonMove;
        /** A play or recording duration set since the last apply; it holds while rate and interval change. */
        private Long pendingPlay;
        private Long pendingRecording;

        private void refit() {
            if (pendingRecording != null) {
                frames = Math.max(1, Math.round(pendingRecording / frameDuration()));
            } else if (pendingPlay != null) {
                frames = Math.max(1, Math.round(pendingPlay * frameRate / 1000f));
            }
        }

        @Override
        public DurationConstraints constraints() {
            return new DurationConstraints(1, 120, 100, 3600000, 2, 0, 60000, 1000, 7L * 24 * 3600000, 1000, 3600000);
        }

        @Override
        public long playDuration() { return Math.round(frameCount() * 1000f / frameRate); }

        @Override
        public void setPlayDuration(long value) {
            pendingRecording = null;
            pendingPlay = value;
            refit();
        }

        @Override
        public long recordingDuration() { return Math.round(frameCount() * frameDuration()); }

        @Override
        public void setRecordingDuration(long value) {
            pendingPlay = null;
            pendingRecording = value;
            refit();
        }

        @Override
        public float frameRate() { return frameRate; }

        @Override
        public void setFrameRate(float value) {
            if (pendingPlay == null && pendingRecording == null) {
                pendingPlay = playDuration();
            }
            frameRate = value > 0 ? value : frameRate;
            refit();
        }

        @Override
        public float frameDuration() {
            if (program != null) {
                return program.frameInterval();
            }
            return shutterMode == ShutterMode.Video ? 1000f / frameRate : Math.max(frameDuration, minimumNonMove);
        }

        @Override
        public void setFrameDuration(float value) {
            frameDuration = value > 0 ? value : frameDuration;
            refit();
        }

        @Override
        public long frameCount() { return program != null ? program.frames() : frames; }

        @Override
        public void setFrameCount(long value) {
            pendingPlay = null;
            pendingRecording = null;
            frames = Math.max(1, value);
        }

        @Override
        public long recordingTimeFromFrame(long frame) { return Math.round(frame * frameDuration()); }

        @Override
        public long recordingTimeToFrame(long frame) { return Math.round(frame / frameDuration()); }

        @Override
        public long playTimeFromFrame(long frame) { return Math.round(frame * 1000f / frameRate); }

        @Override
        public long playTimeToFrame(long frame) { return Math.round(frame * frameRate / 1000f); }

        @Override
        public long recordingDurationLeft(long frame) {
            return Math.max(0, recordingDuration() - recordingTimeFromFrame(frame));
        }

        @Override
        public void apply() {
            pendingPlay = null;
            pendingRecording = null;
            durationsApplied();
        }
    }
}
