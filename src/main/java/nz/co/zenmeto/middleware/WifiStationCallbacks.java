/*
 * Declares the events a WiFi station reports: connected with its SSID and IP, a timeout, and a
 * disconnection. The nested proxy wraps a native object. Each event method forwards to a private
 * native method along with the stored pointer, and destroy releases the native object once,
 * guarded by an atomic flag, with finalize as the fallback.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class WifiStationCallbacks {
    public abstract void connected(String ssid, String ip);
    public abstract void timeout();
    public abstract void disconnected();

    private static final class CppProxy extends WifiStationCallbacks
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero pointer is refused, so every forwarded event carries a nonzero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // Only the first call to flip the flag frees the native object; any later call does
            // nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void connected(String ssid, String ip)
        {
            native_connected(this.nativeRef, ssid, ip);
        }
        private native void native_connected(long _nativeRef, String ssid, String ip);

        @Override
        public void timeout()
        {
            native_timeout(this.nativeRef);
        }
        private native void native_timeout(long _nativeRef);

        @Override
        public void disconnected()
        {
            native_disconnected(this.nativeRef);
        }
        private native void native_disconnected(long _nativeRef);
    }
}
