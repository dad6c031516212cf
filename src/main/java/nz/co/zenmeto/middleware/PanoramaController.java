/*
 * Controls panorama capture through a native object. The static native create takes a
 * RecordingGroup and a PanoramaControllerCallbacks and returns a controller. The private CppProxy
 * forwards each call to a native method keyed by its handle. Settings, recording order, wait time
 * and move-shoot delay can be read and replaced, and tiles are looked up by row and column or by
 * frame number. clearRecordingState, discard and triggerShutter are commands that return nothing.
 * destroy is declared only on the private CppProxy, so code holding a PanoramaController cannot
 * call it through this type.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

/** A controller for creating panoramas */
public abstract class PanoramaController {
    
    public abstract void clearRecordingState();

    public abstract void discard();

    public abstract PanoramaRecordingOrder recordingOrder();

    public abstract long waitTime();

    public abstract long moveShootDelay();

    public abstract PanoramaSettings settings();

    public abstract void setSettings(PanoramaSettings value);

    public abstract void setRecordingOrder(PanoramaRecordingOrder value);

    public abstract void setWaitTime(long waitTime);

    public abstract void setMoveShootDelay(long value);

    /**
     * from and to are passed unchanged to native code; the result has the same type that
     * setRecordingOrder accepts.
     */
    public abstract PanoramaRecordingOrder defaultRecordingOrder(Point from, Point to);

    /**
     * No bounds check on row or column is made in Java; both values go straight to the native
     * side.
     */
    public abstract PanoramaTile tileAt(long row, long column);

    public abstract PanoramaTile tileForFrame(long frame);

    public abstract void triggerShutter();

    /**
     * Static and native: the returned controller is built outside Java, and no Java-side state is
     * set up here.
     */
    public static native PanoramaController create(RecordingGroup recordingGroup, PanoramaControllerCallbacks callbacks); 

    // Java handle to a native object; the native side is released once on destroy or finalization
    private static final class CppProxy extends PanoramaController
    {
        /**
         * Handle passed as the first argument of every native call; it is final and checked for
         * zero, so it never changes or becomes zero after construction.
         */
        private final long nativeRef;
        /**
         * Shared by destroy and finalize, so an explicit destroy followed by finalization, or two
         * threads calling destroy at once, release the native object just once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero here means nativeDestroy and the forwarding methods never receive a
            // zero handle from this proxy.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet returns the previous value: the first call sees false and releases, and
            // any later call, for example from finalize after an explicit destroy, sees true and
            // does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // If destroy was never called, the garbage collector's finalization releases the
            // native object here; super.finalize runs afterwards.
            destroy();
            super.finalize();
        }

        @Override
        public void clearRecordingState()
        {
            // Each override below adds nativeRef as the first argument and passes its own
            // arguments on unchanged to the matching native_ method.
            native_clearRecordingState(this.nativeRef);
        }
        private native void native_clearRecordingState(long _nativeRef);

        @Override
        public void discard()
        {
            native_discard(this.nativeRef);
        }
        private native void native_discard(long _nativeRef);

        @Override
        public PanoramaRecordingOrder recordingOrder()
        {
            return native_recordingOrder(this.nativeRef);
        }
        private native PanoramaRecordingOrder native_recordingOrder(long _nativeRef);

        @Override
        public long waitTime()
        {
            return native_waitTime(this.nativeRef);
        }
        private native long native_waitTime(long _nativeRef);

        @Override
        public long moveShootDelay()
        {
            return native_moveShootDelay(this.nativeRef);
        }
        private native long native_moveShootDelay(long _nativeRef);

        @Override
        public PanoramaSettings settings()
        {
            return native_settings(this.nativeRef);
        }
        private native PanoramaSettings native_settings(long _nativeRef);

        @Override
        public void setSettings(PanoramaSettings value)
        {
            native_setSettings(this.nativeRef, value);
        }
        private native void native_setSettings(long _nativeRef, PanoramaSettings value);

        @Override
        public void setRecordingOrder(PanoramaRecordingOrder value)
        {
            native_setRecordingOrder(this.nativeRef, value);
        }
        private native void native_setRecordingOrder(long _nativeRef, PanoramaRecordingOrder value);

        @Override
        public void setWaitTime(long waitTime)
        {
            native_setWaitTime(this.nativeRef, waitTime);
        }
        private native void native_setWaitTime(long _nativeRef, long waitTime);

        @Override
        public void setMoveShootDelay(long value)
        {
            native_setMoveShootDelay(this.nativeRef, value);
        }
        private native void native_setMoveShootDelay(long _nativeRef, long value);

        @Override
        public PanoramaRecordingOrder defaultRecordingOrder(Point from, Point to)
        {
            return native_defaultRecordingOrder(this.nativeRef, from, to);
        }
        private native PanoramaRecordingOrder native_defaultRecordingOrder(long _nativeRef, Point from, Point to);

        @Override
        public PanoramaTile tileAt(long row, long column)
        {
            return native_tileAt(this.nativeRef, row, column);
        }
        private native PanoramaTile native_tileAt(long _nativeRef, long row, long column);

        @Override
        public PanoramaTile tileForFrame(long frame)
        {
            return native_tileForFrame(this.nativeRef, frame);
        }
        private native PanoramaTile native_tileForFrame(long _nativeRef, long frame);

        @Override
        public void triggerShutter()
        {
            native_triggerShutter(this.nativeRef);
        }
        private native void native_triggerShutter(long _nativeRef);
    }
}
