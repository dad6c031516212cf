/*
 * Exposes one native entry point, start, which runs the comms tests in native code. The nested
 * CppProxy holds a nonzero native handle and frees it through destroy, which finalize also calls.
 */
package nz.co.zenmeto.middleware;

public abstract class CommsTests {
    /**
     * Start the native comms tests.
     */
    public static native void start();

    private static final class CppProxy extends CommsTests
    {
        private final long nativeRef;
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // Only the caller that flips destroyed from false to true reaches nativeDestroy, so
            // the handle is released once.
            if (!destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);
    }
}
