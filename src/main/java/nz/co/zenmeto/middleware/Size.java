/*
 * Immutable pair of float width and height. For example, toString of new Size(2f, 3f) gives
 * Size{_Width=2.0,_Height=3.0}.
 */
package nz.co.zenmeto.middleware;

public final class Size {
    /**
     * The arguments are taken width first, then height.
     */
    public Size(
            float width,
            float height) {
        this._Width = width;
        this._Height = height;
    }

    public float getHeight() {
        return _Height;
    }

    public float getWidth() {
        return _Width;
    }

    @Override
    public String toString() {
        return "Size{" +
                "_Width=" + _Width +
                ",_Height=" + _Height +
                "}";
    }

    final float _Width;

    final float _Height;
}
