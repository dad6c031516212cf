/*
 * Firmware status values carried in JobyDeviceInfo.
 */
package nz.co.zenmeto.middleware;

public enum JobyFirmwareStatus {
    Unknown,
    UpdateAvailable,
    UpdateRequired,
    UpToDate
}
