/*
 * Wraps a call that takes no arguments and returns nothing. Either a Java subclass implements
 * call, or a CppProxy forwards it to a native object through the stored handle until destroy or
 * finalization releases that object.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class FunctionT {
    public abstract void call();

    /** Wraps an instance owned by native code */
    private static final class CppProxy extends FunctionT {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        @Override
        public void call() {
            // This Java layer adds no check here, so a call made after destroy still passes the
            // handle to native code.
            native_call(nativeRef);
        }

        public void destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // The atomic flag makes finalize a no-op if destroy already ran.
            destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_call(long nativeRef);
    }
}
