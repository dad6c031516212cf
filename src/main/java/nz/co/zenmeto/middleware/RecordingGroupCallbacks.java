/*
 * Listener for a RecordingGroup, registered through setCallbacks. Each method announces a change
 * to one group property, and most carry the new value. recordingDurationsChanged, devicesChanged
 * and axesChanged carry nothing, so a listener re-reads the group to see what changed.
 */
package nz.co.zenmeto.middleware;

import java.util.EnumSet;

public abstract class RecordingGroupCallbacks {
    public abstract void batteryChanged(BatteryInfo battery);

    public abstract void recordingModeChanged(RecordingMode recordingMode);

    public abstract void stateChanged(RecordingGroupState state);

    public abstract void recordingDurationsChanged();

    /**
     * Both numbers arrive in one call, matching RecordingGroup.currentFrame and
     * absoluteCurrentFrame.
     */
    public abstract void currentFrameChanged(long currentFrame, long absoluteFrame);

    public abstract void jumpingToFrame(long frame);

    public abstract void devicesChanged();

    public abstract void isRecordingVideoChanged(boolean isRecordingVideo);

    public abstract void postMoveModeChanged(PostMoveMode postMoveMode);

    /**
     * Carries repeatCount and repeatCountLeft as a single update.
     */
    public abstract void repeatCountChanged(short repeatCount, short repeatCountLeft);

    public abstract void repeatDelayChanged(long delay);

    public abstract void axesStatusesChanged(EnumSet<AxisStatuses> statuses);

    public abstract void movingToFrame(long frame);

    public abstract void movementTypeChanged(MovementType movementType);

    public abstract void moveShootDelayChanged(long delay);

    public abstract void shutterModeChanged(ShutterMode shutterMode);

    public abstract void uiEditorTypeChanged(UiEditorType uiEditorType);

    public abstract void allowedActionsChanged(EnumSet<RecordingActions> actions);

    public abstract void axesChanged();

}
