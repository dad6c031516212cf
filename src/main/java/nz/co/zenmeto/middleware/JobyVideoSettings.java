/*
 * Gives Java read and write access to video settings held in native code: repeat mode as a
 * JobyVideoRepeatSettings value, frame rate and movement speed as floats, and starting delay as a
 * long. Each abstract setter has a matching getter, and the private CppProxy implements both by
 * calling a native method with its native handle, keeping no copy of any value in Java.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Video settings
 */
public abstract class JobyVideoSettings {
    /**
     * How to repeat the video.
     */
    public abstract void setRepeatMode(JobyVideoRepeatSettings repeat);

    public abstract JobyVideoRepeatSettings repeatMode();

    /**
     * Frame Rate of the video.
     */
    public abstract void setFrameRate(float frameRate);

    public abstract float frameRate();

    /**
     * Speed/Velocity of the camera movement along the path.
     */
    public abstract void setMovementSpeed(float movementSpeed);

    public abstract float movementSpeed();

    /**
     * How long to wait for the first frame after starting the recording.
     */
    public abstract void setStartingDelay(long startingDelay);

    public abstract long startingDelay();

    /**
     * Wraps one native settings object, identified by nativeRef for every native_ call.
     */
    private static final class CppProxy extends JobyVideoSettings
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero is refused, so a zero handle can never reach the native_ calls below.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // Only the caller that first flips the flag gets false back and runs nativeDestroy, so
            // an explicit destroy() before garbage collection does not free twice.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Covers the case where the owner never called destroy(): the native object is freed
            // when the proxy is finalized.
            destroy();
            super.finalize();
        }

        @Override
        public void setRepeatMode(JobyVideoRepeatSettings repeat)
        {
            // The enum constant is passed to native code as is; with only NoRepeat and Bounce
            // defined, those are the two values a non-null argument can take.
            native_setRepeatMode(this.nativeRef, repeat);
        }
        private native void native_setRepeatMode(long _nativeRef, JobyVideoRepeatSettings repeat);

        @Override
        public JobyVideoRepeatSettings repeatMode()
        {
            return native_repeatMode(this.nativeRef);
        }
        private native JobyVideoRepeatSettings native_repeatMode(long _nativeRef);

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
