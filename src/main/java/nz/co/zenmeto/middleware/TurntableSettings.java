package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * create() returns a native-backed instance. TurntableController.settings() returns one and
 * setSettings takes one.
 */
public abstract class TurntableSettings {
    public static native TurntableSettings create();

    /**
     * Gets the inversion mode.
     *
     * @return Gets the orientation of the Pro Turn.
     */
    public abstract InversionMode orientation();

    /**
     * Sets the inversion mode of the controller.
     *
     * @param mode The inversion mode of the device.
     */
    public abstract void setOrientation(InversionMode mode);

    /**
     * Gets the number of frames in the turntable scene.
     *
     * @return The number of frames in the turntable scene.
     */
    public abstract long frameCount();

    /**
     * Sets the number of frames to be recorded in the turntable scene.
     *
     * @param frameCount The number of frames to be recorded in the turntable scene.
     */
    public abstract void setFrameCount(long frameCount);

    /**
     * Gets the spin direction in the turntable scene.
     *
     * @return The spin direction in the turntable scene.
     */
    public abstract SpinDirection spinDirection();

    /**
     * Sets the spin direction in the turntable scene.
     *
     * @param direction The spin direction in the turntable scene.
     */
    public abstract void setSpinDirection(SpinDirection direction);

    /**
     * Each getter and setter goes straight to native state and nothing is stored in Java. Values
     * set here are only as valid as the native side accepts.
     */
    private static final class CppProxy extends TurntableSettings
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected at construction, so every stored nativeRef is non-zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // Only the first caller sees false and frees the native object. A second destroy() or
            // the finalizer then does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public InversionMode orientation()
        {
            InversionMode _ret = native_orientation(this.nativeRef);
            return _ret;
        }
        private native InversionMode native_orientation(long _nativeRef);

        @Override
        public void setOrientation(InversionMode mode)
        {
            native_setOrientation(this.nativeRef, mode);
        }
        private native void native_setOrientation(long _nativeRef, InversionMode mode);

        @Override
        public long frameCount()
        {
            long _ret = native_frameCount(this.nativeRef);
            return _ret;
        }
        private native long native_frameCount(long _nativeRef);

        @Override
        public void setFrameCount(long frameCount)
        {
            // No range check is made here. Zero or negative counts reach native code unchanged.
            native_setFrameCount(this.nativeRef, frameCount);
        }
        private native void native_setFrameCount(long _nativeRef, long frameCount);

        @Override
        public SpinDirection spinDirection()
        {
            SpinDirection _ret = native_spinDirection(this.nativeRef);
            return _ret;
        }
        private native SpinDirection native_spinDirection(long _nativeRef);

        @Override
        public void setSpinDirection(SpinDirection direction)
        {
            native_setSpinDirection(this.nativeRef, direction);
        }
        private native void native_setSpinDirection(long _nativeRef, SpinDirection direction);
    }
}
