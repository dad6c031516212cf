/*
 * Java handle to a timer registry implemented in native code. The static instance() call is
 * native, and registerTimerFactory passes a Java TimerFactory across to native code through the
 * proxy's stored pointer.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TimerRegistry {
    public static native TimerRegistry instance();

    public abstract void registerTimerFactory(TimerFactory factory);

    private static final class CppProxy extends TimerRegistry
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero reference is rejected up front, so every native call made by this proxy gets
            // a nonzero pointer.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet checks and sets the flag in one atomic step, so the native object is freed
            // at most once, whether destroy is called explicitly or by finalize.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void registerTimerFactory(TimerFactory factory)
        {
            native_registerTimerFactory(this.nativeRef, factory);
        }
        private native void native_registerTimerFactory(long _nativeRef, TimerFactory factory);
    }
}
