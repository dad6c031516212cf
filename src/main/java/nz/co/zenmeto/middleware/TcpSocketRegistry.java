/*
 * Java access to a native registry of socket factories. The static native instance() returns a
 * TcpSocketRegistry, whose CppProxy passes registerTcpSocketFactory, with the proxy's handle, to
 * native code. That is how the native side receives a Java TcpSocketFactory.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TcpSocketRegistry {
    public abstract void registerTcpSocketFactory(TcpSocketFactory factory);

    /**
     * Native accessor; with the CppProxy constructor private, this is how callers obtain a
     * registry object.
     */
    public static native TcpSocketRegistry instance();

    private static final class CppProxy extends TcpSocketRegistry
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // Only the first release attempt passes the getAndSet check.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void registerTcpSocketFactory(TcpSocketFactory factory)
        {
            native_registerTcpSocketFactory(this.nativeRef, factory);
        }
        private native void native_registerTcpSocketFactory(long _nativeRef, TcpSocketFactory factory);

        private native void nativeDestroy(long nativeRef);
    }
}
