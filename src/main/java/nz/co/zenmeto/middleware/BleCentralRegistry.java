/*
 * Gives Java access to a native registry that takes a BleCentralFactory. The static native
 * instance() returns the registry, and the nested proxy forwards each call to the native object
 * named by its handle.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("ALL")
public abstract class BleCentralRegistry {

    public abstract void registerBleCentralFactory(BleCentralFactory factory);

    /**
     * Implemented through JNI, so the object and its lifetime come from native code.
     */
    public static native BleCentralRegistry instance();

    private static final class CppProxy extends BleCentralRegistry {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle names no native object, so construction fails instead of leaving a
            // proxy whose every call would reach nothing.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet lets only the first caller, whether an explicit destroy or the finalizer,
            // release the native object, so it is freed at most once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void registerBleCentralFactory(BleCentralFactory factory) {
            native_registerBleCentralFactory(this.nativeRef, factory);
        }

        private native void native_registerBleCentralFactory(
                long _nativeRef,
                BleCentralFactory factory);

        private native void nativeDestroy(long nativeRef);
    }
}
