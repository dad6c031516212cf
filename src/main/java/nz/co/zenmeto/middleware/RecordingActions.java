/*
 * Fifteen action constants with no fields or methods. The declaration order fixes each ordinal, so
 * inserting a value shifts the ordinal of every later one.
 */
package nz.co.zenmeto.middleware;

public enum RecordingActions {
    ActionStartPreview,
    ActionStartRecording,
    ActionStop,
    ActionReturnHome,
    ActionEditSettings,
    ActionEditKeyFrames,
    ActionMoveToValue,
    ActionMoveAtSpeed,
    ActionJumpToFrame,
    ActionReturnOnCurve,
    ActionResetOrigin,
    ActionTriggerShutter,
    ActionChangeAxisMode,
    ActionCameraStartVideo,
    ActionCameraStopVideo,
}
