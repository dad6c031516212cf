/*
 * Hands Java implementations of the timer and async-caller factories to a native registry obtained
 * from the static native instance(). CppProxy implements both register methods by passing the
 * factory, with its stored native handle, to a matching private native method. No checks are made
 * on the factory argument in Java.
 */
package nz.co.zenmeto.middleware;

public abstract class CoreRegistry {

    /**
     * Return the native instance used to register core factory implementations.
     */
    public static native CoreRegistry instance();

    /**
     * Register an implementation of TimerFactory.
     */
    public abstract void registerTimerFactory(TimerFactory _TimerFactory);

    /**
     * Register an implementation of AsyncCallerFactory.
     */
    public abstract void registerAsyncCallerFactory(AsyncCallerFactory _AsyncCallerFactory);

    private static final class CppProxy extends CoreRegistry
    {
        private final long nativeRef;
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero here means neither register call can ever forward a zero handle to
            // native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // The atomic flag lets both an explicit destroy and finalization run while the native
            // release happens only once.
            if (!destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void registerTimerFactory(TimerFactory _TimerFactory)
        {
            native_registerTimerFactory(this.nativeRef, _TimerFactory);
        }

        @Override
        public void registerAsyncCallerFactory(AsyncCallerFactory _AsyncCallerFactory)
        {
            native_registerAsyncCallerFactory(this.nativeRef, _AsyncCallerFactory);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_registerTimerFactory(long nativeRef, TimerFactory _TimerFactory);

        private native void native_registerAsyncCallerFactory(long nativeRef, AsyncCallerFactory _AsyncCallerFactory);
    }
}
