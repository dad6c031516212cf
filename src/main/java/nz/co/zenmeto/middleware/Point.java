/*
 * A pair of float coordinates used as the from and to arguments of defaultRecordingOrder. The
 * fields are final and package-visible, so code in this package can read them without the getters.
 */
package nz.co.zenmeto.middleware;

public final class Point {
    /*package*/ final float _X;

    /*package*/ final float _Y;

    public Point(float X,
                    float Y) {
        this._X = X;
        this._Y = Y;
    }

    public float getX() {
        return _X;
    }

    public float getY() {
        return _Y;
    }

    @Override
    public String toString() {
        return "Point{" +
                "_X=" + this._X +
                ",_Y=" + this._Y +
                "}";
    }
}
