/*
 * Gives access to a shared registry obtained from native code through the static instance method,
 * where firmware provider factories are registered. The CppProxy wraps the native registry and
 * passes each factory to native code along with its handle. The proxy releases the native object
 * exactly once, through destroy or finalization.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class FirmwareProviderRegistry {
    /**
     * Registers a firmware provider factory.
     */
    public abstract void registerFirmwareProviderFactory(FirmwareProviderFactory factory);
    /** access a shared instance of the firmware provider registry */
    public static native FirmwareProviderRegistry instance();

    /** Wraps an instance owned by native code */
    private static final class CppProxy extends FirmwareProviderRegistry {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle is refused here, so nativeRef is never zero once the object exists.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // If destroy was never called, garbage collection releases the native registry; the
            // destroyed flag turns this into a no-op after an earlier destroy.
            destroy();
            super.finalize();
        }

        @Override
        public void registerFirmwareProviderFactory(FirmwareProviderFactory factory) {
            // The factory object is passed on unchanged; this Java side does not check it for
            // null.
            native_registerFirmwareProviderFactory(nativeRef, factory);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_registerFirmwareProviderFactory(long nativeRef, FirmwareProviderFactory factory);
    }
}
