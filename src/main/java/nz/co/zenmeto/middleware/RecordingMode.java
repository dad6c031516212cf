/*
 * Mode reported by RecordingGroup.recordingMode() and by recordingModeChanged.
 */
package nz.co.zenmeto.middleware;

public enum RecordingMode {
    None,
    Preview,
    Recording
}
