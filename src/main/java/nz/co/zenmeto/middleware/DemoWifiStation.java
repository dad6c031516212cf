/*
 * Starts the native Wi-Fi station demo by passing an SSID and a password, as Java strings, to the
 * static native start call, with no checks in Java. The nested CppProxy keeps a nonzero native
 * handle and releases it at most once.
 */
package nz.co.zenmeto.middleware;

public abstract class DemoWifiStation {
    /**
     * Start the native Wi-Fi station demo with the given SSID and password.
     */
    public static native void start(String _Ssid, String _Password);

    private static final class CppProxy extends DemoWifiStation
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
            // The atomic flag keeps nativeDestroy to one call across explicit destroy and
            // finalize.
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
