/*
 * Gives Java code a native registry into which it passes its FirmwareProviderFactory
 * implementation. The static native instance() returns a DeviceRegistry. CppProxy forwards the
 * registration, with its stored native handle, to a private native method. The handle is checked
 * to be nonzero at construction and freed once.
 */
package nz.co.zenmeto.middleware;

public abstract class DeviceRegistry {

    /**
     * Return the native instance used to register factory implementations
     * (FirmwareProvider).
     */
    public static native DeviceRegistry instance();

    /**
     * Register an implementation of FirmwareProviderFactory.
     */
    public abstract void registerFirmwareProviderFactory(FirmwareProviderFactory _FirmwareProviderFactory);

    private static final class CppProxy extends DeviceRegistry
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
            // getAndSet lets only the first of destroy or finalize call nativeDestroy, so the
            // handle is never released twice.
            if (!destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void registerFirmwareProviderFactory(FirmwareProviderFactory _FirmwareProviderFactory)
        {
            native_registerFirmwareProviderFactory(this.nativeRef, _FirmwareProviderFactory);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_registerFirmwareProviderFactory(long nativeRef, FirmwareProviderFactory _FirmwareProviderFactory);
    }
}
