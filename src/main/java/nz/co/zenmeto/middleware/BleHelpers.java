/*
 * Holds one static native helper, rawToUuid, which turns the byte form BleUuidRaw into a BleUuid
 * made of two 64-bit halves. The nested proxy carries no calls of its own and only releases its
 * native handle.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("ALL")
public abstract class BleHelpers {

    public static native BleUuid rawToUuid(BleUuidRaw raw);

    private static final class CppProxy extends BleHelpers {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // The atomic flag makes a repeated destroy, or the later finalizer, a no-op.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);
    }
}
