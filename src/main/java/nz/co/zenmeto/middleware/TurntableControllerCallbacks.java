package nz.co.zenmeto.middleware;

import java.util.EnumSet;

/**
 * Provides a means by which clients can be notified of turntable controller state changes.
 */
public abstract class TurntableControllerCallbacks {
    /**
     * Each method reports one changed value. degreesCw uses the same clockwise-degree convention
     * as frameAtAngle.
     */
    public abstract void recordingModeChanged(RecordingMode mode);
    public abstract void allowedActionsChanged(EnumSet<RecordingActions> actions);

    public abstract void frameChanged(TurntableFrame frame);

    public abstract void currentPositionChanged(float degreesCw);
}
