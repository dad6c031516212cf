package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

/** Helper object for calculating FOV sizes */
public abstract class FieldOfViewCalculator {
    /**
     * Given a capture area size, calculate the FOV of an output area
     * @param captureAreaSize
     * The capture area size
     * @param outputAreaSize
     * The output size
     * @param focalDistanceMm
     * The focal length of the camera
     * @param cameraOrientation
     * The orientation of the camera
     * @return
     * The FOV size
     */
    public static native Size fieldOfView(Size captureAreaSize, Size outputAreaSize, float focalDistanceMm, CameraOrientation cameraOrientation);

    /** Wraps an instance owned by native code */
    private static final class CppProxy extends FieldOfViewCalculator {
        /**
         * Makes sure the native object is released only once. It is atomic because destroy() may
         * run on a caller thread and again on the finalizer thread.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle means there is no native object. Rejecting it here keeps a null handle
            // out of every later native call.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet lets only the first caller release the native object. Any later call,
            // including the one from finalize, does nothing.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);
    }
}
