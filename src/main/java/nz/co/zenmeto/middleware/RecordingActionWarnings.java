/*
 * Two warning constants with no fields or methods attached.
 */
package nz.co.zenmeto.middleware;

public enum RecordingActionWarnings {
    ActionWarningUnableToTakePhoto,
    
    ActionWarningUnableToRecordVideo,
}
