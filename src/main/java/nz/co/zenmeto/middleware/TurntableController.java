/*
 * Exposes turntable recording control that lives in native code. create() takes a parent
 * RecordingGroup and a TurntableControllerCallbacks object. The returned controller reads and
 * writes TurntableSettings, wait time and move-shoot delay, drives recording (start, stop,
 * discard, return home, shutter, frame jumps), and maps angles to frames. Every operation in the
 * nested proxy forwards to a private native method, with the stored native pointer as its first
 * argument, so no controller state is kept in Java. The callbacks type declares change
 * notifications that match the recordingMode, allowedActions, frame and position queries here.
 */
package nz.co.zenmeto.middleware;

import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TurntableController {
    /**
     * Static native factory; the parent group and the callbacks object go to native code
     * unchanged, with no checks on the Java side.
     */
    public static native TurntableController create(RecordingGroup parent, TurntableControllerCallbacks callbacks);

    /**
     * Retrieves the current turntable settings.
     *
     * @return The current turntable settings.
     */
    public abstract TurntableSettings settings();

    /**
     * Sets the turntable settings.
     *
     * @param settings The new settings to use.
     */
    public abstract void setSettings(TurntableSettings settings);

    /**
     * Reads the current mode on demand; TurntableControllerCallbacks.recordingModeChanged declares
     * the matching notification.
     */
    public abstract RecordingMode recordingMode();

    /**
     * Retrieves the set of allowed actions that can be performed.
     *
     * @return The allowed actions that can be performed.
     */
    public abstract EnumSet<RecordingActions> allowedActions();

    /**
     * Retrieves the required wait time between frames.
     *
     * @return The required wait time between frames.
     */
    public abstract long waitTime();

    /**
     * Sets the required wait time between frames.
     *
     * @param waitTime The required wait time between frames.
     */
    public abstract void setWaitTime(long waitTime);

    /**
     * Retrieves the move shoot delay.
     *
     * @return The move shoot delay.
     */
    public abstract long moveShootDelay();

    /**
     * Sets the move shoot delay.
     *
     * @param delay The move shoot delay.
     */
    public abstract void setMoveShootDelay(long delay);

    /**
     * Takes a float amount in degrees. This and the methods that follow have no Java logic;
     * CppProxy supplies each one by forwarding to native code.
     */
    public abstract void adjustStartPosition(float startDegreesToMove);
    public abstract void startRecording();
    public abstract void returnHome();
    public abstract void stop();
    public abstract void discard();
    public abstract void triggerShutter();
    /**
     * Frame numbers are longs, the same type as TurntableFrame.getFrame and the result of
     * frameAtAngle, so a frame found by angle can be passed straight to jumpToFrame or
     * infoForFrame.
     */
    public abstract void jumpToFrame(long frameNumber);
    /**
     * Returns a TurntableFrame that carries the frame number, attribute flags (IsCurrent,
     * IsRecording, HasBeenRecorded), clockwise start angle and clockwise span.
     */
    public abstract TurntableFrame infoForFrame(long frameNumber);
    /**
     * The angle is in clockwise float degrees, the same convention as
     * TurntableFrame.getStartDegreesCw and the currentPositionChanged callback.
     */
    public abstract long frameAtAngle(float degreesCw);
    public abstract float maximumStartPositionDraggingAngle();

    private static final class CppProxy extends TurntableController
    {
        /**
         * Address of the native object. It is fixed at construction and passed as the first
         * argument of every native_ call below.
         */
        private final long nativeRef;
        /**
         * Set by destroy so that the native object is released at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero reference is rejected here, so a constructed proxy always holds a nonzero
            // pointer.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet reads and sets the flag atomically, so if destroy races with itself or
            // with finalize, only the first call reaches nativeDestroy and later calls do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the garbage collector finalizes the proxy, releasing the native object if
         * destroy was never called; the flag blocks a second release.
         */
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public TurntableSettings settings()
        {
            // The wrappers add no checks or conversions. The native result is returned as is, and
            // every getter below follows the same pattern.
            TurntableSettings _ret = native_settings(this.nativeRef);
            return _ret;
        }
        private native TurntableSettings native_settings(long _nativeRef);

        @Override
        public void setSettings(TurntableSettings settings)
        {
            native_setSettings(this.nativeRef, settings);
        }
        private native void native_setSettings(long _nativeRef, TurntableSettings settings);

        @Override
        public RecordingMode recordingMode()
        {
            RecordingMode _ret = native_recordingMode(this.nativeRef);
            return _ret;
        }
        private native RecordingMode native_recordingMode(long _nativeRef);

        @Override
        public EnumSet<RecordingActions> allowedActions()
        {
            // The set of permitted RecordingActions is built in native code; allowedActionsChanged
            // on the callbacks type reports changes to it.
            EnumSet<RecordingActions> _ret = native_allowedActions(this.nativeRef);
            return _ret;
        }
        private native EnumSet<RecordingActions> native_allowedActions(long _nativeRef);

        @Override
        public long waitTime()
        {
            long _ret = native_waitTime(this.nativeRef);
            return _ret;
        }
        private native long native_waitTime(long _nativeRef);

        @Override
        public void setWaitTime(long waitTime)
        {
            // Wait time, and the move-shoot delay below, are passed as raw longs with no range
            // check on the Java side.
            native_setWaitTime(this.nativeRef, waitTime);
        }
        private native void native_setWaitTime(long _nativeRef, long waitTime);

        @Override
        public long moveShootDelay()
        {
            long _ret = native_moveShootDelay(this.nativeRef);
            return _ret;
        }
        private native long native_moveShootDelay(long _nativeRef);

        @Override
        public void setMoveShootDelay(long delay)
        {
            native_setMoveShootDelay(this.nativeRef, delay);
        }
        private native void native_setMoveShootDelay(long _nativeRef, long delay);

        @Override
        public void adjustStartPosition(float startDegreesToMove)
        {
            native_adjustStartPosition(this.nativeRef, startDegreesToMove);
        }
        private native void native_adjustStartPosition(long _nativeRef, float startDegreesToMove);

        @Override
        public void startRecording()
        {
            native_startRecording(this.nativeRef);
        }
        private native void native_startRecording(long _nativeRef);

        @Override
        public void returnHome()
        {
            native_returnHome(this.nativeRef);
        }
        private native void native_returnHome(long _nativeRef);

        @Override
        public void stop()
        {
            native_stop(this.nativeRef);
        }
        private native void native_stop(long _nativeRef);

        @Override
        public void discard()
        {
            native_discard(this.nativeRef);
        }
        private native void native_discard(long _nativeRef);

        @Override
        public void triggerShutter()
        {
            native_triggerShutter(this.nativeRef);
        }
        private native void native_triggerShutter(long _nativeRef);

        @Override
        public void jumpToFrame(long frameNumber)
        {
            native_jumpToFrame(this.nativeRef, frameNumber);
        }
        private native void native_jumpToFrame(long _nativeRef, long frameNumber);

        @Override
        public TurntableFrame infoForFrame(long frameNumber)
        {
            TurntableFrame _ret = native_infoForFrame(this.nativeRef, frameNumber);
            return _ret;
        }
        private native TurntableFrame native_infoForFrame(long _nativeRef, long frameNumber);

        @Override
        public long frameAtAngle(float degreesCw)
        {
            long _ret = native_frameAtAngle(this.nativeRef, degreesCw);
            return _ret;
        }
        private native long native_frameAtAngle(long _nativeRef, float degreesCw);

        @Override
        public float maximumStartPositionDraggingAngle()
        {
            float _ret = native_maximumStartPositionDraggingAngle(this.nativeRef);
            return _ret;
        }
        private native float native_maximumStartPositionDraggingAngle(long _nativeRef);
    }
}
