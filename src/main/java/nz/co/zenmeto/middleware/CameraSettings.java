/*
 * Camera settings created by the static native create() and held in native state. Getters report
 * sensor format, focal length with its minimum and maximum, orientation and aspect ratio. Setters
 * exist for format, focal length, orientation and ratio, but not for the two focal-length bounds.
 * The nested proxy sends each call with its handle to a native method, so every read and write
 * goes to the same native object.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("ALL")
public abstract class CameraSettings {

    public abstract ImageSensorFormat imageSensorFormat();

    public abstract float focalLength();

    /**
     * Read-only here; with no Java setter, only native code can change this bound.
     */
    public abstract float minimumFocalLength();

    public abstract float maximumFocalLength();

    public abstract CameraOrientation cameraOrientation();

    public abstract AspectRatio aspectRatio();

    public abstract void setImageSensorFormat(ImageSensorFormat format);

    /**
     * Java does no range check against minimumFocalLength and maximumFocalLength; any clamping or
     * rejection happens in native code.
     */
    public abstract void setFocalLength(float focalLength);

    public abstract void setCameraOrientation(CameraOrientation orientation);

    public abstract void setAspectRatio(AspectRatio ratio);

    /**
     * Native factory; the returned object is built on the native side.
     */
    public static native CameraSettings create();

    private static final class CppProxy extends CameraSettings {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle would make every getter and setter call into nothing, so it is
            // refused.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // Frees the native settings only on the first call; a second destroy or the finalizer
            // finds the flag already set.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // If destroy was never called, garbage collection still releases the native object,
            // and the flag stops a double release.
            destroy();
            super.finalize();
        }

        @Override
        public ImageSensorFormat imageSensorFormat() {
            return native_imageSensorFormat(this.nativeRef);
        }

        private native ImageSensorFormat native_imageSensorFormat(long nativeRef);

        @Override
        public float focalLength() {
            // Each read crosses into native code, so successive reads reflect any change made
            // there in between.
            return native_focalLength(this.nativeRef);
        }

        private native float native_focalLength(long nativeRef);

        @Override
        public float minimumFocalLength() {
            return native_minimumFocalLength(this.nativeRef);
        }

        private native float native_minimumFocalLength(long nativeRef);

        @Override
        public float maximumFocalLength() {
            return native_maximumFocalLength(this.nativeRef);
        }

        private native float native_maximumFocalLength(long nativeRef);

        @Override
        public CameraOrientation cameraOrientation() {
            return native_cameraOrientation(this.nativeRef);
        }

        private native CameraOrientation native_cameraOrientation(long nativeRef);

        @Override
        public AspectRatio aspectRatio() {
            return native_aspectRatio(this.nativeRef);
        }

        private native AspectRatio native_aspectRatio(long nativeRef);

        @Override
        public void setImageSensorFormat(ImageSensorFormat format) {
            native_setImageSensorFormat(this.nativeRef, format);
        }

        private native void native_setImageSensorFormat(long nativeRef, ImageSensorFormat format);

        @Override
        public void setFocalLength(float focalLength) {
            // The float goes across unchanged, so NaN or infinity reaches native code as is.
            native_setFocalLength(this.nativeRef, focalLength);
        }

        private native void native_setFocalLength(long nativeRef, float focalLength);

        @Override
        public void setCameraOrientation(CameraOrientation orientation) {
            native_setCameraOrientation(this.nativeRef, orientation);
        }

        private native void native_setCameraOrientation(long nativeRef, CameraOrientation orientation);

        @Override
        public void setAspectRatio(AspectRatio ratio) {
            native_setAspectRatio(this.nativeRef, ratio);
        }

        private native void native_setAspectRatio(long nativeRef, AspectRatio ratio);

        private native void nativeDestroy(long nativeRef);
    }
}
