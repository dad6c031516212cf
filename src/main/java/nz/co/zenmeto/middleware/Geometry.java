package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

/** Helper object for common geometry tasks */
public abstract class Geometry {
    /**
     * Given a start, end and pivot point determine the angle between them in the given direction
     * @param from
     * The initial point
     * @param to
     * The finish point
     * @param pivot
     * The center point
     * @param direction
     * The spin direction
     * @return
     * The angle from one point to another
     */
    public static native float angleFromPoints(Point from, Point to, Point pivot, SpinDirection direction);

    /** Wraps an instance owned by native code */
    private static final class CppProxy extends Geometry {
        /**
         * Guards the native release; atomic so destroy() and the finalizer cannot both release the
         * object.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * A zero handle means there is no native object, so it is refused at construction.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // Only the first caller gets false from getAndSet and releases the native object.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Last-chance release when the proxy is collected without destroy() having been
            // called.
            destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);
    }
}
