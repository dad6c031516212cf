/*
 * Exposes a video session held in native code to Java, created for a RecordingGroup by the static
 * native create(). It has the same shape as the timelapse controller: settings can be replaced or
 * read, and the recording, drag-movement, two-points and orientation accessors each return another
 * native-backed object for that part of the session. The private CppProxy holds the native handle,
 * forwards every abstract method to a native method with that handle, and releases the native
 * object at most once through destroy() or finalization.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Controller for Video operations
 */
public abstract class JobyVideoController {
    /**
     * Instantiate the video controller for the given device group.
     */
    public static native JobyVideoController create(RecordingGroup group);

    /**
     * Replaces the settings of the current video.
     */
    public abstract void setSettings(JobyVideoSettings settings);

    /**
     * Returns the settings of the current video.
     */
    public abstract JobyVideoSettings settings();

    /**
     * Controller taking care about the recording.
     */
    public abstract JobyRecordingController recordingController();

    /**
     * Controller taking care of movement along the path.
     */
    public abstract JobyDragMovementController dragMovementController();

    /**
     * Controller taking care about the path.
     */
    public abstract JobyTwoPointsController twoPointsController();

    /**
     * Controller taking care about orientation changes.
     */
    public abstract JobyOrientationController orientationController();

    /**
     * Aborts everything.
     */
    public abstract void discard();

    /**
     * Each forwarding method passes nativeRef first so the native side can find the session this
     * proxy stands for.
     */
    private static final class CppProxy extends JobyVideoController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Construction with a zero handle throws, so the forwarding methods never see one.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet returns the previous flag, so of several destroy() calls, including the
            // one from finalize(), only the first frees the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void setSettings(JobyVideoSettings settings)
        {
            // The settings object is passed through as is; whether its values are kept or copied
            // is left to the native side.
            native_setSettings(this.nativeRef, settings);
        }
        private native void native_setSettings(long _nativeRef, JobyVideoSettings settings);

        @Override
        public JobyVideoSettings settings()
        {
            return native_settings(this.nativeRef);
        }
        private native JobyVideoSettings native_settings(long _nativeRef);

        @Override
        public JobyRecordingController recordingController()
        {
            return native_recordingController(this.nativeRef);
        }
        private native JobyRecordingController native_recordingController(long _nativeRef);

        @Override
        public JobyDragMovementController dragMovementController()
        {
            return native_dragMovementController(this.nativeRef);
        }
        private native JobyDragMovementController native_dragMovementController(long _nativeRef);

        @Override
        public JobyTwoPointsController twoPointsController()
        {
            return native_twoPointsController(this.nativeRef);
        }
        private native JobyTwoPointsController native_twoPointsController(long _nativeRef);

        @Override
        public JobyOrientationController orientationController()
        {
            return native_orientationController(this.nativeRef);
        }
        private native JobyOrientationController native_orientationController(long _nativeRef);

        @Override
        public void discard()
        {
            // discard does not set the destroyed flag, so a later destroy() or finalization still
            // calls nativeDestroy.
            native_discard(this.nativeRef);
        }
        private native void native_discard(long _nativeRef);
    }
}
