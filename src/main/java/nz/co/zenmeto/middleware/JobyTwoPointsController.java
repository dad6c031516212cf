/*
 * Manages a start and an end position held in native code, each of which can be saved from the
 * current position, cleared, or tested for presence. The private CppProxy forwards each of the six
 * methods to a native counterpart along with its native handle and caches no positions, so
 * isStartPositionValid and isEndPositionValid reflect whatever the native object holds at call
 * time.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Controls the movement between two saved points.
 */
public abstract class JobyTwoPointsController {
    /**
     * Says if there is a start position saved.
     */
    public abstract boolean isStartPositionValid();

    /**
     * Clears the saved start position.
     */
    public abstract void clearStartPosition();

    /**
     * Saves the current position as start position.
     */
    public abstract void saveStartPosition();

    /**
     * Says if there is an end position saved.
     */
    public abstract boolean isEndPositionValid();

    /**
     * Clears the saved end position.
     */
    public abstract void clearEndPosition();

    /**
     * Saves the current position as end position.
     */
    public abstract void saveEndPosition();

    private static final class CppProxy extends JobyTwoPointsController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle fails construction with a RuntimeException, so no proxy can forward
            // calls with a zero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // The atomic swap lets destroy() and finalize() both call this while nativeDestroy
            // still runs at most once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public boolean isStartPositionValid()
        {
            // The answer is queried from native code on each call, so it follows save and clear
            // calls without any refresh on the Java side.
            return native_isStartPositionValid(this.nativeRef);
        }
        private native boolean native_isStartPositionValid(long _nativeRef);

        @Override
        public void clearStartPosition()
        {
            native_clearStartPosition(this.nativeRef);
        }
        private native void native_clearStartPosition(long _nativeRef);

        @Override
        public void saveStartPosition()
        {
            native_saveStartPosition(this.nativeRef);
        }
        private native void native_saveStartPosition(long _nativeRef);

        @Override
        public boolean isEndPositionValid()
        {
            return native_isEndPositionValid(this.nativeRef);
        }
        private native boolean native_isEndPositionValid(long _nativeRef);

        @Override
        public void clearEndPosition()
        {
            native_clearEndPosition(this.nativeRef);
        }
        private native void native_clearEndPosition(long _nativeRef);

        @Override
        public void saveEndPosition()
        {
            native_saveEndPosition(this.nativeRef);
        }
        private native void native_saveEndPosition(long _nativeRef);
    }
}
