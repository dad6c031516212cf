/*
 * Live control screen for the ISO, aperture and shutter speed camera axes, using three wheel
 * pickers. retrieveAxes takes the first axis of each type from the session and keeps only those in
 * Live mode; a dropped axis leaves its picker disabled. A picker change uses the position as an
 * index into the axis's discrete values and sends that as the target value. ISO and shutter speed
 * use the reversed list and aperture uses the forward list. updatePickers and
 * updateCurrentAxisValues build labels and positions in the same order. Bus events re-fetch axes
 * and call updateUI, and losing every camera axis finishes the screen. onCreate loads the session,
 * then onPostCreate runs init followed by updateUI.
 */
package nz.co.zenmeto.genie.activity.setup.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.setup.simple.AxisActivity;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.event.AllowedActionsChangedEvent;
import nz.co.zenmeto.genie.event.AxesChangedEvent;
import nz.co.zenmeto.genie.event.AxisValueChangedEvent;
import nz.co.zenmeto.genie.event.ConstraintsChangedEvent;
import nz.co.zenmeto.genie.object.axis.ApertureAxis;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.axis.ISOAxis;
import nz.co.zenmeto.genie.object.axis.ShutterSpeedAxis;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.view.picker.WheelValuePicker;
import nz.co.zenmeto.middleware.AxisClass;
import nz.co.zenmeto.middleware.AxisMode;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.RecordingActions;

/**
 * An {@link Activity} responsible for providing the
 * live camera control for camera axes.
 */
public class CameraControlActivity extends AxisActivity {

    /**
     * Only the extra's presence is checked; its value is never read. When present, the camera
     * button is shown only if a movement axis exists.
     */
    public static final String INTENT_EXTRA_CHECK_MOVEMENT_AXES = "INTENT_EXTRA_CHECK_MOVEMENT_AXES";

    private WheelValuePicker isoPicker;
    private WheelValuePicker aperturePicker;
    private WheelValuePicker shutterSpeedPicker;
    private TextView isoTitle;
    private TextView apertureTitle;
    private TextView shutterSpeedTitle;

    /**
     * Set in onCreate from the application's current session; retrieveAxes, updatePickers and the
     * event handlers read it.
     */
    private RecordingSession recordingSession;

    /**
     * Each axis is null when absent or not in Live mode, and every listener and update step checks
     * for null before touching it.
     */
    private ISOAxis isoAxis;
    private ApertureAxis apertureAxis;
    private ShutterSpeedAxis shutterSpeedAxis;

    //----------------------------------------------------------------------------------------------
    // Private Methods
    //----------------------------------------------------------------------------------------------

    private int getCameraResourceID() {
        // Picks the icon for the top camera button from the session's editor type; all three
        // keyframe types share one icon, and any other type returns 0.
        switch (RecordingSession.getInstance().getUIEditorType()) {
            case KeyFrameTimelapse:
            case KeyFrameVideo:
            case KeyFrameStopMotion:
                return R.drawable.ic_keyframe_normal;
            case SimpleVideo:
                return R.drawable.ic_video_passive;
            case SimpleTimelapse:
                return R.drawable.ic_timelapse_passive;
            case Panorama:
                return R.drawable.ic_panorama_normal;
            case Turntable:
                return R.drawable.ic_turntable_normal;
            case LiveDrive:
                return R.drawable.ic_live_control_menu_item_normal;
            default:
                return 0;
        }
    }

    private void init() {
        ImageView cameraButton = (ImageView) findViewById(R.id.camera_button);
        cameraButton.setImageResource(getCameraResourceID());

        if (cameraButton != null) {
            // The camera button acts as back, returning to the screen this was opened from.
            cameraButton.setOnClickListener(view -> onBackPressed());
        }

        // Axes must be fetched before initPickers, because it ends with updatePickers, which reads
        // them.
        retrieveAxes();

        initPickers();
    }

    private void initPickers() {
        isoPicker = findById(R.id.iso_picker);
        aperturePicker = findById(R.id.aperture_picker);
        shutterSpeedPicker = findById(R.id.shutter_speed_picker);

        isoTitle = findById(R.id.activity_camera_control_iso_title);
        apertureTitle = findById(R.id.activity_camera_control_aperture_title);
        shutterSpeedTitle = findById(R.id.activity_camera_control_shutter_speed_title);

        // The position indexes the reversed list, the same order used to build the labels. For
        // example, if that list is [800, 400, 200, 100], position 1 sends 400.
        isoPicker.setOnValueChangedListener(position -> {
            if (isoAxis != null) {
                // Marks the chosen entry before the axis confirms the move;
                // updateCurrentAxisValues later moves the picker to the value the axis actually
                // reports.
                isoPicker.preSelectPosition(position);
                isoAxis.moveToTargetValue(isoAxis.getReversedDiscreteValues()
                        .get(position).floatValue());
            }
        });

        // Aperture uses the forward list here, in updatePickers and in updateCurrentAxisValues;
        // all three must keep the same order.
        aperturePicker.setOnValueChangedListener(position -> {
            if (apertureAxis != null) {
                aperturePicker.preSelectPosition(position);
                apertureAxis.moveToTargetValue(apertureAxis.getDiscreteValues()
                        .get(position).floatValue());
            }
        });

        shutterSpeedPicker.setOnValueChangedListener(position -> {
            if (shutterSpeedAxis != null) {
                shutterSpeedPicker.preSelectPosition(position);
                shutterSpeedAxis.moveToTargetValue(shutterSpeedAxis.getReversedDiscreteValues()
                        .get(position).floatValue());
            }
        });

        updatePickers();
    }

    private void retrieveAxes() {
        // The casts rely on firstAxisObjectOfType returning these subclasses for these types.
        isoAxis = (ISOAxis) recordingSession.firstAxisObjectOfType(AxisType.Iso);
        apertureAxis = (ApertureAxis) recordingSession.firstAxisObjectOfType(AxisType.Aperture);
        shutterSpeedAxis = (ShutterSpeedAxis) recordingSession.firstAxisObjectOfType(AxisType.ShutterSpeed);

        // A non-Live axis is treated as absent, which disables its picker in updatePickers.
        if ((isoAxis != null) && (isoAxis.getMiddlewareAxis().mode() != AxisMode.Live)) {
            isoAxis = null;
        }

        if ((apertureAxis != null) && (apertureAxis.getMiddlewareAxis().mode() != AxisMode.Live)) {
            apertureAxis = null;
        }

        if ((shutterSpeedAxis != null) && (shutterSpeedAxis.getMiddlewareAxis().mode() != AxisMode.Live)) {
            shutterSpeedAxis = null;
        }
    }

    private void updateCameraIconByCheckingMovementAxes() {
        if (getIntent().hasExtra(INTENT_EXTRA_CHECK_MOVEMENT_AXES)) {
            ImageView cameraButton = (ImageView) findViewById(R.id.camera_button);

            if (recordingSession.hasAxisOfClass(AxisClass.Movement)) {
                cameraButton.setVisibility(View.VISIBLE);
            } else {
                cameraButton.setVisibility(View.GONE);
            }
        }
    }

    private void updateCurrentAxisValues() {
        if (isoAxis != null) {
            // An empty list means updatePickers showed a single label for the current value, so
            // position 0 is that label.
            if (isoAxis.getReversedDiscreteValues().isEmpty()) {
                isoPicker.moveToPosition(0);
            } else {
                // indexOf compares boxed Doubles for exact equality, so the current float, widened
                // to double, must equal a listed value.
                isoPicker.moveToPosition(isoAxis.getReversedDiscreteValues()
                        .indexOf((double) isoAxis.getCurrentValue()));
            }
        }

        if (apertureAxis != null) {
            if (apertureAxis.getDiscreteValues().isEmpty()) {
                aperturePicker.moveToPosition(0);
            } else {
                aperturePicker.moveToPosition(apertureAxis.getDiscreteValues()
                        .indexOf((double) apertureAxis.getCurrentValue()));
            }
        }

        if (shutterSpeedAxis != null) {
            if (shutterSpeedAxis.getReversedDiscreteValues().isEmpty()) {
                shutterSpeedPicker.moveToPosition(0);
            } else {
                shutterSpeedPicker.moveToPosition(shutterSpeedAxis.getReversedDiscreteValues()
                        .indexOf((double) shutterSpeedAxis.getCurrentValue()));
            }
        }
    }

    private void updatePickers() {
        // Uses the accent colour only when neither a recording nor a video recording is running;
        // either one in progress turns the pickers and titles red.
        int highlightColor = (!recordingSession.isRecordingInProgress()
                && !recordingSession.isVideoRecordingInProgress())
                ? getResources().getColor(R.color.colorAccent)
                : getResources().getColor(R.color.red);
        int preHighLightColor = getResources().getColor((R.color.menu_item_yellow));
        isoPicker.setHighLightColor(highlightColor);
        isoPicker.setPreHighLightColor(preHighLightColor);
        isoTitle.setTextColor(highlightColor);
        aperturePicker.setHighLightColor(highlightColor);
        aperturePicker.setPreHighLightColor(preHighLightColor);
        apertureTitle.setTextColor(highlightColor);
        shutterSpeedPicker.setHighLightColor(highlightColor);
        shutterSpeedPicker.setPreHighLightColor(preHighLightColor);
        shutterSpeedTitle.setTextColor(highlightColor);
        if (isoAxis != null) {
            // Labels are formatted in the same reversed order the listener indexes into.
            List<String> isoOptions = new ArrayList<>();

            Iterator<Double> iterator = isoAxis.getReversedDiscreteValues().iterator();

            while (iterator.hasNext()) {
                isoOptions.add(isoAxis.getMiddlewareAxis().formattedValue(iterator.next().floatValue()));
            }

            // With no discrete values, the picker still shows one label: the axis's current value.
            if (isoOptions.isEmpty()) {
                isoOptions.add(isoAxis.getMiddlewareAxis().formattedValue(isoAxis.getCurrentValue()));
            }

            isoPicker.setValues(isoOptions);
        } else {
            // Disabled because no Live ISO axis was found.
            isoPicker.disable();
        }

        if (apertureAxis != null) {
            List<String> apertureOptions = new ArrayList<>();

            Iterator<Double> iterator = apertureAxis.getDiscreteValues().iterator();

            while (iterator.hasNext()) {
                apertureOptions.add(apertureAxis.getMiddlewareAxis().formattedValue(iterator.next().floatValue()));
            }

            if (apertureOptions.isEmpty()) {
                apertureOptions.add(apertureAxis.getMiddlewareAxis().formattedValue(apertureAxis.getCurrentValue()));
            }

            aperturePicker.setValues(apertureOptions);
        } else {
            aperturePicker.disable();
        }

        if (shutterSpeedAxis != null) {
            List<String> shutterSpeedOptions = new ArrayList<>();

            Iterator<Double> iterator = shutterSpeedAxis.getReversedDiscreteValues().iterator();

            while (iterator.hasNext()) {
                shutterSpeedOptions.add(shutterSpeedAxis.getMiddlewareAxis().formattedValue(iterator.next().floatValue()));
            }

            if (shutterSpeedOptions.isEmpty()) {
                shutterSpeedOptions.add(shutterSpeedAxis.getMiddlewareAxis().formattedValue(shutterSpeedAxis.getCurrentValue()));
            }

            shutterSpeedPicker.setValues(shutterSpeedOptions);
        } else {
            shutterSpeedPicker.disable();
        }
    }

    //----------------------------------------------------------------------------------------------
    // Public Methods
    //----------------------------------------------------------------------------------------------

    @Override
    protected void hideActiveOverlays() {
        // Hides only the overlay currently tracked as visible.
        if (isOverlayShowing()) {
            currentVisibleOverlay.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onAllowedActionsChangedEvent(AllowedActionsChangedEvent event) {
        // The controls flag is restored and the axes re-fetched before updateUI, so the pickers
        // reflect the current axis set. Return home runs only if it was requested and the session
        // now allows it.
        restoreControlsVisibilityFlag();

        retrieveAxes();

        updateUI();

        if (returnHomeNeeded && recordingSession.isAllowed(RecordingActions.ActionReturnHome)) {
            recordingSession.returnHome();
        }
    }

    @Subscribe
    public void onAxesChanged(AxesChangedEvent event) {
        // Finishes as soon as no camera-class axis remains; otherwise it re-fetches and redraws.
        if (!RecordingSession.getInstance().hasAxisOfClass(AxisClass.Camera)) {
            finish();
        } else {
            retrieveAxes();

            updateUI();
        }
    }

    @Subscribe
    public void onAxisConstraintsChanged(ConstraintsChangedEvent event) {
        updateUI();
    }

    @Override
    @Subscribe
    public void onAxisValueChangedEvent(AxisValueChangedEvent event) {
        updateUI();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_control);

        recordingSession = SyrpApplication.getInstance().getCurrentRecordingSession();

        // Without a loaded recording there is nothing to control, so the screen closes.
        if (recordingSession.getRecording() == null) {
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs here rather than in onCreate, after the layout from onCreate is in place; updateUI
        // then sets the title, colours and positions.
        init();

        updateUI();
    }

    @Override
    protected void updateUI() {
        super.updateUI();

        setTitle(R.string.camera_control_title);

        // Hides the advanced settings button's parent, which this screen does not use.
        setParentVisibility(advancedSettingsButton, View.GONE);

        updateCameraIconByCheckingMovementAxes();

        // Labels must be set before positions, because updateCurrentAxisValues moves to indexes
        // within those labels.
        updatePickers();

        updateCurrentAxisValues();
    }
}
