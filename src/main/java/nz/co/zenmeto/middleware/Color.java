/*
 * Holds an RGBA color, each channel in a Java short. The class places no bound on the values, so
 * any range rule comes from code that builds or reads it, such as ColorHelpers.
 */
package nz.co.zenmeto.middleware;

@SuppressWarnings("ALL")
public final class Color {

    final short _Red;

    final short _Green;

    final short _Blue;

    final short _Alpha;

    /**
     * Constructor order is red, green, blue, alpha, unlike the alphabetical getter order below.
     */
    public Color(short Red, short Green, short Blue, short Alpha) {
        this._Red = Red;
        this._Green = Green;
        this._Blue = Blue;
        this._Alpha = Alpha;
    }

    public short getAlpha() {
        return _Alpha;
    }

    public short getBlue() {
        return _Blue;
    }

    public short getGreen() {
        return _Green;
    }

    public short getRed() {
        return _Red;
    }

    @Override
    public String toString() {
        // Prints channels as plain decimal numbers in constructor order.
        return "Color{" +
                "_Red=" + _Red +
                ",_Green=" + _Green +
                ",_Blue=" + _Blue +
                ",_Alpha=" + _Alpha +
                "}";
    }
}
