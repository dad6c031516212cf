/*
 * A registry that accepts an AsyncCallerFactory and is reached through the static native
 * instance(). The nested CppProxy forwards each registration to native code along with its stored
 * handle.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("CodeBlock2Expr")
public abstract class AsyncCallerRegistry {
    public abstract void registerAsyncCallerFactory(AsyncCallerFactory asyncCallerFactory);

    public static native AsyncCallerRegistry instance();

    private static final class CppProxy extends AsyncCallerRegistry
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle, so a proxy never forwards calls with nativeRef equal to zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // The atomic swap lets an explicit destroy and finalize both run while nativeDestroy
            // still happens only once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void registerAsyncCallerFactory(AsyncCallerFactory asyncCallerFactory)
        {
            native_registerAsyncCallerFactory(this.nativeRef,asyncCallerFactory);
        }
        private native void native_registerAsyncCallerFactory(long _nativeRef, AsyncCallerFactory asyncCallerFactory);

        private native void nativeDestroy(long nativeRef);
    }
}
