/*
 * Exposes a timelapse session held in native code to Java: the static create() obtains it for a
 * RecordingGroup, and a private CppProxy subclass wraps the native handle and forwards each
 * abstract method to a matching native call. The settings, recording, drag-movement, two-points
 * and orientation accessors each return another native-backed object, so callers reach every part
 * of the session through this one object. The proxy frees its native side at most once, either
 * through an explicit destroy() or when the garbage collector finalizes it.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Controller for Timelapse operations
 */
public abstract class JobyTimelapseController {
    /**
     * Replaces the settings.
     */
    public abstract void setSettings(JobyTimelapseSettings settings);

    /**
     * Returns the settings.
     */
    public abstract JobyTimelapseSettings settings();

    /**
     * Controller taking care about the recording.
     */
    public abstract JobyRecordingController recordingController();

    /**
     * Controller taking care of movement along the timelapse path.
     */
    public abstract JobyDragMovementController dragMovementController();

    /**
     * Controller taking care about the timelapse path.
     */
    public abstract JobyTwoPointsController twoPointsController();

    /**
     * Controller taking care about orientation changes during the timelapse.
     */
    public abstract JobyOrientationController orientationController();

    /**
     * Aborts everything.
     */
    public abstract void discard();

    /**
     * Instantiate the timelapse controller for the given device group.
     */
    public static native JobyTimelapseController create(RecordingGroup group);

    /**
     * Every override passes nativeRef as the first argument so the native side knows which session
     * to act on; nothing in Java code here calls the private constructor.
     */
    private static final class CppProxy extends JobyTimelapseController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected up front, so every proxy that exists has a non-zero
            // nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet flips the flag and returns its old value atomically, so when destroy()
            // races with itself or with finalize() only the first caller sees false and frees the
            // native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Frees the native side if the owner never called destroy(); if it already did, the
            // flag makes this a no-op.
            destroy();
            super.finalize();
        }

        @Override
        public void setSettings(JobyTimelapseSettings settings)
        {
            native_setSettings(this.nativeRef, settings);
        }
        private native void native_setSettings(long _nativeRef, JobyTimelapseSettings settings);

        @Override
        public JobyTimelapseSettings settings()
        {
            return native_settings(this.nativeRef);
        }
        private native JobyTimelapseSettings native_settings(long _nativeRef);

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
            native_discard(this.nativeRef);
        }
        private native void native_discard(long _nativeRef);
    }
}
