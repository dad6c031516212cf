/*
 * Holds a 128-bit UUID split into two signed 64-bit halves. toString prints both as decimal longs,
 * so a half with its top bit set shows as a negative number.
 */
package nz.co.zenmeto.middleware;

@SuppressWarnings("ALL")
public final class BleUuid {

    final long _MostSignificantBits;

    final long _LeastSignificantBits;

    /**
     * Argument order is most significant half first, the reverse of the getter order below.
     */
    public BleUuid(long MostSignificantBits, long LeastSignificantBits) {
        this._MostSignificantBits = MostSignificantBits;
        this._LeastSignificantBits = LeastSignificantBits;
    }

    public long getLeastSignificantBits() {
        return _LeastSignificantBits;
    }

    public long getMostSignificantBits() {
        return _MostSignificantBits;
    }

    @Override
    public String toString() {
        return "BleUuid{" +
                "_MostSignificantBits=" + _MostSignificantBits +
                ",_LeastSignificantBits=" + _LeastSignificantBits +
                "}";
    }
}
