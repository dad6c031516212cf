/*
 * Runs a turntable setup screen on top of the single-axis setup screen. onCreate starts the
 * turntable in the middleware, gets the shared controller and loads a new turntable recording
 * session, and onDestroy tears the turntable down again. The session's pan axis is shown through
 * the turntable control view. Otto bus events for axis state, allowed actions, position and frames
 * refresh the screen, and most of them are skipped while the user drags the dial. Button handlers
 * send record, stop, return-home and shutter commands to the controller, and a single-value picker
 * edits the photo count, which is written back on OK.
 */
package nz.co.zenmeto.genie.activity.setup.simple.turntable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Subscribe;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.settings.TurntableAdvancedSettingsActivity;
import nz.co.zenmeto.genie.activity.setup.simple.single.SingleAxisActivity;
import nz.co.zenmeto.genie.event.AllowedActionsChangedEvent;
import nz.co.zenmeto.genie.event.AxisStateChangedEvent;
import nz.co.zenmeto.genie.event.CurrentPostionChangedEvent;
import nz.co.zenmeto.genie.event.TurntableAllowedActionsChangedEvent;
import nz.co.zenmeto.genie.event.TurntableFrameChangedEvent;
import nz.co.zenmeto.genie.middleware.MiddlewareManager;
import nz.co.zenmeto.genie.object.controller.TurntableControllerObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.view.control.ControlView;
import nz.co.zenmeto.genie.view.control.TurntableControlView;
import nz.co.zenmeto.genie.view.picker.Picker;
import nz.co.zenmeto.genie.view.picker.value.SingleValuePicker;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.RecordingActions;
import nz.co.zenmeto.middleware.UiEditorType;

public class TurntableSetupActivity extends SingleAxisActivity {

    /**
     * Shared controller fetched in onCreate after initTurntable; every command, the frame count
     * and the recording state are read or sent through it.
     */
    private TurntableControllerObject turntable;

    // views
    private TurntableControlView turntableControlView;

    /**
     * Stores the picker value as the turntable frame count, truncated by the long cast. It then
     * rebinds the visible control view to the axis and session, and returns true to report the
     * change as applied.
     */
    @Override
    protected boolean applyAxisAdjustment(Picker picker) {
        long frames = (long) picker.currentValue;
        turntable.setFrameCount(frames);
        visibleControlView.setupWithAxis(axisObject, recordingSession);
        return true;
    }

    @Override
    protected void onAdvancedSettingsClicked() {
        startActivity(new Intent(TurntableSetupActivity.this, TurntableAdvancedSettingsActivity.class));
    }

    /**
     * Axis updates are dropped while the dial is being dragged, so a refresh does not fight the
     * user's touch.
     */
    @Override
    @Subscribe
    public void onAxisChanged(AxisStateChangedEvent axisStateChangedEvent) {
        if (!turntableControlView.isBeingDragged()) {
            updateUI();
        }
    }

    /**
     * Left empty, so the generic allowed-actions event does not refresh this screen; the
     * turntable-specific event further down calls updateUI instead.
     */
    @Override
    @Subscribe
    public void onAllowedActionsChanged(AllowedActionsChangedEvent event) {

    }

    /**
     * Whichever control view reports the end of a touch, the controller receives
     * adjustStartPosition with 0.0f.
     */
    @Override
    public void onControlViewTouchFinished(final ControlView controlView) {
        turntable.adjustStartPosition(0.0f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The middleware turntable is initialised before the controller instance is fetched;
        // onDestroy pairs this with destroyTurntable.
        MiddlewareManager.getInstance().initTurntable();
        turntable = TurntableControllerObject.getInstance();

        turntableControlView = (TurntableControlView) findById(R.id.single_axis_turntable_widget);
        turntableControlView.setControlViewListener(this);

        // Loads a fresh turntable session into recordingSession, which the picker, the parameter
        // views and the pan-axis lookup all read.
        recordingSession.loadNewSession(UiEditorType.Turntable, true);
    }

    /**
     * Applies the reported angle through rotateBy, skipped during a drag so the dial stays where
     * the user's finger put it.
     */
    @Subscribe
    public void onCurrentPositionChanged(CurrentPostionChangedEvent currentPostionChangedEvent) {
        if (!turntableControlView.isBeingDragged()) {
            turntableControlView.rotateBy(currentPostionChangedEvent.angle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MiddlewareManager.getInstance().destroyTurntable();
    }

    /**
     * Only the single-value photo picker writes the frame count; the parent still handles the OK
     * press afterwards for every picker type.
     */
    @Override
    public void onPickerOkButtonClicked(Picker picker, Object extra) {
        if (picker instanceof SingleValuePicker) {
            applyAxisAdjustment(picker);
        }

        super.onPickerOkButtonClicked(picker, extra);
    }

    /**
     * Live preview while scrolling: the middle text shows the picker value cast to int, for
     * example 24 shows "24". It returns true without calling the parent, so the parent's handling
     * is skipped for this picker.
     */
    @Override
    public boolean onPickerValueChanged(Picker picker, Object extra) {
        if (picker instanceof SingleValuePicker) {
            int numberOfPhotos = (int) picker.getCurrentValue();
            middleDoubleValueTextView.set(getString(R.string.photos), String.valueOf(numberOfPhotos));
            return true;
        }

        return super.onPickerValueChanged(picker, extra);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setTitle(getString(R.string.turntable));

        ((View) topDoubleValueTextView.getParent()).setVisibility(View.GONE);

        // The manual shutter button fires the shutter directly through the controller, and its
        // parent container is then made visible.
        manualShutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turntable.triggerShutter();
            }
        });

        setParentVisibility(manualShutterButton, View.VISIBLE);
    }

    /**
     * Record, return home and stop each send their command to the controller and then call
     * temporarilyHideControls.
     */
    @Override
    protected void onRecordButtonClicked() {
        turntable.startRecording();
        temporarilyHideControls();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinds the dial to the axis and session every time the screen resumes, whatever its
        // entry count.
        turntableControlView.setupWithAxis(axisObject, recordingSession);
    }

    @Override
    protected void onReturnHomeButtonClicked() {
        turntable.returnHome();
        temporarilyHideControls();
    }

    @Override
    protected void onStopRecordButtonClicked() {
        turntable.stop();
        temporarilyHideControls();
    }

    @Subscribe
    public void onTurntableAllowedActionsChanged(TurntableAllowedActionsChangedEvent turntableAllowedActionsChangedEvent) {
        if (!turntableControlView.isBeingDragged()) {
            updateUI();
        }
    }

    /**
     * Frame changes always redraw the dial and refresh the photo text, even while the dial is
     * being dragged.
     */
    @Subscribe
    public void onTurntableFrameChanged(TurntableFrameChangedEvent turntableFrameChangedEvent) {
        turntableControlView.invalidate();
        setRecordParameterViews();
    }

    @Override
    protected void setAxisVisibility() {
        // The first pan axis in the session is treated as the turntable axis. If there is none,
        // nothing below runs and visibleControlView is not set here.
        axisObject = recordingSession.firstAxisObjectOfType(AxisType.Pan);

        if (axisObject == null) {
            return;
        }

        turntableControlView.setVisibility(View.VISIBLE);
        visibleControlView = turntableControlView;

        // Binds here only when the axis has exactly two entries; onResume and applyAxisAdjustment
        // rebind regardless.
        if (axisObject.getEntryCount() == 2) {
            visibleControlView.setupWithAxis(axisObject, recordingSession);
        }

        visibleControlView.setOverlayListener(this);
    }

    @Override
    protected void setRecordParameterViews() {
        // While recording, progress is shown as the one-based current frame over the total:
        // current frame 4 of 36 reads "5 / 36". Otherwise only the total is shown, such as "36".
        String numberOfPhotosString = turntable.isRecordingInProgress() ? (recordingSession.getCurrentFrame() + 1) + " / " + turntable.frameCount() : String.valueOf(turntable.frameCount());
        middleDoubleValueTextView.set(getString(R.string.photos), numberOfPhotosString);
        // Tags the middle view with the frame-count parameter it represents.
        middleDoubleValueTextView.setTag(RecordingSession.Parameter.TURNTABLE_FRAME_COUNT);

        // set the bottom text view depending on whether or not recording is in progress
        if (turntable.isRecordingInProgress()) {
            bottomDoubleValueTextView.set(getString(R.string.time_left).toUpperCase(), recordingSession.getTimeLeftStringForRecording());
        } else {
            // Only the idle branch sets a tag, so during recording the bottom view keeps whatever
            // tag it had before.
            bottomDoubleValueTextView.set(getString(R.string.wait_time), recordingSession.getValueStringForParameter(RecordingSession.Parameter.TURNTABLE_WAIT_TIME));
            bottomDoubleValueTextView.setTag(RecordingSession.Parameter.TURNTABLE_WAIT_TIME);
        }
    }

    @Override
    protected void showValuePicker(RecordingSession.Parameter parameter) {
        // The picker always runs from 3 to 100 and starts at the session's value for the given
        // parameter. Its description and unit are the photo-count ones whichever parameter is
        // passed.
        double currentValue = recordingSession.getValueForParameter(parameter);
        double minValue = 3.0;
        double maxValue = 100.0;
        String description = getResources().getString(R.string.parameter_turntable_number_of_photos_description);
        singleValuePicker.setupWithParameters(parameter, minValue, maxValue, currentValue, description);

        singleValuePicker.setUnitText(R.string.photos);
        singleValuePicker.setVisibility(View.VISIBLE);
        currentVisibleOverlay = singleValuePicker;
    }

    @Override
    protected void updateUI() {
        // leave the controls untouched while an overlay is showing
        if (!isOverlayShowing()) {
            // INVISIBLE hides the right-hand controls but keeps their space in the layout.
            if (hideControls) {
                rightSideControlsLayout.setVisibility(View.INVISIBLE);
            } else {
                rightSideControlsLayout.setVisibility(View.VISIBLE);

                // update icons based on what is allowed to be performed
                updateRecordingActionsButton(playPreview, recordingSession, RecordingActions.ActionStartPreview);
                updateRecordingActionsButton(recordButton, recordingSession, RecordingActions.ActionStartRecording);
                updateRecordingActionsButton(stopRecordButton, recordingSession, RecordingActions.ActionStop);
                updateRecordingActionsButton(startVideoButton, recordingSession, RecordingActions.ActionCameraStartVideo);
                updateRecordingActionsButton(stopVideoButton, recordingSession, RecordingActions.ActionCameraStopVideo);
                updateRecordingActionsButton(returnHomeButton, recordingSession, RecordingActions.ActionReturnHome);
                updateRecordingActionsButton(returnOnCurveButton, recordingSession, RecordingActions.ActionReturnOnCurve);
                updateRecordingActionsButton(manualShutterButton, recordingSession, RecordingActions.ActionTriggerShutter);
                // The advanced settings button follows the start-recording permission, not an
                // action of its own.
                updateRecordingActionsButton(advancedSettingsButton, recordingSession, RecordingActions.ActionStartRecording);

                // The stop button image comes from the controller rather than a fixed resource.
                stopRecordButton.setImageResource(turntable.getStopButtonResource());

                showRecordParameters();
            }
        }

        // The title, the settings button's parent and the hidden bottom controls are applied even
        // while an overlay is showing.
        setTitle(getString(R.string.turntable));
        setParentVisibility(advancedSettingsButton, View.VISIBLE);

        bottomControlsView.setVisibility(View.GONE);
    }
}
