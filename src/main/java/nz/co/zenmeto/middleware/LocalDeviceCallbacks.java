package nz.co.zenmeto.middleware;

/**
 * Local device callbacks
 */
public abstract class LocalDeviceCallbacks {
    /**
     * Sent when a shutter trigger should be generated on the local device, e.g. activate the shutter button of a smartphone.
     */
    public abstract void triggerShutterRequested();

    /**
     * Sent when the local device should abort a previously triggered shutter.
     */
    public abstract void abortShutterRequested();

    /**
     * Sent when the local device should start a video recording.
     */
    public abstract void startVideoRecordingRequested();

    /**
     * Sent when the local device should stop a video recording.
     */
    public abstract void stopVideoRecordingRequested();

    /**
     * Sent when an automatic Wi-Fi station connection attempt failed.
     */
    public abstract void wifiStationAutoConnectionFailed(String peerName, String reason);

    /**
     * If there is a firmware update in progress.
     */
    public abstract void isFirmwareUpdateInProgressChanged(boolean inProgress);

    /**
     * Notification about the results of Firmware Check and Update process.
     */
    public abstract void firmwareStateChanged(Device localDevice, FirmwareState state);

    /**
     * slot, globalProgress and partNumber are Java bytes, which are signed and range from -128 to
     * 127. Any value above 127 appears negative here.
     */
    public abstract void firmwareUpdateProgress(
            Device device
,            byte slot
,            float progress
,            byte globalProgress
,            byte partNumber);

}
