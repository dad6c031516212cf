/*
 * Offers the middleware's entry point as the static native start(), which takes a start text and
 * the app's DeviceVersion. Its private CppProxy holds a non-zero native handle and frees it at
 * most once, through destroy() or finalization, using an atomic flag.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Entry point of the middleware.
 */
public abstract class Middleware {

    /**
     * Starts the middleware with the given text and app version.
     */
    public static native void start(String startText, DeviceVersion appVersion);

    private static final class CppProxy extends Middleware
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }
    }
}
