package nz.co.zenmeto.middleware;

/**
 * Wrapper for data that is broadcast by a remote device as part of advertising its
 * presence. Usually the information required to identify a device is found inside this data.
 */
@SuppressWarnings("WeakerAccess")
public final class BleAdvertisingDataRaw {
    /*package*/ final byte[] _Data;

    /**
     * The array is stored as given and returned unchanged by getData, so edits through either
     * reference are shared.
     */
    @SuppressWarnings("unused")
    public BleAdvertisingDataRaw(byte[] data) {
        this._Data = data;
    }

    public byte[] getData() {
        return _Data;
    }

    @Override
    public String toString() {
        return "BleAdvertisingDataRaw{" +
                "_Data=" + _Data +
                "}";
    }
}
