/*
 * Stands in for the rectangle of the native middleware (libmiddleware.so), which cannot be had:
 * left, top, right and bottom edges; width is right - left and height bottom - top.
 */
package nz.co.zenmeto.standin;

import nz.co.zenmeto.middleware.Point;
import nz.co.zenmeto.middleware.Rectangle;
import nz.co.zenmeto.middleware.Size;

public class RectangleStandIn extends Rectangle {
    private float left;
    private float top;
    private float right;
    private float bottom;

    RectangleStandIn(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public float width() { return right - left; }

    @Override
    public Size size() { return new Size(width(), height()); }

    @Override
    public float height() { return bottom - top; }

    @Override
    public float left() { return left; }

    @Override
    public float top() { return top; }

    @Override
    public float right() { return right; }

    @Override
    public float bottom() { return bottom; }

    @Override
    public Point topLeft() { return new Point(left, top); }

    @Override
    public Point bottomRight() { return new Point(right, bottom); }

    @Override
    public Point topRight() { return new Point(right, top); }

    @Override
    public Point bottomLeft() { return new Point(left, bottom); }

    @Override
    public Point center() { return new Point(horizontalCenter(), verticalCenter()); }

    @Override
    public float verticalCenter() { return (top + bottom) / 2; }

    @Override
    public float horizontalCenter() { return (left + right) / 2; }

    @Override
    public void setTop(float top) { this.top = top; }

    @Override
    public void setLeft(float left) { this.left = left; }

    @Override
    public void setBottom(float bottom) { this.bottom = bottom; }

    @Override
    public void setRight(float right) { this.right = right; }

    @Override
    public void setTopRight(Point topRight) {
        top = topRight.getY();
        right = topRight.getX();
    }

    @Override
    public void setBottomLeft(Point bottomLeft) {
        bottom = bottomLeft.getY();
        left = bottomLeft.getX();
    }

    @Override
    public void setTopLeft(Point topLeft) {
        top = topLeft.getY();
        left = topLeft.getX();
    }

    @Override
    public void setBottomRight(Point bottomRight) {
        bottom = bottomRight.getY();
        right = bottomRight.getX();
    }

    @Override
    public void adjust(float dx1, float dy1, float dx2, float dy2) {
        left += dx1;
        top += dy1;
        right += dx2;
        bottom += dy2;
    }

    @Override
    public void moveCenter(Point pos) {
        float dx = pos.getX() - horizontalCenter();
        float dy = pos.getY() - verticalCenter();
        adjust(dx, dy, dx, dy);
    }

    /**
     * Left no further right than right, top no lower than bottom.
     */
    @Override
    public void normalize() {
        if (left > right) {
            swapHorizontally();
        }
        if (top > bottom) {
            swapVertically();
        }
    }

    @Override
    public void swap() {
        swapHorizontally();
        swapVertically();
    }

    @Override
    public void swapVertically() {
        float t = top;
        top = bottom;
        bottom = t;
    }

    @Override
    public void swapHorizontally() {
        float l = left;
        left = right;
        right = l;
    }
}
