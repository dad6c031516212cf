/*
 * Presents an outgoing message as a series of byte-array chunks, queried through hasNextChunk and
 * nextChunk, plus an integer id. The nested proxy answers each query from a native object, so
 * whatever position the chunk sequence has is kept on the native side, not in Java fields.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("ALL")
public abstract class BleMessageTx {

    public abstract boolean hasNextChunk();

    public abstract byte[] nextChunk();

    public abstract int id();

    private static final class CppProxy extends BleMessageTx {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle, since every forwarded call would pass it to native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // Only the call that flips the flag from false to true frees the native message; later
            // calls see true and do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public boolean hasNextChunk() {
            return native_hasNextChunk(this.nativeRef);
        }

        private native boolean native_hasNextChunk(long nativeRef);

        @Override
        public byte[] nextChunk() {
            // Returns whatever array native code builds; Java adds no copying or length check.
            return native_nextChunk(this.nativeRef);
        }

        private native byte[] native_nextChunk(long nativeRef);

        @Override
        public int id() {
            return native_id(this.nativeRef);
        }

        private native int native_id(long nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
