/*
 * Formats a FlavouredVersion into a String in native code, separately from the Java toString of
 * FlavouredVersion. A CppProxy can wrap a native instance and release it exactly once.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class FlavouredVersionHelper {
    /**
     * Static and native, so it needs no instance; the format comes entirely from native code.
     */
    public static native String toString(FlavouredVersion version);

    /** Wraps an instance owned by native code */
    private static final class CppProxy extends FlavouredVersionHelper {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // A destroy after the first one does nothing, because of the flag.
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
    }
}
