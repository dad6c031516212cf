/*
 * Wraps a native rectangle in Java. Rectangle declares float edge and centre getters, Point corner
 * getters, setters, and edits such as adjust, moveCenter, normalize and the swap methods. It also
 * has three static native factories: create, createFromSize from a centre Point and a Size, and
 * createFromCorners from top-left and bottom-right Points. The private CppProxy forwards each
 * call, with its nativeRef and arguments, to a private native method, so the geometry is held and
 * computed natively. A setter's change is therefore visible to all later getters. Each proxy
 * releases its native object at most once, through destroy or finalization.
 */
package nz.co.zenmeto.middleware;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Rectangle {
    public abstract float width();

    /**
     * Returns a Size, whose width and height fields are final, so a Size obtained earlier keeps
     * its values after later setters change this rectangle.
     */
    public abstract Size size();

    public abstract float height();

    public abstract float left();

    public abstract float top();

    public abstract float right();

    public abstract float bottom();

    /**
     * Each corner getter has a matching setter further down, such as setTopLeft for topLeft.
     */
    public abstract Point topLeft();

    public abstract Point bottomRight();

    public abstract Point topRight();

    public abstract Point bottomLeft();

    public abstract Point center();

    public abstract float verticalCenter();

    public abstract float horizontalCenter();

    /**
     * Single-edge setters. The proxy forwards the value without checking it against the opposite
     * edge in Java.
     */
    public abstract void setTop(float top);

    public abstract void setLeft(float left);

    public abstract void setBottom(float bottom);

    public abstract void setRight(float right);

    public abstract void setTopRight(Point topRight);

    public abstract void setBottomLeft(Point bottomLeft);

    public abstract void setTopLeft(Point topLeft);

    public abstract void setBottomRight(Point bottomRight);

    public abstract void adjust(float dx1, float dy1, float dx2, float dy2);

    public abstract void moveCenter(Point pos);

    public abstract void normalize();

    public abstract void swap();

    public abstract void swapVertically();

    public abstract void swapHorizontally();

    /**
     * Static native factories. With CppProxy's constructor private, these are how outside callers
     * obtain a native-backed Rectangle.
     */
    public static native Rectangle create();

    /**
     * Builds a rectangle from a centre Point and a Size, while createFromCorners takes two
     * opposite corners instead.
     */
    public static native Rectangle createFromSize(Point center, Size size);

    public static native Rectangle createFromCorners(Point topLeft, Point bottomRight);

    /**
     * Native-backed Rectangle: it keeps one handle and routes each call to a private native method
     * that takes that handle first.
     */
    private static final class CppProxy extends Rectangle
    {
        /**
         * Native rectangle handle shared by every native_ call and by nativeDestroy. It is final,
         * so it never changes after construction.
         */
        private final long nativeRef;
        /**
         * Release flag: getAndSet(true) lets only the first destroy call reach nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero is refused, so no proxy exists with a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // Example: destroy() followed by finalize(). The first call sets the flag and calls
            // nativeDestroy; the second finds the flag true and skips it.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Backstop release for proxies that were never destroyed explicitly. It is harmless
            // when destroy already ran, because of the flag.
            destroy();
            super.finalize();
        }

        @Override
        public float width()
        {
            return native_width(this.nativeRef);
        }
        private native float native_width(long _nativeRef);

        @Override
        public Size size()
        {
            // Delivers one Size object from the native side rather than two separate floats.
            return native_size(this.nativeRef);
        }
        private native Size native_size(long _nativeRef);

        @Override
        public float height()
        {
            return native_height(this.nativeRef);
        }
        private native float native_height(long _nativeRef);

        @Override
        public float left()
        {
            return native_left(this.nativeRef);
        }
        private native float native_left(long _nativeRef);

        @Override
        public float top()
        {
            return native_top(this.nativeRef);
        }
        private native float native_top(long _nativeRef);

        @Override
        public float right()
        {
            return native_right(this.nativeRef);
        }
        private native float native_right(long _nativeRef);

        @Override
        public float bottom()
        {
            return native_bottom(this.nativeRef);
        }
        private native float native_bottom(long _nativeRef);

        @Override
        public Point topLeft()
        {
            return native_topLeft(this.nativeRef);
        }
        private native Point native_topLeft(long _nativeRef);

        @Override
        public Point bottomRight()
        {
            return native_bottomRight(this.nativeRef);
        }
        private native Point native_bottomRight(long _nativeRef);

        @Override
        public Point topRight()
        {
            return native_topRight(this.nativeRef);
        }
        private native Point native_topRight(long _nativeRef);

        @Override
        public Point bottomLeft()
        {
            return native_bottomLeft(this.nativeRef);
        }
        private native Point native_bottomLeft(long _nativeRef);

        @Override
        public Point center()
        {
            return native_center(this.nativeRef);
        }
        private native Point native_center(long _nativeRef);

        @Override
        public float verticalCenter()
        {
            return native_verticalCenter(this.nativeRef);
        }
        private native float native_verticalCenter(long _nativeRef);

        @Override
        public float horizontalCenter()
        {
            return native_horizontalCenter(this.nativeRef);
        }
        private native float native_horizontalCenter(long _nativeRef);

        @Override
        public void setTop(float top)
        {
            native_setTop(this.nativeRef, top);
        }
        private native void native_setTop(long _nativeRef, float top);

        @Override
        public void setLeft(float left)
        {
            native_setLeft(this.nativeRef, left);
        }
        private native void native_setLeft(long _nativeRef, float left);

        @Override
        public void setBottom(float bottom)
        {
            native_setBottom(this.nativeRef, bottom);
        }
        private native void native_setBottom(long _nativeRef, float bottom);

        @Override
        public void setRight(float right)
        {
            native_setRight(this.nativeRef, right);
        }
        private native void native_setRight(long _nativeRef, float right);

        @Override
        public void setTopRight(Point topRight)
        {
            native_setTopRight(this.nativeRef, topRight);
        }
        private native void native_setTopRight(long _nativeRef, Point topRight);

        @Override
        public void setBottomLeft(Point bottomLeft)
        {
            native_setBottomLeft(this.nativeRef, bottomLeft);
        }
        private native void native_setBottomLeft(long _nativeRef, Point bottomLeft);

        @Override
        public void setTopLeft(Point topLeft)
        {
            native_setTopLeft(this.nativeRef, topLeft);
        }
        private native void native_setTopLeft(long _nativeRef, Point topLeft);

        @Override
        public void setBottomRight(Point bottomRight)
        {
            native_setBottomRight(this.nativeRef, bottomRight);
        }
        private native void native_setBottomRight(long _nativeRef, Point bottomRight);

        @Override
        public void adjust(float dx1, float dy1, float dx2, float dy2)
        {
            // The four deltas go to native code in the order received; the Java side does no
            // arithmetic on them.
            native_adjust(this.nativeRef, dx1, dy1, dx2, dy2);
        }
        private native void native_adjust(long _nativeRef, float dx1, float dy1, float dx2, float dy2);

        @Override
        public void moveCenter(Point pos)
        {
            native_moveCenter(this.nativeRef, pos);
        }
        private native void native_moveCenter(long _nativeRef, Point pos);

        @Override
        public void normalize()
        {
            native_normalize(this.nativeRef);
        }
        private native void native_normalize(long _nativeRef);

        @Override
        public void swap()
        {
            native_swap(this.nativeRef);
        }
        private native void native_swap(long _nativeRef);

        @Override
        public void swapVertically()
        {
            native_swapVertically(this.nativeRef);
        }
        private native void native_swapVertically(long _nativeRef);

        @Override
        public void swapHorizontally()
        {
            native_swapHorizontally(this.nativeRef);
        }
        private native void native_swapHorizontally(long _nativeRef);

        /**
         * Releases the native rectangle. It is reached only through destroy's guarded branch.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
