/*
 * Abstract receiver for axis notifications, given to Axis.setCallbacks. It hears about changes to
 * the value, frame, recording mode, allowed actions, constraints, state, status flags and key
 * frames, and about origin resets.
 */
package nz.co.zenmeto.middleware;

import java.util.EnumSet;

public abstract class AxisCallbacks {
    public abstract void valueChanged(float value);

    /**
     * Reports the frame and the recording duration together as two longs.
     */
    public abstract void currentFrameChanged(long currentFrame, long recordingDuration);

    public abstract void recordingModeChanged(RecordingMode recordingMode);

    public abstract void allowedActionsChanged(EnumSet<RecordingActions> allowedActions);

    public abstract void constraintsChanged(Constraints constraints);

    public abstract void stateChanged(AxisState state);

    public abstract void statusesChanged(EnumSet<AxisStatuses> statusFlags);

    public abstract void keyFramesChanged();

    public abstract void originReset();
}
