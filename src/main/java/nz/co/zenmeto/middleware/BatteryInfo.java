/*
 * Abstract read-only view of a battery: its state, a float level, that level expressed as a bar
 * count, and a suitability check. The nested CppProxy answers each query by calling a native
 * method with its stored non-zero handle, and it calls nativeDestroy only once, whether through
 * destroy or finalize.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BatteryInfo {

    public abstract BatteryState state();

    public abstract float level();

    /**
     * Both the bar count passed in and the result are Java bytes, so only -128 to 127 can be
     * expressed; the conversion from level to bars happens in native code.
     */
    public abstract byte levelInBars(byte numberOfBars);

    public abstract boolean isSuitableForNormalOperation();

    private static final class CppProxy extends BatteryInfo
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle throws here, so every proxy that exists forwards a non-zero nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // The atomic swap makes nativeDestroy run at most once, even if destroy and finalize
            // overlap.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public BatteryState state()
        {
            return native_state(this.nativeRef);
        }
        private native BatteryState native_state(long _nativeRef);

        @Override
        public float level()
        {
            return native_level(this.nativeRef);
        }
        private native float native_level(long _nativeRef);

        @Override
        public byte levelInBars(byte numberOfBars)
        {
            return native_levelInBars(this.nativeRef,numberOfBars);
        }
        private native byte native_levelInBars(long _nativeRef, byte numberOfBars);

        @Override
        public boolean isSuitableForNormalOperation()
        {
            return native_isSuitableForNormalOperation(this.nativeRef);
        }
        private native boolean native_isSuitableForNormalOperation(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
