/*
 * Wraps a middleware TurntableController created for a recording session. It forwards frame,
 * position and allowed-action callbacks to the SyrpBus. It turns the controller's allowed actions
 * into Android view visibilities and drawable choices for the recording buttons, and passes
 * settings and recording commands straight through. Settings changes fetch the TurntableSettings
 * object, change one field and write it back with setSettings. After discard clears the controller
 * reference, any further call throws a NullPointerException.
 */
package nz.co.zenmeto.genie.object.controller;

import android.view.View;

import java.util.EnumSet;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.event.CurrentPostionChangedEvent;
import nz.co.zenmeto.genie.event.SyrpBus;
import nz.co.zenmeto.genie.event.TurntableAllowedActionsChangedEvent;
import nz.co.zenmeto.genie.event.TurntableFrameChangedEvent;
import nz.co.zenmeto.genie.middleware.MiddlewareManager;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.InversionMode;
import nz.co.zenmeto.middleware.RecordingActions;
import nz.co.zenmeto.middleware.RecordingMode;
import nz.co.zenmeto.middleware.SpinDirection;
import nz.co.zenmeto.middleware.TurntableController;
import nz.co.zenmeto.middleware.TurntableControllerCallbacks;
import nz.co.zenmeto.middleware.TurntableFrame;
import nz.co.zenmeto.middleware.TurntableSettings;

/**
 * Passes itself to TurntableController.create as the callback receiver, so the middleware invokes
 * the overridden callback methods below.
 */
public class TurntableControllerObject extends TurntableControllerCallbacks {
    protected TurntableController turntableController;

    public TurntableControllerObject(RecordingSession recordingSession) {
        turntableController = TurntableController.create(recordingSession.getRecording(), this);
    }

    /**
     * Returns the turntable instance held by the MiddlewareManager singleton; it does not
     * construct one.
     */
    public static TurntableControllerObject getInstance() {
        return MiddlewareManager.getInstance().turntable;
    }

    public void adjustStartPosition(float newStartPosition) {
        turntableController.adjustStartPosition(newStartPosition);
    }

    /**
     * The new action set is not carried in the event, so subscribers learn the actions by calling
     * the get...Visibility methods, which query allowedActions again.
     */
    @Override
    public void allowedActionsChanged(EnumSet<RecordingActions> recordingActionsEnumSet) {
        SyrpBus.getInstance().post(new TurntableAllowedActionsChangedEvent());
    }

    @Override
    public void currentPositionChanged(float newAngle) {
        SyrpBus.getInstance().post(new CurrentPostionChangedEvent(newAngle));
    }

    public void discard() {
        turntableController.discard();

        turntableController = null;
    }

    @Override
    public void frameChanged(TurntableFrame turntableFrame) {
        SyrpBus.getInstance().post(new TurntableFrameChangedEvent(turntableFrame));
    }

    public long frameCount() {
        return getTurntableSettings().frameCount();
    }

    /**
     * Each visibility getter checks one RecordingActions flag: present gives View.VISIBLE, absent
     * gives View.GONE, which removes the button from the layout instead of leaving a blank space.
     */
    public int getPlayPreviewButtonVisibility() {
        return turntableController.allowedActions().contains(RecordingActions.ActionStartPreview) ?
                View.VISIBLE : View.GONE;
    }

    public int getRecordingButtonVisibility() {
        return turntableController.allowedActions().contains(RecordingActions.ActionStartRecording) ?
                View.VISIBLE : View.GONE;
    }

    public int getReturnHomeVisibility() {
        return turntableController.allowedActions().contains(RecordingActions.ActionReturnHome) ?
                View.VISIBLE : View.GONE;
    }

    public int getReturnOnCurveButtonVisibility() {
        return turntableController.allowedActions().contains(RecordingActions.ActionReturnOnCurve) ?
                View.VISIBLE : View.GONE;
    }

    public int getShutterButtonVisibility() {
        return turntableController.allowedActions().contains(RecordingActions.ActionTriggerShutter) ?
                View.VISIBLE : View.GONE;
    }

    /**
     * Picks the stop-recording icon only when the mode is Recording; every other mode gets the
     * stop-preview icon.
     */
    public int getStopButtonResource() {
        return isRecordingInProgress() ? R.drawable.ic_record_stop_button : R.drawable.ic_record_stop_preview_button;
    }

    public int getStopButtonVisibility() {
        return turntableController.allowedActions().contains(RecordingActions.ActionStop) ? View.VISIBLE : View.GONE;
    }

    public TurntableSettings getTurntableSettings() {
        return turntableController.settings();
    }

    public TurntableFrame infoForFrame(long frame) {
        return turntableController.infoForFrame(frame);
    }

    public boolean isRecordingInProgress() {
        return turntableController.recordingMode() == RecordingMode.Recording;
    }

    /**
     * Treats the argument as an angle: frameAtAngle maps it to a frame index, and the controller
     * then jumps to that frame.
     */
    public void jumpToSlice(float slice) {
        turntableController.jumpToFrame(turntableController.frameAtAngle(slice));
    }

    public float maximumStartPositionDraggingAngle() {
        return turntableController.maximumStartPositionDraggingAngle();
    }

    public long moveShootDelay() {
        return turntableController.moveShootDelay();
    }

    public InversionMode orientation() {
        return getTurntableSettings().orientation();
    }

    public void returnHome() {
        turntableController.returnHome();
    }

    /**
     * Mode changes are not posted to the bus; callers read the mode through isRecordingInProgress
     * when they need it.
     */
    @Override
    public void recordingModeChanged(RecordingMode recordingMode) {
    }

    /**
     * Reads the whole settings object, changes only the frame count and writes it back, so the
     * orientation and spin direction in that object are passed along unchanged.
     */
    public void setFrameCount(long turntableFrames) {
        TurntableSettings settings = getTurntableSettings();
        settings.setFrameCount(turntableFrames);
        turntableController.setSettings(settings);
    }

    /**
     * Unlike in the panorama wrapper, the delay and wait time set here go to the controller only
     * and are not saved to preferences.
     */
    public void setMoveShootDelay(long delay) {
        turntableController.setMoveShootDelay(delay);
    }

    public void setOrientation(InversionMode inversionMode) {
        TurntableSettings settings = getTurntableSettings();
        settings.setOrientation(inversionMode);
        turntableController.setSettings(settings);
    }

    public void setSettings(TurntableSettings turntableSettings) {
        turntableController.setSettings(turntableSettings);
    }

    public void setSpinDirection(SpinDirection spinDirection) {
        TurntableSettings settings = getTurntableSettings();
        settings.setSpinDirection(spinDirection);
        turntableController.setSettings(settings);
    }

    public void setWaitTime(long waitTime) {
        turntableController.setWaitTime(waitTime);
    }

    public SpinDirection spinDirection() {
        return getTurntableSettings().spinDirection();
    }

    public void startRecording() {
        turntableController.startRecording();
    }

    public void stop() {
        turntableController.stop();
    }

    public void triggerShutter() {
        turntableController.triggerShutter();
    }

    public long waitTime() {
        return turntableController.waitTime();
    }
}
