/*
 * An abstract action that can be triggered, enabled or disabled, and given an ActionCallbacks
 * receiver. The nested CppProxy implements it by handing each call, with its stored native handle,
 * to a native method.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("CodeBlock2Expr")
public abstract class Action {

    public abstract void trigger();
    public abstract boolean isEnabled();
    public abstract void setEnabled(boolean enabled);
    public abstract void setCallbacks(ActionCallbacks callbacks);

    /**
     * Holds a native handle and forwards every abstract method to a native counterpart;
     * nativeDestroy is reached at most once.
     */
    private static final class CppProxy extends Action
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected up front, so every instance that exists carries a non-zero
            // nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet returns the previous flag atomically, so if destroy runs from two threads,
            // or from both an explicit call and finalize, only the first call reaches
            // nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void trigger()
        {
            native_trigger(this.nativeRef);
        }
        private native void native_trigger(long _nativeRef);

        @Override
        public boolean isEnabled()
        {
            return native_isEnabled(this.nativeRef);
        }
        private native boolean native_isEnabled(long _nativeRef);

        @Override
        public void setEnabled(boolean enabled)
        {
            native_setEnabled(this.nativeRef,enabled);
        }
        private native void native_setEnabled(long _nativeRef, boolean enabled);

        @Override
        public void setCallbacks(ActionCallbacks callbacks)
        {
            native_setCallbacks(this.nativeRef,callbacks);
        }
        private native void native_setCallbacks(long _nativeRef, ActionCallbacks callbacks);

        private native void nativeDestroy(long nativeRef);
    }
}
