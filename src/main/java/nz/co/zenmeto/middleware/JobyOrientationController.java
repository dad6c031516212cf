/*
 * Gets an orientation-change Action from a native controller. The CppProxy forwards
 * changeOrientationAction with its handle and returns the native result unchanged. It releases the
 * native object exactly once, through destroy or finalization.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class JobyOrientationController {
    public abstract Action changeOrientationAction();

    /** Wraps an instance owned by native code */
    private static final class CppProxy extends JobyOrientationController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        @Override
        public Action changeOrientationAction() {
            // The returned Action comes straight from native code; this layer neither stores nor
            // checks it.
            return native_changeOrientationAction(nativeRef);
        }

        public void destroy() {
            // The atomic flag limits nativeDestroy to one call across destroy and finalize.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);

        private native Action native_changeOrientationAction(long nativeRef);
    }
}
