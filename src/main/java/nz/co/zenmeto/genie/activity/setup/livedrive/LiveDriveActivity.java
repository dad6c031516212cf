/*
 * Drives the recording session's movement axes live. Pan and Tilt axes go to the left on-screen
 * stick and Track axes to the right one, and stick drags become moveAtSpeed calls scaled by each
 * axis's saved speed, direction and smoothing. The session is fetched in onCreate and init wires
 * the views and adapter in onPostCreate. setupInitialAxisStatesForJoysticks rebuilds the stick
 * assignments whenever the UI refreshes or an axis or device event arrives. Tapping an axis in the
 * list toggles its selection and remembers its device, which is then loaded first so its selected
 * axes win the stick slots.
 */
package nz.co.zenmeto.genie.activity.setup.livedrive;

import android.content.Intent;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.setup.camera.CameraControlActivity;
import nz.co.zenmeto.genie.activity.setup.simple.AxisActivity;
import nz.co.zenmeto.genie.adapter.AxisListAdapter;
import nz.co.zenmeto.genie.data.axis.AxisSetting;
import nz.co.zenmeto.genie.data.axis.AxisSettingManager;
import nz.co.zenmeto.genie.event.AllowedActionsChangedEvent;
import nz.co.zenmeto.genie.event.AxisStateChangedEvent;
import nz.co.zenmeto.genie.event.CurrentFrameChangedEvent;
import nz.co.zenmeto.genie.event.DeviceChangedEvent;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.math.MathUtils;
import nz.co.zenmeto.genie.view.joystick.JoystickCrossHairsView;
import nz.co.zenmeto.middleware.AxisClass;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.UiEditorType;

/**
 * Lets the user drive the movement axes of the recording session live with on-screen
 * joysticks or a hardware joystick.
 */
public class LiveDriveActivity extends AxisActivity

        implements AxisListAdapter.AxisSelectionListener,
        JoystickCrossHairsView.Listener {

    /**
     * Acceleration bounds handed to moveAtSpeed; calculateAccelerationFromSmoothing places each
     * axis's smoothing between them.
     */
    private static final float MAX_ACCELERATION_VALUE = 1f;
    private static final float MIN_ACCELERATION_VALUE = 0.1f;

    private ImageView adjustmentImageView;

    private AxisListAdapter axisListAdapter;

    protected RecyclerView axisRecyclerView;
    protected JoystickCrossHairsView leftJoystick;
    protected JoystickCrossHairsView rightJoystick;
    protected List<AxisObject> joystickAxisList;
    protected RecordingSession recordingSession;

    /**
     * Device of the currently selected axis
     */
    private SyrpDevice selectedDevice;

    /**
     * True until the first resume after creation; decides whether a session without movement axes
     * opens the camera control activity or finishes this one
     */
    private boolean isJustCreated;

    private View leftJoystickContainer;
    private View rightJoystickContainer;
    private View joystickSpacer;


    /**
     * The output range arguments are reversed: input 0 is paired with MAX_ACCELERATION_VALUE (1)
     * and input 1 with MIN_ACCELERATION_VALUE (0.1).
     */
    private float calculateAccelerationFromSmoothing(float smoothingValue) {
        return MathUtils.rangeMapping(smoothingValue, 0, 1, MAX_ACCELERATION_VALUE, MIN_ACCELERATION_VALUE);
    }

    /**
     * Must run after onCreate has set recordingSession and the content view. joystickAxisList,
     * both containers and joystickSpacer must exist before setupInitialAxisStatesForJoysticks
     * runs, because it fills the list and ends in setJoystickAxisVisibility.
     */
    private void init() {

        leftJoystick = (JoystickCrossHairsView) findViewById(R.id.activity_live_drive_left_stick);
        leftJoystick.setListener(this);

        rightJoystick = (JoystickCrossHairsView) findViewById(R.id.activity_live_drive_right_stick);
        rightJoystick.setListener(this);

        leftJoystickContainer = (View) leftJoystick.getParent();
        rightJoystickContainer = (View) rightJoystick.getParent();

        axisRecyclerView = (RecyclerView) findById(R.id.activity_live_drive_axis_recycler_view);
        axisRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the session's list and is switched to joystickAxisList once the
        // initial load has set each axis state.
        axisListAdapter = new AxisListAdapter(recordingSession.getAvailableMovementAxes(), this);
        axisRecyclerView.setAdapter(axisListAdapter);

        joystickAxisList = new ArrayList<>();

        axisListAdapter.notifyDataSetChanged();

        joystickSpacer = findById(R.id.activity_live_drive_spacer);

        setupInitialAxisStatesForJoysticks();

        adjustmentImageView = (ImageView) findById(R.id.activity_live_drive_advanced_settings);
        adjustmentImageView.setOnClickListener(v -> startActivity(new Intent(v.getContext(), LiveDriveSettingActivity.class)));
        View camera_button = findViewById(R.id.camera_button);

        if (camera_button != null) {
            camera_button.setOnClickListener(v -> startCameraControlActivity());
        }

        recordingSession.setUIEditorType(UiEditorType.LiveDrive);

        // onResume reads this flag and then clears it, so only the first resume after init gets
        // the camera-control fallback.
        isJustCreated = true;
    }

    /**
     * Assigns the movement axes of a device to the joysticks
     *
     * @param syrpDevice
     */
    private void loadJoysticksWithDevice(SyrpDevice syrpDevice, boolean isInitialLoad) {
        // Only Pan, Tilt and Track axes are touched; other movement axes keep their state. An axis
        // claims its stick slot only while that slot is empty and it is either already selected or
        // this is an initial load; otherwise it is set ON. With two Pan axes on an initial load,
        // for example, the first one met gets SELECTED and the left stick, and the second is set
        // ON once the first fills the horizontal slot.
        for (AxisObject axisObject : syrpDevice.getMovementAxes()) {
            if (axisObject.getAxisType() == AxisType.Pan) {
                if (leftJoystick.getHorizontalAxis() == null && (axisObject.isSelected() || isInitialLoad)) {
                    axisObject.state = AxisObject.STATE.SELECTED;
                    leftJoystick.setupForAxis(axisObject);
                } else {
                    axisObject.state = AxisObject.STATE.ON;
                }
            } else if (axisObject.getAxisType() == AxisType.Tilt) {
                if (leftJoystick.getVerticalAxis() == null && (axisObject.isSelected() || isInitialLoad)) {
                    axisObject.state = AxisObject.STATE.SELECTED;
                    leftJoystick.setupForAxis(axisObject);
                } else {
                    axisObject.state = AxisObject.STATE.ON;
                }
            } else if (axisObject.getAxisType() == AxisType.Track) {
                if (rightJoystick.getHorizontalAxis() == null && (axisObject.isSelected() || isInitialLoad)) {
                    axisObject.state = AxisObject.STATE.SELECTED;
                    rightJoystick.setupForAxis(axisObject);
                } else {
                    axisObject.state = AxisObject.STATE.ON;
                }
            }
        }
    }

    /**
     * A stick with no assigned axis ignores hardware input; i is a history index, or -1 for the
     * event's current sample.
     */
    private void processLeftJoystickInput(MotionEvent event, int i) {
        if (leftJoystick.hasAxisInUse()) {
            leftJoystick.processInput(event, i);
        }
    }

    private void processRightJoystickInput(MotionEvent event, int i) {
        if (rightJoystick.hasAxisInUse()) {
            rightJoystick.processInput(event, i);
        }
    }

    /**
     * Copies the session's movement axes, reassigns both sticks as an initial load, and only then
     * hands the list to the adapter so it shows the states just set. Because this always loads as
     * initial, every axis is eligible again regardless of an earlier tap selection.
     */
    private void setupInitialAxisStatesForJoysticks() {
        joystickAxisList.clear();
        joystickAxisList.addAll(recordingSession.getAvailableMovementAxes());

        loadJoysticksWithAxes(true);

        axisListAdapter.setAxisList(joystickAxisList);
    }

    private void startCameraControlActivity() {


        Intent intent = new Intent(getApplicationContext(), CameraControlActivity.class);
        intent.putExtra("INTENT_EXTRA_CHECK_MOVEMENT_AXES", true);
        startActivity(intent);

    }

    @Override
    protected void hideActiveOverlays() {
        if (isOverlayShowing()) {
            // Only hides the overlay view; currentVisibleOverlay itself is left unchanged.
            currentVisibleOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the joysticks with the devices of the recording session. On an initial load every device
     * is loaded as selectable; otherwise the selected device (if any) is loaded first, then the rest.
     */
    protected void loadJoysticksWithAxes(boolean isInitialLoad) {

        // Resetting both sticks empties their slots, so the per-device slot checks start fresh.
        leftJoystick.reset();
        rightJoystick.reset();

        if (isInitialLoad) {
            List<SyrpDevice> syrpDevices = recordingSession.getRecordingGroupDevices();
            for (SyrpDevice syrpDevice : syrpDevices) {
                loadJoysticksWithDevice(syrpDevice, true);
            }
        } else {
            // Removing from this local copy leaves the session's device list intact. The selected
            // device is loaded first, so its selected axes reach the empty slots before any other
            // device's axes.
            ArrayList<SyrpDevice> networkDevices = new ArrayList<>();
            networkDevices.addAll(recordingSession.getRecordingGroupDevices());
            if (selectedDevice != null) {
                loadJoysticksWithDevice(selectedDevice, false);
                networkDevices.remove(selectedDevice);
            }
            for (SyrpDevice syrpDevice : networkDevices) {
                loadJoysticksWithDevice(syrpDevice, false);
            }
        }

        setJoystickAxisVisibility();
    }

    @Subscribe
    public void onAllowedActionsChanged(AllowedActionsChangedEvent allowedActionsChangedEvent) {
        restoreControlsVisibilityFlag();
        updateUI();
    }

    @Override
    public void onAxisLongClicked(final AxisObject axisObject, int index) {

    }

    @Override
    public void onAxisSelected(AxisObject axisObject, int index) {
        // With a single axis in the list, taps change nothing, and that axis keeps whatever state
        // the last load gave it.
        if (axisListAdapter.getItemCount() > 1) {
            axisObject.state = axisObject.state == AxisObject.STATE.SELECTED ? AxisObject.STATE.ON : AxisObject.STATE.SELECTED;
            if (axisObject.state == AxisObject.STATE.SELECTED) {
                // Selecting remembers the axis's device for the next load and for
                // onDeviceStateChange; deselecting clears it, so the reload treats all devices
                // alike.
                selectedDevice = axisObject.syrpDevice;
            } else {
                selectedDevice = null;
            }
            // A non-initial load gives stick slots only to axes already SELECTED, so the toggle
            // above decides what the sticks drive.
            loadJoysticksWithAxes(false);

            axisListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onAxisStateChange(AxisStateChangedEvent axisStateChangedEvent) {
        setupInitialAxisStatesForJoysticks();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordingSession = RecordingSession.getInstance();
        setContentView(R.layout.activity_live_drive);
    }

    @Subscribe
    public void onCurrentFrameChanged(CurrentFrameChangedEvent currentFrameChangedEvent) {
        setUIForState();
    }

    @Subscribe
    public void onDeviceStateChange(DeviceChangedEvent deviceChangedEvent) {

        // Only changes to the selected device are handled. With no device selected, every event
        // returns here unless its device field is also null. Battery updates are skipped so they
        // do not reset the stick assignments.
        if (selectedDevice != deviceChangedEvent.syrpDevice) {
            return;
        }
        if (deviceChangedEvent.type == DeviceChangedEvent.Type.Battery) {
            return;
        }

        setupInitialAxisStatesForJoysticks();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        // Only events from a joystick source are consumed; other sources return false, unhandled
        // here.
        if ((motionEvent.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
            final int historySize = motionEvent.getHistorySize();
            // Batched history samples are replayed oldest first, from index 0 up to historySize -
            // 1, before the current sample, so the sticks see positions in time order.
            for (int i = 0; i < historySize; i++) {
                processLeftJoystickInput(motionEvent, i);
                processRightJoystickInput(motionEvent, i);
            }

            processLeftJoystickInput(motionEvent, -1); // -1 means the final event not within the history
            processRightJoystickInput(motionEvent, -1);

            return true;
        }
        return false;
    }

    @Override
    public void onJoystickHorizontalDrag(double scale, AxisObject axisObject) {

        AxisSetting axisSetting = AxisSettingManager.getInstance().findAxisSetting(axisObject.getAxisId(), axisObject.getName(), false);
        // Any direction other than STANDARD flips the sign. For example, saved speed 0.5, scale
        // 0.8 and a non-STANDARD direction give moveAtSpeed a speed of -0.4, with the acceleration
        // taken from the saved smoothing.
        float sign = axisSetting.getDirectionType() == AxisSetting.DirectionType.STANDARD ?
                1 : -1;

        axisObject.moveAtSpeed((float) (axisSetting.getSpeed() * scale * sign),
                calculateAccelerationFromSmoothing(axisSetting.getSmoothing()));
    }

    @Override
    public void onJoystickUp(AxisObject horizontalAxis, AxisObject verticalAxis) {
        // Releasing a stick stops its axes by sending a drag of scale 0, which yields speed 0 with
        // the same smoothing-derived acceleration as a drag.
        if (horizontalAxis != null) {
            onJoystickHorizontalDrag(0f, horizontalAxis);
        }

        if (verticalAxis != null) {
            onJoystickVerticalDrag(0f, verticalAxis);
        }
    }

    @Override
    public void onJoystickVerticalDrag(double scale, AxisObject axisObject) {

        // Same formula as the horizontal drag: saved speed times scale, with the sign flipped for
        // a non-STANDARD direction.
        AxisSetting axisSetting = AxisSettingManager.getInstance().findAxisSetting(axisObject.getAxisId(), axisObject.getName(), false);
        float sign = axisSetting.getDirectionType() == AxisSetting.DirectionType.STANDARD ?
                1 : -1;

        axisObject.moveAtSpeed((float) (axisSetting.getSpeed() * scale * sign),
                calculateAccelerationFromSmoothing(axisSetting.getSmoothing()));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // init needs the recordingSession set in onCreate. updateUI then runs
        // setupInitialAxisStatesForJoysticks a second time after init has already run it.
        init();

        updateUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no movement axes, the first resume opens camera control without finishing this
        // activity. Any later resume, such as returning from camera control still without movement
        // axes, finishes this activity.
        if (isJustCreated) {
            if (!recordingSession.hasAxisOfClass(AxisClass.Movement)) {
                startCameraControlActivity();
            }
        } else {
            if (!recordingSession.hasAxisOfClass(AxisClass.Movement)) {
                finish();
            }
        }

        isJustCreated = false;
    }

    /**
     * Hides a joystick that has no axis in use, and shows the spacer only when both joysticks are in use
     */
    protected void setJoystickAxisVisibility() {
        leftJoystick.hideUnusedAxis();
        rightJoystick.hideUnusedAxis();

        leftJoystickContainer.setVisibility(leftJoystick.hasAxisInUse() ? View.VISIBLE : View.GONE);
        rightJoystickContainer.setVisibility(rightJoystick.hasAxisInUse() ? View.VISIBLE : View.GONE);
        joystickSpacer.setVisibility(leftJoystick.hasAxisInUse() && rightJoystick.hasAxisInUse() ? View.VISIBLE : View.GONE);
    }

    private void setUIForState() {

    }

    @Override
    protected void updateUI() {
        super.updateUI();

        setTitle(R.string.live_control);

        // Every refresh, including one from onAllowedActionsChanged, reloads the sticks as an
        // initial load.
        setupInitialAxisStatesForJoysticks();
    }
}
