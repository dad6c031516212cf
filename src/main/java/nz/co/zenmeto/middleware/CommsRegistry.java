/*
 * Gives Java code a native registry that takes its WiFi-station, TCP-socket and BLE-central
 * factory implementations. The static native instance() returns a CommsRegistry. The private
 * CppProxy subclass implements each register method by passing the Java factory object, with its
 * stored native handle, to the matching private native method. The proxy owns that handle and
 * releases it through destroy or finalization.
 */
package nz.co.zenmeto.middleware;

public abstract class CommsRegistry {

    /**
     * Return the native instance used to register factory implementations
     * (WiFi, TCP, BLE).
     */
    public static native CommsRegistry instance();

    /**
     * Register an implementation of WifiStationFactory.
     */
    public abstract void registerWifiStationFactory(WifiStationFactory _WifiStationFactory);

    /**
     * Register an implementation of TcpSocketFactory.
     */
    public abstract void registerTcpSocketFactory(TcpSocketFactory _TcpSocketFactory);

    /**
     * Register an implementation of BleCentralFactory.
     */
    public abstract void registerBleCentralFactory(BleCentralFactory _BleCentralFactory);

    private static final class CppProxy extends CommsRegistry
    {
        private final long nativeRef;
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected at construction, so every later native call gets a nonzero
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet means only the first call sees false, so nativeDestroy runs at most once,
            // even when destroy is called explicitly, repeatedly or at the same time as finalize.
            if (!destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void registerWifiStationFactory(WifiStationFactory _WifiStationFactory)
        {
            native_registerWifiStationFactory(this.nativeRef, _WifiStationFactory);
        }

        @Override
        public void registerTcpSocketFactory(TcpSocketFactory _TcpSocketFactory)
        {
            native_registerTcpSocketFactory(this.nativeRef, _TcpSocketFactory);
        }

        @Override
        public void registerBleCentralFactory(BleCentralFactory _BleCentralFactory)
        {
            native_registerBleCentralFactory(this.nativeRef, _BleCentralFactory);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_registerWifiStationFactory(long nativeRef, WifiStationFactory _WifiStationFactory);

        private native void native_registerTcpSocketFactory(long nativeRef, TcpSocketFactory _TcpSocketFactory);

        private native void native_registerBleCentralFactory(long nativeRef, BleCentralFactory _BleCentralFactory);
    }
}
