/*
 * Pairs a DeviceType with a hardware revision as a short and a software version as a
 * FlavouredVersion. The fields are final, but the FlavouredVersion is held by reference.
 */
package nz.co.zenmeto.middleware;

@SuppressWarnings("ALL")
public final class DeviceVersion {

    final DeviceType _Type;

    /**
     * Stored as a signed 16-bit short, so it ranges from -32768 to 32767.
     */
    final short _HardwareVersion;

    final FlavouredVersion _SoftwareVersion;

    public DeviceVersion(DeviceType Type, short HardwareVersion, FlavouredVersion SoftwareVersion) {
        this._Type = Type;
        this._HardwareVersion = HardwareVersion;
        this._SoftwareVersion = SoftwareVersion;
    }

    public short getHardwareVersion() {
        return _HardwareVersion;
    }

    public FlavouredVersion getSoftwareVersion() {
        return _SoftwareVersion;
    }

    public DeviceType getType() {
        return _Type;
    }

    @Override
    public String toString() {
        // Prints each part through string concatenation, so the software version appears via its
        // own toString.
        return "DeviceVersion{" +
                "_Type=" + _Type +
                ",_HardwareVersion=" + _HardwareVersion +
                ",_SoftwareVersion=" + _SoftwareVersion +
                "}";
    }
}
