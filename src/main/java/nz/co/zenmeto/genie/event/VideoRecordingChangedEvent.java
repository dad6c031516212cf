/*
 * Event carrying a single boolean isRecording flag for subscribers.
 */
package nz.co.zenmeto.genie.event;

public class VideoRecordingChangedEvent {
    public boolean isRecording;

    public VideoRecordingChangedEvent(boolean isRecording) {
        this.isRecording = isRecording;
    }
}
