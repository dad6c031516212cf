/*
 * Receives the current list of firmware archives after it changes. A subclass may implement
 * archivesChanged in Java, or a CppProxy may wrap a native object and pass each list to it along
 * with its stored handle. The proxy holds that handle until destroy or finalization releases it.
 */
package nz.co.zenmeto.middleware;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class FirmwareProviderCallbacks {
    /** Reports the current list of archives after it has changed */
    public abstract void archivesChanged(ArrayList<String> currentArchives);

    /** Wraps an instance owned by native code */
    private static final class CppProxy extends FirmwareProviderCallbacks {
        /**
         * Starts false and becomes true on the first destroy, so that the native object is
         * released only once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // Rejects a zero handle, so every native call below receives a nonzero reference.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        @Override
        public void archivesChanged(ArrayList<String> currentArchives) {
            native_archivesChanged(nativeRef, currentArchives);
        }

        public void destroy() {
            // getAndSet reads and sets the flag in one atomic step, so an explicit destroy, a
            // second destroy from another thread, and finalize together call nativeDestroy at most
            // once.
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

        private native void native_archivesChanged(long nativeRef, ArrayList<String> currentArchives);
    }
}
