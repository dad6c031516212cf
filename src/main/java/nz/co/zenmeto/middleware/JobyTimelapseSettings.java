/*
 * Gives Java read and write access to timelapse settings that live in native code. The public
 * abstract pairs set and read frame duration, frame rate, movement speed and starting delay, and
 * the private CppProxy implements each by passing the value and its native handle to a native
 * method. Durations and delays travel as long and rate and speed as float, with no checking on the
 * Java side, so no range is enforced before a value crosses into native code.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Timelapse settings.
 */
public abstract class JobyTimelapseSettings {
    /**
     * The duration of each frame.
     */
    public abstract void setFrameDuration(long frameDuration);

    public abstract long frameDuration();

    /**
     * The frame rate of the recording.
     */
    public abstract void setFrameRate(float frameRate);

    public abstract float frameRate();

    /**
     * Movement speed used for positioning the cameras.
     */
    public abstract void setMovementSpeed(float movementSpeed);

    public abstract float movementSpeed();

    /**
     * How long to wait for the first frame after starting the recording.
     */
    public abstract void setStartingDelay(long startingDelay);

    public abstract long startingDelay();

    /**
     * Wraps one native settings object; the handle in nativeRef identifies which one each native_
     * call reads or writes.
     */
    private static final class CppProxy extends JobyTimelapseSettings
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero here keeps a zero handle from ever being passed to the forwarding
            // methods below.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // Only the call that first sets the flag to true sees false and releases the native
            // object, so an explicit destroy() followed by finalization frees it once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void setFrameDuration(long frameDuration)
        {
            // The value is handed over unchanged; a negative or zero duration is not filtered
            // here.
            native_setFrameDuration(this.nativeRef, frameDuration);
        }
        private native void native_setFrameDuration(long _nativeRef, long frameDuration);

        @Override
        public long frameDuration()
        {
            return native_frameDuration(this.nativeRef);
        }
        private native long native_frameDuration(long _nativeRef);

        @Override
        public void setFrameRate(float frameRate)
        {
            native_setFrameRate(this.nativeRef, frameRate);
        }
        private native void native_setFrameRate(long _nativeRef, float frameRate);

        @Override
        public float frameRate()
        {
            return native_frameRate(this.nativeRef);
        }
        private native float native_frameRate(long _nativeRef);

        @Override
        public void setMovementSpeed(float movementSpeed)
        {
            native_setMovementSpeed(this.nativeRef, movementSpeed);
        }
        private native void native_setMovementSpeed(long _nativeRef, float movementSpeed);

        @Override
        public float movementSpeed()
        {
            return native_movementSpeed(this.nativeRef);
        }
        private native float native_movementSpeed(long _nativeRef);

        @Override
        public void setStartingDelay(long startingDelay)
        {
            native_setStartingDelay(this.nativeRef, startingDelay);
        }
        private native void native_setStartingDelay(long _nativeRef, long startingDelay);

        @Override
        public long startingDelay()
        {
            return native_startingDelay(this.nativeRef);
        }
        private native long native_startingDelay(long _nativeRef);
    }
}
