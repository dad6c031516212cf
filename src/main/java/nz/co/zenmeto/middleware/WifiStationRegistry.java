/*
 * Native-backed registry for WiFi station factories. The static instance() call is native, and the
 * nested proxy forwards registration to native code with its stored pointer, releasing that
 * pointer once through an atomic flag.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Provides a means to register a WiFiStation instance.
 */
public abstract class WifiStationRegistry {
    /**
     * @return The instance to use to register wifi station factories.
     */
    public static native WifiStationRegistry instance();

    /**
     * The factory goes to native code unchanged; its createWifiStation builds a WifiStation from a
     * WifiStationCallbacks.
     */
    public abstract void registerWifiStationFactory(WifiStationFactory factory);

    private static final class CppProxy extends WifiStationRegistry
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero here means registration never forwards a null native pointer.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // The atomic getAndSet lets an explicit destroy and the finalizer both run without
            // freeing the native object twice.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void registerWifiStationFactory(WifiStationFactory factory)
        {
            native_registerWifiStationFactory(this.nativeRef, factory);
        }
        private native void native_registerWifiStationFactory(long _nativeRef, WifiStationFactory factory);
    }
}
