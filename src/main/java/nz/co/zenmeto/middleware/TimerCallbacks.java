/*
 * Receives timer expirations through timeout(). Its CppProxy forwards each timeout to the native
 * object it wraps and releases that object once, through destroy or finalization.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TimerCallbacks {
    public abstract void timeout();

    private static final class CppProxy extends TimerCallbacks
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Refuses a zero handle, so timeout never forwards zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet(true) returns false only the first time, so nativeDestroy runs once.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void timeout()
        {
            native_timeout(this.nativeRef);
        }
        private native void native_timeout(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
