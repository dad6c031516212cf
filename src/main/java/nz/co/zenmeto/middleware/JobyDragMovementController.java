/*
 * Passes drag-movement settings and gestures from Java to a native controller. The Java side keeps
 * no drag state. Each CppProxy method hands its arguments unchanged to a native method, with the
 * handle as the first argument, and availableAxes returns the set that native code builds. The
 * only Java-side state is the handle and the destroyed flag, which ensure that the native object
 * is released exactly once through destroy or finalization.
 */
package nz.co.zenmeto.middleware;

import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class JobyDragMovementController {
    public abstract void setCameraDirection(JobyCameraDirection dir);
    /**
     * Returns an EnumSet of JobyAxisTypeFlags, so each axis appears at most once and iteration
     * follows the enum order Pan, Tilt, Track.
     */
    public abstract EnumSet<JobyAxisTypeFlags> availableAxes();
    public abstract void setCameraPreviewSize(Size previewSize);
    /**
     * Takes the same Size type that FieldOfViewCalculator.fieldOfView returns.
     */
    public abstract void setFov(Size fov);
    /** Set the orientation of the user-interface display */
    public abstract void setUserInterfaceOrientation(JobyUserInterfaceOrientation orientation);
    /** start new drag movement */
    public abstract void startDrag();
    /** update a drag movement */
    public abstract void updateDrag(Size drag);

    /** Wraps an instance owned by native code */
    private static final class CppProxy extends JobyDragMovementController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle is rejected at construction, so the native calls below never receive
            // zero from a live proxy.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        @Override
        public EnumSet<JobyAxisTypeFlags> availableAxes() {
            return native_availableAxes(nativeRef);
        }

        public void destroy() {
            // getAndSet makes the first caller perform the release, and any later or concurrent
            // call skips it.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Garbage collection releases an undestroyed native controller here; after an explicit
            // destroy this does nothing.
            destroy();
            super.finalize();
        }

        @Override
        public void setCameraDirection(JobyCameraDirection dir) {
            native_setCameraDirection(nativeRef, dir);
        }

        @Override
        public void setCameraPreviewSize(Size previewSize) {
            native_setCameraPreviewSize(nativeRef, previewSize);
        }

        @Override
        public void setFov(Size fov) {
            native_setFov(nativeRef, fov);
        }

        @Override
        public void setUserInterfaceOrientation(JobyUserInterfaceOrientation orientation) {
            native_setUserInterfaceOrientation(nativeRef, orientation);
        }

        @Override
        public void startDrag() {
            // Only forwards the call. Whether updateDrag needs an earlier startDrag is decided, if
            // at all, in native code, because Java keeps no record of it.
            native_startDrag(nativeRef);
        }

        @Override
        public void updateDrag(Size drag) {
            // The drag Size is passed as given, with no range or null check on the Java side.
            native_updateDrag(nativeRef, drag);
        }

        private native void nativeDestroy(long nativeRef);

        private native EnumSet<JobyAxisTypeFlags> native_availableAxes(long nativeRef);

        private native void native_setCameraDirection(long nativeRef, JobyCameraDirection dir);

        private native void native_setCameraPreviewSize(long nativeRef, Size previewSize);

        private native void native_setFov(long nativeRef, Size fov);

        private native void native_setUserInterfaceOrientation(long nativeRef, JobyUserInterfaceOrientation orientation);

        private native void native_startDrag(long nativeRef);

        private native void native_updateDrag(long nativeRef, Size drag);
    }
}
