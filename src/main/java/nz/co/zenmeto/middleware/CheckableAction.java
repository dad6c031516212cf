/*
 * Models an action with enabled and checked flags, trigger and toggle operations, and a callbacks
 * slot. Its state lives in a native object reached through the proxy's handle. setCallbacks hands
 * a Java CheckableActionCallbacks object to the native side. The flags are read back through
 * native calls, not cached in Java.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("ALL")
public abstract class CheckableAction {

    /**
     * Answered by native code on each call; no Java field caches it.
     */
    public abstract boolean isEnabled();

    public abstract boolean isChecked();

    public abstract void trigger();

    public abstract void toggle();

    /**
     * Passes a Java object across JNI, so native code holds a reference to a Java
     * CheckableActionCallbacks subclass.
     */
    public abstract void setCallbacks(CheckableActionCallbacks callbacks);

    public abstract void setEnabled(boolean enabled);

    public abstract void setChecked(boolean checked);

    private static final class CppProxy extends CheckableAction {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle would make every forwarded call pass an empty reference, so the
            // constructor throws.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // Flag swap keeps the native action from being destroyed twice, even if destroy races
            // with finalization.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Cleans up after proxies that were never destroyed explicitly.
            destroy();
            super.finalize();
        }

        @Override
        public boolean isEnabled() {
            return native_isEnabled(this.nativeRef);
        }

        private native boolean native_isEnabled(long nativeRef);

        @Override
        public boolean isChecked() {
            return native_isChecked(this.nativeRef);
        }

        private native boolean native_isChecked(long nativeRef);

        @Override
        public void trigger() {
            // trigger and toggle each cross to native code separately; their effect on the flags
            // is decided there.
            native_trigger(this.nativeRef);
        }

        private native void native_trigger(long nativeRef);

        @Override
        public void toggle() {
            native_toggle(this.nativeRef);
        }

        private native void native_toggle(long nativeRef);

        @Override
        public void setCallbacks(CheckableActionCallbacks callbacks) {
            native_setCallbacks(this.nativeRef, callbacks);
        }

        private native void native_setCallbacks(long nativeRef, CheckableActionCallbacks callbacks);

        @Override
        public void setEnabled(boolean enabled) {
            native_setEnabled(this.nativeRef, enabled);
        }

        private native void native_setEnabled(long nativeRef, boolean enabled);

        @Override
        public void setChecked(boolean checked) {
            // The new value goes across as given; any callback it causes comes from the native
            // side.
            native_setChecked(this.nativeRef, checked);
        }

        private native void native_setChecked(long nativeRef, boolean checked);

        private native void nativeDestroy(long nativeRef);
    }
}
