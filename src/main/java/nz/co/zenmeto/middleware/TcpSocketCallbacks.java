/*
 * Receives a TcpSocket's events: incoming bytes, connection and disconnection. A TcpSocketFactory
 * is handed one of these in createTcpSocket. The CppProxy form forwards each event, together with
 * its handle, to the native object it wraps, and frees that object at most once, via destroy or
 * finalization.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TcpSocketCallbacks {
    public abstract void read(byte[] data);

    public abstract void connected();

    public abstract void disconnected();

    private static final class CppProxy extends TcpSocketCallbacks
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused before any event can be forwarded with it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet lets only the first of the destroy or finalize calls reach nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void read(byte[] data)
        {
            native_read(this.nativeRef, data);
        }
        private native void native_read(long _nativeRef, byte[] data);

        @Override
        public void connected()
        {
            native_connected(this.nativeRef);
        }
        private native void native_connected(long _nativeRef);

        @Override
        public void disconnected()
        {
            native_disconnected(this.nativeRef);
        }
        private native void native_disconnected(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
