/*
 * Offers static native conversions between Color and packed channel values in RGBA or ARGB order,
 * carried in a long, plus blending of two colors by a fraction or by step i of n. The nested proxy
 * holds only a native handle and its release.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("ALL")
public abstract class ColorHelpers {

    public static native Color fromRgba(long rgba);

    public static native Color fromArgb(long argb);

    /**
     * The packed result is returned as a long; its layout is decided by native code.
     */
    public static native long toRgba(Color color);

    public static native long toArgb(Color color);

    /**
     * percent and i, n are passed without any Java range check.
     */
    public static native Color colorAtPercent(Color lower, Color upper, float percent);

    public static native Color colorAt(Color lower, Color upper, int i, int n);

    private static final class CppProxy extends ColorHelpers {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // The first caller frees the handle; later ones find the flag set and skip the native
            // call.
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
