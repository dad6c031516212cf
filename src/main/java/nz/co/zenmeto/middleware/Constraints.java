/*
 * Gives native-backed limits on a value: current minimum and maximum, default bounds, an optional
 * set of discrete allowed values, and a duration for a given distance. The proxy forwards each
 * query with its handle to a native object. findDiscreteValue returns a boxed Float, so its
 * signature allows null, and discreteValues returns a list of boxed Floats built by native code.
 */
package nz.co.zenmeto.middleware;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("ALL")
public abstract class Constraints {

    /**
     * Maps a distance to a duration, both floats; the units and formula live in native code.
     */
    public abstract float durationForDistance(float distance);

    public abstract float minimum();

    public abstract float maximum();

    /**
     * The default bounds are separate from minimum and maximum, so the current limits can differ
     * from them.
     */
    public abstract float defaultMinimum();

    public abstract float defaultMaximum();

    public abstract boolean isDiscrete();

    /**
     * Each element is a boxed Float, so reading one unboxes it.
     */
    public abstract ArrayList<Float> discreteValues();

    /**
     * criteria picks how value is matched among the discrete values; the boxed result type is what
     * lets native code return null.
     */
    public abstract Float findDiscreteValue(float value, SearchCriterion criteria);

    private static final class CppProxy extends Constraints {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Refuses a zero handle so no query ever reaches native code with an empty reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // Frees the native constraints exactly once, whichever of destroy or finalize comes
            // first.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public float durationForDistance(float distance) {
            return native_durationForDistance(this.nativeRef, distance);
        }

        private native float native_durationForDistance(long nativeRef, float distance);

        @Override
        public float minimum() {
            return native_minimum(this.nativeRef);
        }

        private native float native_minimum(long nativeRef);

        @Override
        public float maximum() {
            return native_maximum(this.nativeRef);
        }

        private native float native_maximum(long nativeRef);

        @Override
        public float defaultMinimum() {
            return native_defaultMinimum(this.nativeRef);
        }

        private native float native_defaultMinimum(long nativeRef);

        @Override
        public float defaultMaximum() {
            return native_defaultMaximum(this.nativeRef);
        }

        private native float native_defaultMaximum(long nativeRef);

        @Override
        public boolean isDiscrete() {
            return native_isDiscrete(this.nativeRef);
        }

        private native boolean native_isDiscrete(long nativeRef);

        @Override
        public ArrayList<Float> discreteValues() {
            // Native code builds the whole list for this call; Java only relays it.
            return native_discreteValues(this.nativeRef);
        }

        private native ArrayList<Float> native_discreteValues(long nativeRef);

        @Override
        public Float findDiscreteValue(float value, SearchCriterion criteria) {
            // The primitive value is boxed only on the way out, so callers must check the result
            // for null before unboxing.
            return native_findDiscreteValue(this.nativeRef, value, criteria);
        }

        private native Float native_findDiscreteValue(long nativeRef, float value, SearchCriterion criteria);

        private native void nativeDestroy(long nativeRef);
    }
}
