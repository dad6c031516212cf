/*
 * Exposes a native recording group to Java, so that all device, frame, battery, axis, repeat and
 * shutter state lives in one native object. RecordingGroup declares the API. The static native
 * getNewGroup is the entry point, and the private CppProxy subclass implements every method by
 * passing its stored nativeRef and the call's arguments to a matching private native method.
 * Setters such as setShutterMode and setRepeatParameters change that native state, and
 * setCallbacks registers a RecordingGroupCallbacks listener. startPreview, startRecording,
 * triggerShutter, the video methods and stop control recording. Each proxy owns one native object
 * and releases it at most once, through destroy or on finalization.
 */
package nz.co.zenmeto.middleware;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Recording group representing one or more devices along with info about
 * recording durations, axis statuses, battery information, etc..
 */
public abstract class RecordingGroup {
    /**
     * Returns a BatteryInfo, the same type that RecordingGroupCallbacks.batteryChanged delivers to
     * listeners.
     */
    public abstract BatteryInfo battery();

    public abstract RecordingDirection recordingDirection();

    public abstract RecordingDurations recordingDurations();

    /**
     * Paired with absoluteCurrentRecordingDuration, just as currentFrame is paired with
     * absoluteCurrentFrame. The two frame values reach listeners together through
     * currentFrameChanged(currentFrame, absoluteFrame).
     */
    public abstract long currentRecordingDuration();

    public abstract long currentFrame();

    public abstract long absoluteCurrentRecordingDuration();

    public abstract long absoluteCurrentFrame();

    /**
     * The returned long comes straight from the native group. Listeners that track jumps also have
     * RecordingGroupCallbacks.jumpingToFrame(frame).
     */
    public abstract long jumpToFrame(long frame);

    public abstract float frameDurationForPreview();

    /**
     * Membership changes go through addDevice and removeDevice.
     * RecordingGroupCallbacks.devicesChanged carries no payload, so a listener re-reads this list
     * to learn the new members.
     */
    public abstract ArrayList<Device> devices();

    /**
     * The proxy adds no check of its own here; the answer is entirely the native group's, and
     * addDevice does not call this method in Java.
     */
    public abstract boolean isDeviceAllowedToConnect(Device device);

    public abstract void addDevice(Device device);

    public abstract void removeDevice(Device device);

    /**
     * Registers the listener whose methods mirror this class's getters, for example stateChanged
     * for state() and allowedActionsChanged for allowedActions(). The object is handed to native
     * code as is.
     */
    public abstract void setCallbacks(RecordingGroupCallbacks callbacks);

    /**
     * Returns None, Preview or Recording; recordingModeChanged reports the new mode to listeners.
     */
    public abstract RecordingMode recordingMode();

    /**
     * Returns Invalid or Valid; stateChanged delivers the new value to listeners.
     */
    public abstract RecordingGroupState state();

    /**
     * Unlike the other control methods, this one returns a long, which is produced by the native
     * preview start.
     */
    public abstract long startPreview();

    public abstract void stop();

    public abstract void startRecording();

    public abstract void triggerShutter();

    public abstract void startVideo();

    public abstract void stopVideo();

    /**
     * Matches isRecordingVideoChanged, which delivers the new boolean to listeners.
     */
    public abstract boolean isRecordingVideo();

    public abstract ShutterMode shutterMode();

    public abstract void setShutterMode(ShutterMode mode);

    public abstract MovementType movementType();

    public abstract void setMovementType(MovementType type);

    public abstract PostMoveMode postMoveMode();

    /**
     * repeatCount is set together with postMoveMode through setRepeatParameters, while
     * repeatCountLeft has no setter. Both values arrive together in
     * repeatCountChanged(repeatCount, repeatCountLeft).
     */
    public abstract short repeatCount();

    public abstract short repeatCountLeft();

    public abstract long repeatDelay();

    /**
     * Mode and count travel to native code in one call, so neither has a setter of its own.
     */
    public abstract void setRepeatParameters(PostMoveMode postMoveMode, short repeatCount);

    public abstract void setRepeatDelay(long delay);

    /**
     * Read-only value from the native group; setRepeatDelay forwards its argument without
     * comparing it against this value in Java.
     */
    public abstract long minimumRepeatDelay();

    public abstract long moveShootDelay();

    public abstract void setMoveShootDelay(long delay);

    public abstract UiEditorType uiEditorType();

    public abstract void setUiEditorType(UiEditorType type);

    /**
     * Returned as an EnumSet, so several AxisStatuses flags can hold at once; axesStatusesChanged
     * delivers the same kind of set.
     */
    public abstract EnumSet<AxisStatuses> axesStatuses();

    public abstract boolean isVideoRepeatAllowed();

    /**
     * Per-type query for use with setUiEditorType, which forwards any type without consulting this
     * check in Java.
     */
    public abstract boolean isUiEditorAllowed(UiEditorType type);

    /**
     * Takes a float, whereas the other durations and delays in this class are longs.
     */
    public abstract void setMinimumNonMoveDuration(float duration);

    /**
     * Number of the group's axes in the given AxisClass, as counted by the native group.
     */
    public abstract int axisCountForClass(AxisClass axisClass);

    /**
     * Takes a set of RecordingActions and returns a set of RecordingActionWarnings; both are
     * EnumSets and the mapping is done natively.
     */
    public abstract EnumSet<RecordingActionWarnings> warningsForActions(EnumSet<RecordingActions> actions);

    public abstract EnumSet<RecordingActions> allowedActions();

    /**
     * Java keeps no copy of this flag, and no getter for it exists here.
     */
    public abstract void setConstraintCheckingEnabled(boolean isEnabled);

    public abstract void initGroupFromDeviceSettings(Device device);

    /**
     * Static native factory for a new group. Because CppProxy's constructor is private, callers
     * outside this class cannot wrap a native handle themselves.
     */
    public static native RecordingGroup getNewGroup();

    /**
     * Repeat count value supplied by native code under this name. Compare repeatCount() or
     * repeatCountLeft() results against it rather than against a literal.
     */
    public static native short repeatCountInfinite();

    /**
     * Java face of one native group: it holds that group's handle and turns each abstract method
     * into a call of a private native method, with the handle as the first argument.
     */
    private static final class CppProxy extends RecordingGroup
    {
        /**
         * Handle to the native group. It is fixed at construction and passed as the first argument
         * of every native_ call and of nativeDestroy.
         */
        private final long nativeRef;
        /**
         * Guards the release. getAndSet(true) returns the old value atomically, so only the first
         * destroy call sees false and reaches nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused here, so a constructed proxy never passes zero to a native
            // call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // Trace: on the first call the flag is false, so it becomes true and nativeDestroy
            // runs. Any later call, whether from finalize or from another thread, sees true and
            // does nothing.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Makes a proxy that was never destroyed explicitly still release its native object
            // when collected. If destroy already ran, the flag turns this call into a no-op.
            destroy();
            super.finalize();
        }

        @Override
        public BatteryInfo battery()
        {
            // Like every forwarding method below, this passes nativeRef and its arguments on
            // unchanged; the result and any failure come straight from native code.
            return native_battery(this.nativeRef);
        }
        private native BatteryInfo native_battery(long _nativeRef);

        @Override
        public RecordingDirection recordingDirection()
        {
            return native_recordingDirection(this.nativeRef);
        }
        private native RecordingDirection native_recordingDirection(long _nativeRef);

        @Override
        public RecordingDurations recordingDurations()
        {
            return native_recordingDurations(this.nativeRef);
        }
        private native RecordingDurations native_recordingDurations(long _nativeRef);

        @Override
        public long currentRecordingDuration()
        {
            return native_currentRecordingDuration(this.nativeRef);
        }
        private native long native_currentRecordingDuration(long _nativeRef);

        @Override
        public long currentFrame()
        {
            return native_currentFrame(this.nativeRef);
        }
        private native long native_currentFrame(long _nativeRef);

        @Override
        public long absoluteCurrentRecordingDuration()
        {
            return native_absoluteCurrentRecordingDuration(this.nativeRef);
        }
        private native long native_absoluteCurrentRecordingDuration(long _nativeRef);

        @Override
        public long absoluteCurrentFrame()
        {
            return native_absoluteCurrentFrame(this.nativeRef);
        }
        private native long native_absoluteCurrentFrame(long _nativeRef);

        @Override
        public long jumpToFrame(long frame)
        {
            return native_jumpToFrame(this.nativeRef, frame);
        }
        private native long native_jumpToFrame(long _nativeRef, long frame);

        @Override
        public float frameDurationForPreview()
        {
            return native_frameDurationForPreview(this.nativeRef);
        }
        private native float native_frameDurationForPreview(long _nativeRef);

        @Override
        public ArrayList<Device> devices()
        {
            return native_devices(this.nativeRef);
        }
        private native ArrayList<Device> native_devices(long _nativeRef);

        @Override
        public boolean isDeviceAllowedToConnect(Device device)
        {
            return native_isDeviceAllowedToConnect(this.nativeRef, device);
        }
        private native boolean native_isDeviceAllowedToConnect(long _nativeRef, Device device);

        @Override
        public void addDevice(Device device)
        {
            native_addDevice(this.nativeRef, device);
        }
        private native void native_addDevice(long _nativeRef, Device device);

        @Override
        public void removeDevice(Device device)
        {
            native_removeDevice(this.nativeRef, device);
        }
        private native void native_removeDevice(long _nativeRef, Device device);

        @Override
        public void setCallbacks(RecordingGroupCallbacks callbacks)
        {
            native_setCallbacks(this.nativeRef, callbacks);
        }
        private native void native_setCallbacks(long _nativeRef, RecordingGroupCallbacks callbacks);

        @Override
        public RecordingMode recordingMode()
        {
            return native_recordingMode(this.nativeRef);
        }
        private native RecordingMode native_recordingMode(long _nativeRef);

        @Override
        public RecordingGroupState state()
        {
            return native_state(this.nativeRef);
        }
        private native RecordingGroupState native_state(long _nativeRef);

        @Override
        public long startPreview()
        {
            return native_startPreview(this.nativeRef);
        }
        private native long native_startPreview(long _nativeRef);

        @Override
        public void stop()
        {
            native_stop(this.nativeRef);
        }
        private native void native_stop(long _nativeRef);

        @Override
        public void startRecording()
        {
            native_startRecording(this.nativeRef);
        }
        private native void native_startRecording(long _nativeRef);

        @Override
        public void triggerShutter()
        {
            native_triggerShutter(this.nativeRef);
        }
        private native void native_triggerShutter(long _nativeRef);

        @Override
        public void startVideo()
        {
            native_startVideo(this.nativeRef);
        }
        private native void native_startVideo(long _nativeRef);

        @Override
        public void stopVideo()
        {
            native_stopVideo(this.nativeRef);
        }
        private native void native_stopVideo(long _nativeRef);

        @Override
        public boolean isRecordingVideo()
        {
            return native_isRecordingVideo(this.nativeRef);
        }
        private native boolean native_isRecordingVideo(long _nativeRef);

        @Override
        public ShutterMode shutterMode()
        {
            return native_shutterMode(this.nativeRef);
        }
        private native ShutterMode native_shutterMode(long _nativeRef);

        @Override
        public void setShutterMode(ShutterMode mode)
        {
            native_setShutterMode(this.nativeRef, mode);
        }
        private native void native_setShutterMode(long _nativeRef, ShutterMode mode);

        @Override
        public MovementType movementType()
        {
            return native_movementType(this.nativeRef);
        }
        private native MovementType native_movementType(long _nativeRef);

        @Override
        public void setMovementType(MovementType type)
        {
            native_setMovementType(this.nativeRef, type);
        }
        private native void native_setMovementType(long _nativeRef, MovementType type);

        @Override
        public PostMoveMode postMoveMode()
        {
            return native_postMoveMode(this.nativeRef);
        }
        private native PostMoveMode native_postMoveMode(long _nativeRef);

        @Override
        public short repeatCount()
        {
            return native_repeatCount(this.nativeRef);
        }
        private native short native_repeatCount(long _nativeRef);

        @Override
        public short repeatCountLeft()
        {
            return native_repeatCountLeft(this.nativeRef);
        }
        private native short native_repeatCountLeft(long _nativeRef);

        @Override
        public long repeatDelay()
        {
            return native_repeatDelay(this.nativeRef);
        }
        private native long native_repeatDelay(long _nativeRef);

        @Override
        public void setRepeatParameters(PostMoveMode postMoveMode, short repeatCount)
        {
            native_setRepeatParameters(this.nativeRef, postMoveMode, repeatCount);
        }
        private native void native_setRepeatParameters(long _nativeRef, PostMoveMode postMoveMode, short repeatCount);

        @Override
        public void setRepeatDelay(long delay)
        {
            native_setRepeatDelay(this.nativeRef, delay);
        }
        private native void native_setRepeatDelay(long _nativeRef, long delay);

        @Override
        public long minimumRepeatDelay()
        {
            return native_minimumRepeatDelay(this.nativeRef);
        }
        private native long native_minimumRepeatDelay(long _nativeRef);

        @Override
        public long moveShootDelay()
        {
            return native_moveShootDelay(this.nativeRef);
        }
        private native long native_moveShootDelay(long _nativeRef);

        @Override
        public void setMoveShootDelay(long delay)
        {
            native_setMoveShootDelay(this.nativeRef, delay);
        }
        private native void native_setMoveShootDelay(long _nativeRef, long delay);

        @Override
        public UiEditorType uiEditorType()
        {
            return native_uiEditorType(this.nativeRef);
        }
        private native UiEditorType native_uiEditorType(long _nativeRef);

        @Override
        public void setUiEditorType(UiEditorType type)
        {
            native_setUiEditorType(this.nativeRef, type);
        }
        private native void native_setUiEditorType(long _nativeRef, UiEditorType type);

        @Override
        public EnumSet<AxisStatuses> axesStatuses()
        {
            return native_axesStatuses(this.nativeRef);
        }
        private native EnumSet<AxisStatuses> native_axesStatuses(long _nativeRef);

        @Override
        public boolean isVideoRepeatAllowed()
        {
            return native_isVideoRepeatAllowed(this.nativeRef);
        }
        private native boolean native_isVideoRepeatAllowed(long _nativeRef);

        @Override
        public boolean isUiEditorAllowed(UiEditorType type)
        {
            return native_isUiEditorAllowed(this.nativeRef, type);
        }
        private native boolean native_isUiEditorAllowed(long _nativeRef, UiEditorType type);

        @Override
        public void setMinimumNonMoveDuration(float duration)
        {
            native_setMinimumNonMoveDuration(this.nativeRef, duration);
        }
        private native void native_setMinimumNonMoveDuration(long _nativeRef, float duration);

        @Override
        public int axisCountForClass(AxisClass axisClass)
        {
            return native_axisCountForClass(this.nativeRef, axisClass);
        }
        private native int native_axisCountForClass(long _nativeRef, AxisClass axisClass);

        @Override
        public EnumSet<RecordingActionWarnings> warningsForActions(EnumSet<RecordingActions> actions)
        {
            return native_warningsForActions(this.nativeRef, actions);
        }
        private native EnumSet<RecordingActionWarnings> native_warningsForActions(long _nativeRef, EnumSet<RecordingActions> actions);

        @Override
        public EnumSet<RecordingActions> allowedActions()
        {
            return native_allowedActions(this.nativeRef);
        }
        private native EnumSet<RecordingActions> native_allowedActions(long _nativeRef);

        @Override
        public void setConstraintCheckingEnabled(boolean isEnabled)
        {
            native_setConstraintCheckingEnabled(this.nativeRef, isEnabled);
        }
        private native void native_setConstraintCheckingEnabled(long _nativeRef, boolean isEnabled);

        @Override
        public void initGroupFromDeviceSettings(Device device)
        {
            native_initGroupFromDeviceSettings(this.nativeRef, device);
        }
        private native void native_initGroupFromDeviceSettings(long _nativeRef, Device device);

        /**
         * Releases the native group behind nativeRef. It is reached only through destroy's guarded
         * branch.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
