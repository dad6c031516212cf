package nz.co.zenmeto.middleware;

import java.util.ArrayList;

/**
 * Wrapper for data that is broadcast by a remote device as part of advertising its
 * presence. Usually the information required to identify a device is found inside this data.
 */
@SuppressWarnings("WeakerAccess")
public final class BleAdvertisingDataGeneric {
    /*package*/ final String _DeviceName;

    /*package*/ final ArrayList<BleUuid> _ServiceUuids;

    /*package*/ final byte[] _ManufacturerData;

    /**
     * The list and array are kept as given rather than copied, and the getters return those same
     * objects, so a change made through any holder shows everywhere.
     */
    @SuppressWarnings("unused")
    public BleAdvertisingDataGeneric(String deviceName, ArrayList<BleUuid> serviceUuids, byte[] manufacturerData) {
        this._DeviceName = deviceName;
        this._ServiceUuids = serviceUuids;
        this._ManufacturerData = manufacturerData;
    }

    /**
     * Any field may be null, since nothing here checks.
     */
    public String getDeviceName() {
        return _DeviceName;
    }

    public byte[] getManufacturerData() {
        return _ManufacturerData;
    }

    public ArrayList<BleUuid> getServiceUuids() {
        return _ServiceUuids;
    }

    @Override
    public String toString() {
        return "BleAdvertisingDataGeneric{" +
                "_DeviceName=" + _DeviceName +
                ",_ServiceUuids=" + _ServiceUuids +
                ",_ManufacturerData=" + _ManufacturerData +
                "}";
    }
}
