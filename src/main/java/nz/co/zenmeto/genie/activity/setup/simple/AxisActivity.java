/*
 * Drives a setup screen for a recording session. It shows the session's record time, and for
 * timelapses also play time and interval, in three two-line parameter views, and it wires a bar of
 * action buttons to session commands. Tapping a parameter view opens a picker whose changes go
 * straight into the session and are then read back; confirming the picker finalises durations and
 * refreshes the screen. Bus events, picker confirmations and several button actions all lead to
 * updateUI, which rebuilds the button bar, the title and the parameter views from the session.
 * Most actions hide the bar for a short time through the shared hideControls flag, and the session
 * is saved as the most recent setup whenever the screen pauses.
 */
package nz.co.zenmeto.genie.activity.setup.simple;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import org.joda.time.Duration;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;
import nz.co.zenmeto.genie.activity.settings.KeyFramingSettingsActivity;
import nz.co.zenmeto.genie.activity.setup.panorama.PanoramaSetupActivity;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.data.preset.PresetsManager;
import nz.co.zenmeto.genie.event.AxisStateChangedEvent;
import nz.co.zenmeto.genie.event.AxisValueChangedEvent;
import nz.co.zenmeto.genie.event.DeviceChangedEvent;
import nz.co.zenmeto.genie.event.KeyFramesChangedEvent;
import nz.co.zenmeto.genie.event.VideoRecordingChangedEvent;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.view.picker.Picker;
import nz.co.zenmeto.genie.view.picker.SwipePickerView;
import nz.co.zenmeto.genie.view.picker.time.TimeValuePicker;
import nz.co.zenmeto.genie.view.text.DoubleLevelTextView;
import nz.co.zenmeto.middleware.AxisClass;
import nz.co.zenmeto.middleware.RecordingActions;

/**
 * Abstract base for setup screens: subclasses must supply hideActiveOverlays and may override
 * showValuePicker, and the class registers itself as listener on its own pickers.
 */
public abstract class AxisActivity extends SyrpBaseActivity implements Picker.Listener {

    /**
     * Delay in milliseconds after which temporarily hidden controls are shown again.
     */
    private static final int TEMPORARILY_HIDE_CONTROLS_THRESHOLD = 3000;

    /**
     * The picker last opened, or null. It counts as an open overlay only while it is VISIBLE, so
     * hiding it by any path is enough to close it.
     */
    protected View currentVisibleOverlay;

    /**
     * Taken from the application in onCreate and may be null, in which case onPostCreate finishes
     * the activity.
     */
    protected RecordingSession recordingSession;

    protected View axisRowContainer;

    protected DoubleLevelTextView topDoubleValueTextView;
    protected DoubleLevelTextView middleDoubleValueTextView;
    protected DoubleLevelTextView bottomDoubleValueTextView;

    private View leftParametersContainer;

    protected ImageView recordButton;
    protected ImageView stopRecordButton;
    protected ImageView playPreview;
    protected ImageView startVideoButton;
    protected ImageView stopVideoButton;
    protected ImageView returnHomeButton;
    protected ImageView returnOnCurveButton;
    protected ImageView manualShutterButton;
    protected ImageView advancedSettingsButton;
    protected View rightSideControlsLayout;

    protected TimeValuePicker timePickerView;
    protected SwipePickerView swipePickerView;

    /**
     * This flag is set when the controls need to be temporary hidden (e.g. when starting a preview or a recording)
     */
    protected boolean hideControls = false;
    /**
     * Set when a recording is stopped, and true only when the session has a camera axis and no
     * movement axis.
     */
    protected boolean returnHomeNeeded = false;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views are bound so that onPostCreate can check it.
        recordingSession = SyrpApplication.getInstance().getCurrentRecordingSession();
    }

    @Override
    protected boolean needCheckUiEditorType() {
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        rightSideControlsLayout = findById(R.id.simple_setup_right_side_controls_layout);

        topDoubleValueTextView = (DoubleLevelTextView) findViewById(R.id.axis_parameter_top);
        middleDoubleValueTextView = (DoubleLevelTextView) findViewById(R.id.axis_parameter_middle);
        bottomDoubleValueTextView = (DoubleLevelTextView) findViewById(R.id.axis_parameter_bottom);

        leftParametersContainer = findViewById(R.id.left_parameters_container);

        timePickerView = (TimeValuePicker) findViewById(R.id.axis_time_picker);
        // Pickers are optional in layouts and are only hooked up when present; the action buttons
        // below are not null-checked and must exist in every layout.
        if (timePickerView != null) {
            timePickerView.setPickerListener(this);
        }

        swipePickerView = (SwipePickerView) findViewById(R.id.key_frame_icon_picker_view);
        if (swipePickerView != null) {
            swipePickerView.setPickerListener(this);
        }

        axisRowContainer = findViewById(R.id.axis_row_container);

        // Action buttons
        recordButton = (ImageView) findById(R.id.simple_setup_record_button);
        recordButton.setOnClickListener(v -> onRecordButtonClicked());
        startVideoButton = (ImageView) findById(R.id.simple_setup_start_video_button);
        startVideoButton.setOnClickListener(v -> onStartVideoButtonClicked());
        stopRecordButton = (ImageView) findById(R.id.simple_setup_record_stop_button);
        stopRecordButton.setOnClickListener(v -> onStopRecordButtonClicked());
        stopVideoButton = (ImageView) findById(R.id.simple_setup_stop_video_button);
        stopVideoButton.setOnClickListener(v -> onStopVideoButtonClicked());
        returnHomeButton = (ImageView) findById(R.id.simple_setup_return_home);
        returnHomeButton.setOnClickListener(v -> onReturnHomeButtonClicked());
        playPreview = (ImageView) findById(R.id.simple_setup_play_preview_button);
        playPreview.setOnClickListener(v -> onPreviewButtonClicked());
        returnOnCurveButton = (ImageView) findById(R.id.simple_setup_return_on_curve);
        returnOnCurveButton.setOnClickListener(v -> onReturnOnCurveButtonClicked());
        manualShutterButton = (ImageView) findViewById(R.id.simple_setup_manual_shutter);
        manualShutterButton.setOnClickListener(v -> onTriggerShutterButtonClicked());
        advancedSettingsButton = (ImageView) findById(R.id.simple_setup_advanced_settings);
        advancedSettingsButton.setOnClickListener(v -> onAdvancedSettingsClicked());

        // Shared by the three parameter views. Each view's tag holds the Parameter set by
        // setRecordParameterViews, so the listener knows what to edit without knowing which row
        // was tapped. Taps are ignored whenever the session does not allow editing settings.
        View.OnClickListener axisValuesTextViewClickListener = v -> {

            if (recordingSession.isAllowed(RecordingActions.ActionEditSettings)) {
                // Closes any other overlay and clears old highlights before the tapped row is
                // highlighted.
                hideActiveOverlays();
                resetDoubleLevelTextViewSelectionStates();
                v.setSelected(true);

                RecordingSession.Parameter parameter = (RecordingSession.Parameter) v.getTag();
                if (RecordingSession.Parameter.usesTimePicker(parameter)) {
                    showTimePicker(parameter);
                } else {
                    showValuePicker(parameter);
                }

                // Raises the parameter column in its parent's drawing order so the highlighted row
                // stays above its siblings.
                leftParametersContainer.bringToFront();
            }

        };

        if (topDoubleValueTextView != null) {
            topDoubleValueTextView.setOnClickListener(axisValuesTextViewClickListener);
        }
        if (middleDoubleValueTextView != null) {
            middleDoubleValueTextView.setOnClickListener(axisValuesTextViewClickListener);
        }
        if (bottomDoubleValueTextView != null) {
            bottomDoubleValueTextView.setOnClickListener(axisValuesTextViewClickListener);
        }

        // The listeners above are wired even without a session, but the activity finishes before
        // setRecordParameterViews, which reads the session.
        if (recordingSession == null) {
            finish();
            return;
        }

        setRecordParameterViews();
    }

    /**
     * Runs when the advanced settings button is tapped; the overload at the end of the class also
     * passes the movement-setting extra.
     */
    protected void onAdvancedSettingsClicked() {
        Intent intent = new Intent(this, KeyFramingSettingsActivity.class);
        intent.putExtra("check_uieditortype", true);
        startActivity(intent);
    }

    /**
     * Titles the time picker and primes it with the session's value for this parameter, then
     * records it as the visible overlay so that back closes it.
     */
    private void showTimePicker(RecordingSession.Parameter parameter) {
        timePickerView.setTitle(StringUtils.getParameterName(parameter));
        timePickerView.setupForRecordingSessionAdjustment(recordingSession, parameter);
        timePickerView.setVisibility(View.VISIBLE);
        currentVisibleOverlay = timePickerView;
    }

    protected void showValuePicker(RecordingSession.Parameter parameter) {
        // Does nothing by default; subclasses that support value pickers override this
    }

    /**
     * Hides a picker and drops the row highlight that marked which parameter was being edited.
     */
    private void hideIconPicker() {
        swipePickerView.setVisibility(View.INVISIBLE);
        resetDoubleLevelTextViewSelectionStates();
    }

    private void hideTimePicker() {
        timePickerView.setVisibility(View.INVISIBLE);
        resetDoubleLevelTextViewSelectionStates();
    }

    protected abstract void hideActiveOverlays();

    protected void hideRecordParameters() {
        topDoubleValueTextView.setVisibility(View.GONE);
        middleDoubleValueTextView.setVisibility(View.GONE);
        bottomDoubleValueTextView.setVisibility(View.GONE);
    }

    protected void showRecordParameters() {
        topDoubleValueTextView.setVisibility(View.VISIBLE);
        middleDoubleValueTextView.setVisibility(View.VISIBLE);
        bottomDoubleValueTextView.setVisibility(View.VISIBLE);
    }

    /**
     * False when no overlay has been opened, or when the one opened has since been hidden.
     */
    protected boolean isOverlayShowing() {
        return currentVisibleOverlay != null && currentVisibleOverlay.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onBackPressed() {
        // An open overlay consumes the back press: it is hidden, highlights are cleared and the
        // screen is refreshed instead of the activity being left.
        if (isOverlayShowing()) {
            currentVisibleOverlay.setVisibility(View.GONE);
            resetDoubleLevelTextViewSelectionStates();
            updateUI();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Generic update entry point.
     * Unless an overlay is showing, shows or hides the button bar and sets up its buttons using the
     * actions that are available at this point. Then updates the title and the record parameters.
     */
    protected void updateUI() {
        // While a picker is open, the button bar and row visibility are left alone; only the title
        // and the parameter texts below still update.
        if (!isOverlayShowing()) {
            if (hideControls) {
                rightSideControlsLayout.setVisibility(View.INVISIBLE);
            } else {
                rightSideControlsLayout.setVisibility(View.VISIBLE);

                // Each button's state follows what the session allows for the matching action;
                // without a recording the buttons keep their previous state.
                if (recordingSession.getRecording() != null) {
                    updateRecordingActionsButton(playPreview, recordingSession, RecordingActions.ActionStartPreview);
                    updateRecordingActionsButton(recordButton, recordingSession, RecordingActions.ActionStartRecording);
                    updateRecordingActionsButton(stopRecordButton, recordingSession, RecordingActions.ActionStop);
                    updateRecordingActionsButton(startVideoButton, recordingSession, RecordingActions.ActionCameraStartVideo);
                    updateRecordingActionsButton(stopVideoButton, recordingSession, RecordingActions.ActionCameraStopVideo);
                    updateRecordingActionsButton(returnHomeButton, recordingSession, RecordingActions.ActionReturnHome);
                    updateRecordingActionsButton(returnOnCurveButton, recordingSession, RecordingActions.ActionReturnOnCurve);
                    updateRecordingActionsButton(manualShutterButton, recordingSession, RecordingActions.ActionTriggerShutter);
                    updateRecordingActionsButton(advancedSettingsButton, recordingSession, RecordingActions.ActionStartRecording);

                    // The stop button's icon comes from the session rather than being fixed.
                    stopRecordButton.setImageResource(recordingSession.getStopButtonResource());
                }

                // Panorama setup screens manage their own parameter rows, so this class neither
                // shows nor refills them there.
                if (!(this instanceof PanoramaSetupActivity)) {
                    showRecordParameters();
                }
            }
        }


        // Example: with exactly one movement axis, the title is the mode title, then " - ", then
        // that axis's name; with zero or several axes, only the mode title is shown.
        StringBuilder titleBuilder = new StringBuilder(StringUtils.getShootingModeTitle(recordingSession.getUIEditorType()));

        if (recordingSession.getAvailableMovementAxes().size() == 1) {
            titleBuilder.append(" - ")
                    .append(recordingSession.getAvailableMovementAxes().get(0).getName());
        }

        setTitle(titleBuilder.toString());

        if (!(this instanceof PanoramaSetupActivity)) {
            setRecordParameterViews();
        }

    }

    protected void resetDoubleLevelTextViewSelectionStates() {
        topDoubleValueTextView.setSelected(false);
        middleDoubleValueTextView.setSelected(false);
        bottomDoubleValueTextView.setSelected(false);
    }

    /**
     * Each bus handler simply rebuilds the screen; a device change does so only when that device
     * belongs to the current session.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onAxisValueChangedEvent(AxisValueChangedEvent event) {
        updateUI();
    }

    @Subscribe
    public void onAxisChanged(AxisStateChangedEvent event) {
        updateUI();
    }

    @Subscribe
    public void onVideoRecordingChanged(VideoRecordingChangedEvent event) {
        updateUI();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onKeyFramesChangedEvent(KeyFramesChangedEvent event) {
        updateUI();
    }

    @Subscribe
    public void onDeviceChanged(DeviceChangedEvent event) {
        if (RecordingSession.getInstance().isDevicePartOfSession(event.syrpDevice)) {
            updateUI();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (recordingSession != null) {
            // Saving on every pause means that leaving for settings, or going to the background,
            // keeps the latest values as the most recent setup for this editor type.
            PresetsManager.getInstance().saveAsMostRecentSetup(recordingSession, recordingSession.getUIEditorType());
        }
    }

    /*
     * Button actions triggered by touches
     * ---------------------------------------------------------------------------------------*/

    protected void onRecordButtonClicked() {
        // A true result from showActionWarningPopup means a warning was shown and the action is
        // skipped; otherwise the command runs and the bar is hidden briefly.
        if (!showActionWarningPopup(recordingSession, RecordingActions.ActionStartRecording)) {
            recordingSession.startRecording();
            temporarilyHideControls();
        }
    }

    protected void onStartVideoButtonClicked() {
        if (!showActionWarningPopup(recordingSession, RecordingActions.ActionCameraStartVideo)) {
            recordingSession.startVideo();
            temporarilyHideControls();
        }
    }

    protected void onStopRecordButtonClicked() {
        if (!showActionWarningPopup(recordingSession, RecordingActions.ActionStop)) {
            recordingSession.stopRecording();
            // Worked case: stopping a session that has a camera axis but no movement axis sets the
            // flag to true; any movement axis makes it false.
            returnHomeNeeded = recordingSession.hasAxisOfClass(AxisClass.Camera) && !recordingSession.hasAxisOfClass(AxisClass.Movement);
            temporarilyHideControls();
        }
    }

    protected void onStopVideoButtonClicked() {
        if (!showActionWarningPopup(recordingSession, RecordingActions.ActionCameraStopVideo)) {
            recordingSession.stopVideo();
            temporarilyHideControls();
        }
    }

    protected void onReturnHomeButtonClicked() {
        if (!showActionWarningPopup(recordingSession, RecordingActions.ActionReturnHome)) {
            recordingSession.returnHome();
            temporarilyHideControls();
        }
    }

    /**
     * Unlike the other actions, return on curve and trigger shutter leave the button bar visible.
     */
    protected void onReturnOnCurveButtonClicked() {
        if (!showActionWarningPopup(recordingSession, RecordingActions.ActionReturnOnCurve)) {
            recordingSession.returnOnCurve();
        }
    }

    protected void onPreviewButtonClicked() {
        if (!showActionWarningPopup(recordingSession, RecordingActions.ActionStartPreview)) {
            recordingSession.startPreview();
            temporarilyHideControls();
        }
    }

    protected void onTriggerShutterButtonClicked() {
        if (!showActionWarningPopup(recordingSession, RecordingActions.ActionTriggerShutter)) {
            recordingSession.triggerShutter();
        }
    }

    @Override
    public boolean onPickerValueChanged(Picker picker, Object newVal) {
        if (picker instanceof TimeValuePicker) {
            // Writes the picker's time into the session, then sets the picker to whatever the
            // session reports back for that parameter, so the picker always shows the stored value
            // rather than the raw pick.
            recordingSession.setValueForParameter(timePickerView.getParameter(), timePickerView.getCurrentTime());
            timePickerView.setCurrentTime(Duration.millis(recordingSession.getValueForParameter(timePickerView.getParameter())));
            if (!(this instanceof PanoramaSetupActivity)) {
                setRecordParameterViews();
            }
        }

        // Always reports the change as accepted.
        return true;
    }

    @Override
    public void onPickerOkButtonClicked(Picker picker, Object newVal) {
        // Both pickers are hidden whichever one confirmed, so no picker stays open.
        swipePickerView.setVisibility(View.INVISIBLE);
        timePickerView.setVisibility(View.INVISIBLE);

        if (!(this instanceof PanoramaSetupActivity)) {
            resetDoubleLevelTextViewSelectionStates();
            setRecordParameterViews();
        }

        // Only the swipe picker saves its value here; time-picker values were already written into
        // the session on each change.
        if (picker instanceof SwipePickerView) {
            ((SwipePickerView) picker).saveNewValue();
        }

        // Durations are finalised after the value is saved and before updateUI, so the refreshed
        // rows and buttons reflect them.
        recordingSession.finaliseDurations();
        updateUI();
    }

    /**
     * The cast throws if the child's parent is not a View.
     */
    protected void setParentVisibility(View child, int visibility) {
        View parent = (View) child.getParent();
        parent.setVisibility(visibility);
    }

    /**
     * Fills the rows from the session and sets each row's tag to the Parameter that a tap will
     * edit. The middle and bottom rows are shown or hidden through their parent layouts. Example:
     * before a timelapse starts, all three rows show; once recording is in progress or video
     * recording is on, only the top row remains.
     */
    protected void setRecordParameterViews() {

        /* Middle and Bottom DoubleLevel TextViews need to be hidden when Recording*/
        if (!recordingSession.isRecordingInProgress() && !recordingSession.isVideoRecording()) {
            ((View) middleDoubleValueTextView.getParent()).setVisibility(View.VISIBLE);
            ((View) bottomDoubleValueTextView.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) middleDoubleValueTextView.getParent()).setVisibility(View.GONE);
            ((View) bottomDoubleValueTextView.getParent()).setVisibility(View.GONE);
        }

        // Only timelapses give the middle and bottom rows content and tags; in other modes they
        // keep whatever they held before.
        if (recordingSession.isTimelapseRecording()) {
            middleDoubleValueTextView.set(getString(R.string.play_time), recordingSession.getValueStringForParameter(RecordingSession.Parameter.PLAY_TIME));
            middleDoubleValueTextView.setTag(RecordingSession.Parameter.PLAY_TIME);

            bottomDoubleValueTextView.set(getString(R.string.interval), recordingSession.getValueStringForParameter(RecordingSession.Parameter.INTERVAL));
            bottomDoubleValueTextView.setTag(RecordingSession.Parameter.INTERVAL);
        } else if (recordingSession.isVideoRecording()) {
            // Videos have the record time only.
            ((View) middleDoubleValueTextView.getParent()).setVisibility(View.GONE);
            ((View) bottomDoubleValueTextView.getParent()).setVisibility(View.GONE);
        }

        String recordTimeText;
        // During a recording, the top row reads the elapsed time, then " / ", then the total
        // record time; otherwise it shows only the total.
        if (recordingSession.isRecordingInProgress()) {
            recordTimeText = recordingSession.getValueStringForParameter(RecordingSession.Parameter.ELAPSED_RECORDING_TIME)
                    + " / " + recordingSession.getValueStringForParameter(RecordingSession.Parameter.RECORD_TIME);
        } else {
            recordTimeText = recordingSession.getValueStringForParameter(RecordingSession.Parameter.RECORD_TIME);
        }

        topDoubleValueTextView.set(getString(R.string.record_time_short), recordTimeText);
        // The top row always edits RECORD_TIME, even while it shows the elapsed time.
        topDoubleValueTextView.setTag(RecordingSession.Parameter.RECORD_TIME);

    }

    /**
     * Clears the flag that keeps the controls temporarily hidden.
     */
    protected void restoreControlsVisibilityFlag() {
        // Does not refresh the UI itself; a pending delayed restore then finds the flag already
        // cleared and skips its updateUI.
        hideControls = false;
    }

    /**
     * Uses the 3000 ms default.
     */
    protected void temporarilyHideControls() {
        temporarilyHideControls(TEMPORARILY_HIDE_CONTROLS_THRESHOLD);
    }

    @SuppressWarnings("deprecation")
    protected void temporarilyHideControls(long millisUntilFinished) {
        // The flag is set before updateUI so the bar disappears at once.
        hideControls = true;
        updateUI();

        // The no-argument Handler binds to the calling thread's looper, here the UI thread, so the
        // runnable may touch views. Each call posts its own runnable, and only the first to run
        // after the flag was set restores the bar. Example: actions at 0 s and 1 s bring the bar
        // back at 3 s, and the runnable at 4 s does nothing.
        new Handler().postDelayed(() -> {
            if (hideControls) {
                hideControls = false;
                updateUI();
            }
        }, millisUntilFinished);
    }

    /**
     * Same launch as the button's handler, but it also tells the settings screen whether to show
     * the movement setting, under KEY_SHOW_MOVEMENT_SETTING.
     */
    protected void onAdvancedSettingsClicked(boolean showMovementsSetting) {
        Intent intent = new Intent(this, KeyFramingSettingsActivity.class);
        intent.putExtra("KEY_SHOW_MOVEMENT_SETTING", showMovementsSetting);
        intent.putExtra("check_uieditortype", true);
        startActivity(intent);
    }
}
