/*
 * Wraps a UUID's raw bytes; the array is kept and returned as the same reference, so a change by
 * either side shows through.
 */
package nz.co.zenmeto.middleware;

@SuppressWarnings("ALL")
public final class BleUuidRaw {

    final byte[] _Data;

    public BleUuidRaw(byte[] Data) {
        this._Data = Data;
    }

    public byte[] getData() {
        return _Data;
    }

    @Override
    public String toString() {
        return "BleUuidRaw{" +
                "_Data=" + _Data +
                "}";
    }
}
