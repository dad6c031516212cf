/*
 * Exposes a single native start call that launches the core tests in native code. The nested
 * CppProxy wraps a nonzero native handle and frees it at most once, through destroy or finalize.
 */
package nz.co.zenmeto.middleware;

public abstract class CoreTests {
    /**
     * Start the native core tests.
     */
    public static native void start();

    private static final class CppProxy extends CoreTests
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
            // getAndSet returns the old flag, so a second destroy finds true and skips
            // nativeDestroy.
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
