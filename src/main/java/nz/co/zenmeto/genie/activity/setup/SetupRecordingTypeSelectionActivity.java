/*
 * Presents a menu of recording setup modes and routes each tap to the matching setup screen. Every
 * mode handler runs the same chain: with no connected device it opens the connection screen, then
 * it checks cannotPerformRecordingSetup and shows the mandatory update message, and only then does
 * the mode-specific work. That work checks whether a recording is in progress (live drive,
 * panorama and turntable only) and whether the loaded recording allows the mode's UiEditorType. If
 * the mode isn't allowed, it shows a snackbar instead. All handlers read the shared
 * RecordingSession singleton. Each resume clears the session's editor type to None and then
 * refreshes the button listeners and activated states; a device change also refreshes them.
 */
package nz.co.zenmeto.genie.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Subscribe;

import com.google.android.material.snackbar.Snackbar;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;
import nz.co.zenmeto.genie.activity.camera.CameraActivity;
import nz.co.zenmeto.genie.activity.preset.PresetSelectionActivity;
import nz.co.zenmeto.genie.activity.setup.livedrive.LiveDriveActivity;
import nz.co.zenmeto.genie.activity.setup.panorama.PanoramaConfigurationActivity;
import nz.co.zenmeto.genie.activity.setup.simple.turntable.TurntableSetupActivity;
import nz.co.zenmeto.genie.event.DeviceChangedEvent;
import nz.co.zenmeto.genie.network.DeviceConnectionManager;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.view.button.TypefaceButton;
import nz.co.zenmeto.middleware.UiEditorType;

/**
 * An {@link Activity} responsible for presenting
 * the various different recording setup views that
 * are available for usage.
 */
public class SetupRecordingTypeSelectionActivity extends SyrpBaseActivity {

    /**
     * Assigned in onCreate and read by every handler and by setButtonStates, so onCreate must run
     * before any of them.
     */
    private RecordingSession recordingSession;

    /**
     * All of these except cameraButton get their listeners in setButtonStates; cameraButton is
     * wired once in onCreate.
     */
    private TypefaceButton keyframeButton;
    private TypefaceButton selectSimpleVideoButton;
    private TypefaceButton selectSimpleTimelapseButton;
    private TypefaceButton liveDriveButton;
    private TypefaceButton panoramaButton;
    private TypefaceButton turntableButton;
    private TypefaceButton cameraButton;

    //----------------------------------------------------------------------------------------------
    //region Private Helper Methods
    //----------------------------------------------------------------------------------------------

    // Checks if the current recording configuration supports the
    // given UIEditorType.
    private boolean configurationSupportsType(UiEditorType type) {
        // Returns false when no recording is loaded, so every mode button shows deactivated and
        // the support-checking handlers fall through to their snackbar.
        return recordingSession.getRecording() != null
                && recordingSession.getRecording().isUiEditorAllowed(type);
    }

    /**
     * Camera opens directly, with no device, update or support check.
     */
    private void onCameraButtonClicked() {
        startActivity(new Intent(this, CameraActivity.class));
    }

    private void onKeyFrameButtonClicked() {
        // The connection check comes first, so a missing device is never reported as an
        // unsupported mode or a pending update.
        if (DeviceConnectionManager.getInstance().getConnectedDevicesCount() == 0) {
            startConnectionActivity(false);
        } else if (cannotPerformRecordingSetup()) {
            showMandatoryUpdateMessage();
        } else {
            if (configurationSupportsType(UiEditorType.KeyFrameVideo)) {
                Intent keyFrameSelectionIntent = new Intent(this, PresetSelectionActivity.class);
                // The same preset screen is launched for keyframe, simple video and simple
                // timelapse, and only this extra differs: the enum's toString text under the key
                // EDITOR_TYPE.
                keyFrameSelectionIntent.putExtra("EDITOR_TYPE", UiEditorType.KeyFrameVideo.toString());
                startActivity(keyFrameSelectionIntent);
            } else {
                showSnackbarMessage(toolbar.getRootView(), getString(R.string.keyframe_setup_no_movement_axis_popup_message));
            }
        }
    }

    private void onLiveDriveButtonClicked() {
        if (DeviceConnectionManager.getInstance().getConnectedDevicesCount() == 0) {
           startConnectionActivity(false);
        } else if (cannotPerformRecordingSetup()) {
           showMandatoryUpdateMessage();
        } else {
            // Live drive never calls configurationSupportsType; it only refuses while a recording
            // is running.
            if (recordingSession.isRecordingInProgress()) {
                // Passes this same handler to the message, so anything that calls it back goes
                // through the full check chain again from the top.
                showRecordingInProgressMessage(this::onLiveDriveButtonClicked);
            } else {
                startActivity(new Intent(this, LiveDriveActivity.class));
            }
        }
    }

    private void onPanoramaButtonClicked() {
        if (DeviceConnectionManager.getInstance().getConnectedDevicesCount() == 0) {
            startConnectionActivity(false);
        } else if (cannotPerformRecordingSetup()) {
            showMandatoryUpdateMessage();
        } else {
            // Here the in-progress check comes before the support check, so a running recording is
            // reported even for a mode the recording does not allow.
            if (recordingSession.isRecordingInProgress()) {
                showRecordingInProgressMessage(this::onPanoramaButtonClicked);
            } else if (configurationSupportsType(UiEditorType.Panorama)) {
                startActivity(new Intent(this, PanoramaConfigurationActivity.class));
            } else {
                String panoramaSetupPopupMessage = getString(R.string.panorama_setup_too_many_axis_message);
                showSnackbarMessage(toolbar.getRootView(), panoramaSetupPopupMessage);
            }
        }
    }

    private void onSimpleTimelapseButtonClicked() {
        if (DeviceConnectionManager.getInstance().getConnectedDevicesCount() == 0) {
            startConnectionActivity(false);
        } else if (cannotPerformRecordingSetup()) {
            showMandatoryUpdateMessage();
        } else {
            if (configurationSupportsType(UiEditorType.SimpleTimelapse)) {
                Intent selectPresetIntent = new Intent(this, PresetSelectionActivity.class);
                selectPresetIntent.putExtra("EDITOR_TYPE", UiEditorType.SimpleTimelapse.toString());
                startActivity(selectPresetIntent);
            } else {
                // The shared message format takes the mode name as its argument; the simple video
                // handler fills it with the video string instead.
                String selectTimelapseAxisMessage =
                        getString(R.string.simple_setup_too_many_axis_popup_message
                                , getString(R.string.timelapse));
                showSnackbarMessage(toolbar.getRootView(), selectTimelapseAxisMessage);
            }
        }
    }

    private void onSimpleVideoButtonClicked() {
        if (DeviceConnectionManager.getInstance().getConnectedDevicesCount() == 0) {
            startConnectionActivity(false);
        } else if (cannotPerformRecordingSetup()) {
            showMandatoryUpdateMessage();
        } else {
            if (configurationSupportsType(UiEditorType.SimpleVideo)) {
                Intent selectPresetIntent = new Intent(this, PresetSelectionActivity.class);
                selectPresetIntent.putExtra("EDITOR_TYPE", UiEditorType.SimpleVideo.toString());
                startActivity(selectPresetIntent);
            } else {
                String selectVideoAxisMessage =
                        getString(R.string.simple_setup_too_many_axis_popup_message
                                , getString(R.string.video));
                showSnackbarMessage(toolbar.getRootView(), selectVideoAxisMessage);
            }
        }
    }

    private void onTurntableButtonClicked() {
        if (DeviceConnectionManager.getInstance().getConnectedDevicesCount() == 0) {
            startConnectionActivity(false);
        }
        else if (cannotPerformRecordingSetup()) {
            showMandatoryUpdateMessage();
        } else {
            if (recordingSession.isRecordingInProgress()) {
                showRecordingInProgressMessage(this::onTurntableButtonClicked);
            } else if (configurationSupportsType(UiEditorType.Turntable)) {
                Intent selectTurntableInteractionIntent = new Intent(this, TurntableSetupActivity.class);
                startActivity(selectTurntableInteractionIntent);
            } else {
                String turntableSimpleSetupPopupMessage =
                        getString(R.string.turntable_setup_too_many_axis_message);
                showSnackbarMessage(toolbar.getRootView(), turntableSimpleSetupPopupMessage);
            }
        }
    }

    /**
     * Skipped when no recording is loaded, because there is no editor type to clear.
     */
    private void resetRecordingSessionUiEditorType() {
        if (recordingSession.getRecording() != null) {
            recordingSession.setUIEditorType(UiEditorType.None);
        }
    }

    /**
     * Called on every resume and device change, so listeners are reassigned each time.
     * setActivated only changes how a button looks, and clicks still arrive. The handlers
     * therefore repeat the support check themselves. The live drive button's look follows
     * LiveDrive support even though its handler doesn't check it.
     */
    private void setButtonStates() {
        keyframeButton.setOnClickListener(view -> onKeyFrameButtonClicked());
        selectSimpleVideoButton.setOnClickListener(view -> onSimpleVideoButtonClicked());
        selectSimpleTimelapseButton.setOnClickListener(view -> onSimpleTimelapseButtonClicked());
        liveDriveButton.setOnClickListener(view -> onLiveDriveButtonClicked());
        panoramaButton.setOnClickListener(view -> onPanoramaButtonClicked());
        turntableButton.setOnClickListener(view -> onTurntableButtonClicked());
        keyframeButton.setActivated(configurationSupportsType(UiEditorType.KeyFrameVideo));
        selectSimpleVideoButton.setActivated(configurationSupportsType(UiEditorType.SimpleVideo));
        selectSimpleTimelapseButton.setActivated(configurationSupportsType(UiEditorType.SimpleTimelapse));
        liveDriveButton.setActivated(configurationSupportsType(UiEditorType.LiveDrive));
        panoramaButton.setActivated(configurationSupportsType(UiEditorType.Panorama));
        turntableButton.setActivated(configurationSupportsType(UiEditorType.Turntable));
    }

    private void showSnackbarMessage(View coordinatorContent, String message) {
        // LENGTH_INDEFINITE keeps the message up until it is dismissed; the empty action adds an
        // OK button, and tapping a Snackbar action dismisses it.
        Snackbar snackbar = Snackbar.make(coordinatorContent, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.ok, view -> {});
        snackbar.show();
    }

    //endregion

    //----------------------------------------------------------------------------------------------
    //region Overridden Methods
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_recording_type);
        // Fetched here; setButtonStates is not called until onResume, which follows onCreate.
        recordingSession = RecordingSession.getInstance();
        keyframeButton = (TypefaceButton) findViewById(R.id.setup_selection_keyframe);
        selectSimpleTimelapseButton = (TypefaceButton) findViewById(R.id.setup_selection_simple_timelapse);
        selectSimpleVideoButton = (TypefaceButton) findViewById(R.id.setup_selection_simple_video);
        liveDriveButton = (TypefaceButton) findViewById(R.id.setup_selection_live_drive);
        panoramaButton = (TypefaceButton) findViewById(R.id.setup_selection_panorama);
        turntableButton = (TypefaceButton) findViewById(R.id.setup_selection_turntable);
        cameraButton = (TypefaceButton) findViewById(R.id.setup_selection_camera);
        cameraButton.setOnClickListener(view -> onCameraButtonClicked());
    }

    @Subscribe
    public void onDeviceChanged(DeviceChangedEvent event) {
        // Recomputes activation from the current recording whenever the bus reports a device
        // change.
        setButtonStates();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.create);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The editor type is cleared before the buttons are refreshed, on each return to this
        // screen.
        resetRecordingSessionUiEditorType();
        setButtonStates();
    }

    //endregion
}
