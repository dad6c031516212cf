/*
 * Recording and playback durations held by a native object. Play duration, recording duration,
 * frame rate, frame duration and frame count each have a getter and a setter, and constraints
 * returns a DurationConstraints. Five methods map a frame number to a long time or a remaining
 * duration. apply takes and returns nothing, so any effect of the setters beyond passing values on
 * happens natively. No factory method is declared here; instances reach callers through the
 * private CppProxy, which forwards each call by handle.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RecordingDurations {

    public abstract DurationConstraints constraints();

    public abstract long playDuration();

    public abstract void setPlayDuration(long value);

    public abstract long recordingDuration();

    public abstract void setRecordingDuration(long value);

    /**
     * Frame rate and frame duration are floats, while the other durations and the frame count are
     * longs; the units are not fixed in Java.
     */
    public abstract float frameRate();

    public abstract void setFrameRate(float value);

    public abstract float frameDuration();

    public abstract void setFrameDuration(float value);

    public abstract long frameCount();

    public abstract void setFrameCount(long value);

    /**
     * All five frame-mapping methods take a long frame and return a long; no range check on frame
     * is made in Java.
     */
    public abstract long recordingTimeFromFrame(long frame);

    public abstract long recordingTimeToFrame(long frame);

    public abstract long playTimeFromFrame(long frame);

    public abstract long playTimeToFrame(long frame);

    public abstract long recordingDurationLeft(long frame);

    /**
     * apply is a native command with no arguments, so any order it expects relative to the setters
     * is enforced natively, not here.
     */
    public abstract void apply();


    // Java handle to a native object; the native side is released once on destroy or finalization
    private static final class CppProxy extends RecordingDurations
    {
        /**
         * Handle passed first to every native call; final, and nonzero by the constructor check.
         */
        private final long nativeRef;
        /**
         * Keeps explicit destroy and finalization from both calling nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Throws before assignment, so no proxy ever holds a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet returns the old flag: false on the first call, which releases the object,
            // and true afterwards, which skips the release.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native object during finalization if destroy has not run;
            // super.finalize follows.
            destroy();
            super.finalize();
        }
        

        /**
         * Every override below forwards its arguments unchanged to the matching native_ method,
         * with nativeRef as the first argument, and returns the native result as is.
         */
        @Override
        public DurationConstraints constraints()
        {
            return native_constraints(this.nativeRef);
        }
        private native DurationConstraints native_constraints(long _nativeRef);

        @Override
        public long playDuration()
        {
            return native_playDuration(this.nativeRef);
        }
        private native long native_playDuration(long _nativeRef);

        @Override
        public void setPlayDuration(long value)
        {
            native_setPlayDuration(this.nativeRef, value);
        }
        private native void native_setPlayDuration(long _nativeRef, long value);

        @Override
        public long recordingDuration()
        {
            return native_recordingDuration(this.nativeRef);
        }
        private native long native_recordingDuration(long _nativeRef);

        @Override
        public void setRecordingDuration(long value)
        {
            native_setRecordingDuration(this.nativeRef, value);
        }
        private native void native_setRecordingDuration(long _nativeRef, long value);

        @Override
        public float frameRate()
        {
            return native_frameRate(this.nativeRef);
        }
        private native float native_frameRate(long _nativeRef);

        @Override
        public void setFrameRate(float value)
        {
            native_setFrameRate(this.nativeRef, value);
        }
        private native void native_setFrameRate(long _nativeRef, float value);

        @Override
        public float frameDuration()
        {
            return native_frameDuration(this.nativeRef);
        }
        private native float native_frameDuration(long _nativeRef);

        @Override
        public void setFrameDuration(float value)
        {
            native_setFrameDuration(this.nativeRef, value);
        }
        private native void native_setFrameDuration(long _nativeRef, float value);

        @Override
        public long frameCount()
        {
            return native_frameCount(this.nativeRef);
        }
        private native long native_frameCount(long _nativeRef);

        @Override
        public void setFrameCount(long value)
        {
            native_setFrameCount(this.nativeRef, value);
        }
        private native void native_setFrameCount(long _nativeRef, long value);

        @Override
        public long recordingTimeFromFrame(long frame)
        {
            return native_recordingTimeFromFrame(this.nativeRef, frame);
        }
        private native long native_recordingTimeFromFrame(long _nativeRef, long frame);

        @Override
        public long recordingTimeToFrame(long frame)
        {
            return native_recordingTimeToFrame(this.nativeRef, frame);
        }
        private native long native_recordingTimeToFrame(long _nativeRef, long frame);

        @Override
        public long playTimeFromFrame(long frame)
        {
            return native_playTimeFromFrame(this.nativeRef, frame);
        }
        private native long native_playTimeFromFrame(long _nativeRef, long frame);

        @Override
        public long playTimeToFrame(long frame)
        {
            return native_playTimeToFrame(this.nativeRef, frame);
        }
        private native long native_playTimeToFrame(long _nativeRef, long frame);

        @Override
        public long recordingDurationLeft(long frame)
        {
            // The frame goes to native code unchanged; a frame past the end gets no special
            // handling in Java.
            return native_recordingDurationLeft(this.nativeRef, frame);
        }
        private native long native_recordingDurationLeft(long _nativeRef, long frame);

        @Override
        public void apply()
        {
            // apply is forwarded like the setters; nothing in Java records whether it has been
            // called.
            native_apply(this.nativeRef);
        }
        private native void native_apply(long _nativeRef);
    }
}
