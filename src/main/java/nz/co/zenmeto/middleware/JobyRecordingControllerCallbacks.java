/*
 * Receives JobyRecordingInfo snapshots registered through JobyRecordingController.setCallbacks.
 */
package nz.co.zenmeto.middleware;

public abstract class JobyRecordingControllerCallbacks {
    public abstract void recordingInfoChanged(JobyRecordingInfo recordingInfo);
}
