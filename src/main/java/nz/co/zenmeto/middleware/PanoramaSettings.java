/*
 * Panorama parameters held in a native object. The area as a Rectangle, the camera settings, the
 * horizontal and vertical span and the overlap ratio can each be read and written. Row, column and
 * tile counts have getters only. The static native create builds an instance with no arguments;
 * PanoramaController.settings returns one and setSettings takes one. The private CppProxy forwards
 * every call by handle, so the values live on the native side and not in Java fields.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PanoramaSettings {

    public abstract Rectangle area();

    public abstract CameraSettings cameraSettings();

    public abstract float horizontalSpan();

    public abstract float verticalSpan();

    public abstract float overlapRatio();

    /**
     * The three count getters return long and have no matching setters in this class.
     */
    public abstract long rowCount();

    public abstract long columnCount();

    public abstract long tileCount();

    public abstract void setArea(Rectangle area);

    public abstract void setCameraSettings(CameraSettings value);

    public abstract void setHorizontalSpan(float value);

    public abstract void setVerticalSpan(float value);

    public abstract void setOverlapRatio(float value);
    
	/**
	 * Static and native: no Java-side state is prepared, and the returned object is backed by a
	 * native handle.
	 */
	public static native PanoramaSettings create();
	
    // Java handle to a native object; the native side is released once on destroy or finalization
    private static final class CppProxy extends PanoramaSettings
    {
        /**
         * Handle passed first to every native call; final and checked nonzero in the constructor.
         */
        private final long nativeRef;
        /**
         * Lets destroy and finalize race without releasing the native object twice.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle never reaches nativeDestroy or any forwarding call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // The first call sees false and releases; later calls see true and skip nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native object at finalization if destroy was not called earlier.
            destroy();
            super.finalize();
        }

        public Rectangle area()
        {
            return native_area(this.nativeRef);
        }
        private native Rectangle native_area(long _nativeRef);

        public CameraSettings cameraSettings()
        {
            return native_cameraSettings(this.nativeRef);
        }
        private native CameraSettings native_cameraSettings(long _nativeRef);

        @Override
        public float horizontalSpan()
        {
            return native_horizontalSpan(this.nativeRef);
        }
        private native float native_horizontalSpan(long _nativeRef);

        @Override
        public float verticalSpan()
        {
            return native_verticalSpan(this.nativeRef);
        }
        private native float native_verticalSpan(long _nativeRef);

        @Override
        public float overlapRatio()
        {
            return native_overlapRatio(this.nativeRef);
        }
        private native float native_overlapRatio(long _nativeRef);

        /**
         * Each count is read from the native object on every call; nothing is cached in Java.
         */
        public long rowCount()
        {
            return native_rowCount(this.nativeRef);
        }
        private native long native_rowCount(long _nativeRef);

        public long columnCount()
        {
            return native_columnCount(this.nativeRef);
        }
        private native long native_columnCount(long _nativeRef);

        public long tileCount()
        {
            return native_tileCount(this.nativeRef);
        }
        private native long native_tileCount(long _nativeRef);

        public void setArea(Rectangle area)
        {
            native_setArea(this.nativeRef, area);
        }
        private native void native_setArea(long _nativeRef, Rectangle area);

        public void setCameraSettings(CameraSettings value)
        {
            native_setCameraSettings(this.nativeRef, value);
        }
        private native void native_setCameraSettings(long _nativeRef, CameraSettings value);

        @Override
        public void setHorizontalSpan(float value)
        {
            native_setHorizontalSpan(this.nativeRef, value);
        }
        private native void native_setHorizontalSpan(long _nativeRef, float value);

        @Override
        public void setVerticalSpan(float value)
        {
            native_setVerticalSpan(this.nativeRef, value);
        }
        private native void native_setVerticalSpan(long _nativeRef, float value);

        @Override
        public void setOverlapRatio(float value)
        {
            native_setOverlapRatio(this.nativeRef, value);
        }
        private native void native_setOverlapRatio(long _nativeRef, float value);
    }
}
