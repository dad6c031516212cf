/*
 * Holds an immutable snapshot of one device: its id, type, name, version, battery level,
 * connection status and firmware status. JobyConnectionController.availableDevices returns lists
 * of these, and callbacks receive them. The id is the long that connect, disconnect and setName
 * take.
 */
package nz.co.zenmeto.middleware;

public final class JobyDeviceInfo {
    /**
     * This is the deviceId that JobyConnectionController connect, disconnect and setName expect.
     */
    final long _Id;
    final JobyDeviceType _Type;
    final String _Name;
    final String _Version;
    final float _Battery;
    final JobyConnectionStatus _ConnectionStatus;
    final JobyFirmwareStatus _FirmwareStatus;

    public JobyDeviceInfo(
        long id,
        JobyDeviceType type,
        String name,
        String version,
        float battery,
        JobyConnectionStatus connectionStatus,
        JobyFirmwareStatus firmwareStatus
    ) {
        this._Id = id;
        this._Type = type;
        // Name and version are stored without null checks, so either may be null.
        this._Name = name;
        this._Version = version;
        this._Battery = battery;
        this._ConnectionStatus = connectionStatus;
        this._FirmwareStatus = firmwareStatus;
    }

    public float getBattery() {
        return _Battery;
    }

    public JobyConnectionStatus getConnectionStatus() {
        return _ConnectionStatus;
    }

    public JobyFirmwareStatus getFirmwareStatus() {
        return _FirmwareStatus;
    }

    public long getId() {
        return _Id;
    }

    public String getName() {
        return _Name;
    }

    public JobyDeviceType getType() {
        return _Type;
    }

    public String getVersion() {
        return _Version;
    }

    @Override
    public String toString() {
        // For example, id 7, JobySpin, name "A", version "1", battery 0.5, Connected, UpToDate
        // prints
        // JobyDeviceInfo{_Id=7,_Type=JobySpin,_Name=A,_Version=1,_Battery=0.5,_ConnectionStatus=Connected,_FirmwareStatus=UpToDate}.
        return "JobyDeviceInfo{" +
                "_Id=" + _Id +
                ",_Type=" + _Type +
                ",_Name=" + _Name +
                ",_Version=" + _Version +
                ",_Battery=" + _Battery +
                ",_ConnectionStatus=" + _ConnectionStatus +
                ",_FirmwareStatus=" + _FirmwareStatus +
                '}';
    }
}
