/*
 * Runs a setup screen for a single axis. initialiseUIComponents binds views in onCreate, but
 * axisObject and visibleControlView are assigned here only by setAxisVisibility during onResume,
 * and nearly every other method dereferences them, so that order must hold. User input (dog drags,
 * the value and ease pickers, the overlay buttons) and bus events both pass through handlers that
 * push keyframe changes to the middleware through the axis object. They then refresh with updateUI
 * followed by setupWithAxis. currentVisibleOverlay records which picker is on top, and
 * acceptSystemKeyFrames is called on picker OK, at touch end, after a large active-camera move and
 * after a rejected adjustment.
 */
package nz.co.zenmeto.genie.activity.setup.simple.single;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import com.squareup.otto.Subscribe;

import com.google.android.material.snackbar.Snackbar;

import timber.log.Timber;

import nz.co.zenmeto.genie.BuildConfig;
import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.setup.simple.AxisActivity;
import nz.co.zenmeto.genie.event.AllowedActionsChangedEvent;
import nz.co.zenmeto.genie.event.AxisStateChangedEvent;
import nz.co.zenmeto.genie.event.AxisStatusEvent;
import nz.co.zenmeto.genie.event.AxisValueChangedEvent;
import nz.co.zenmeto.genie.event.CurrentFrameChangedEvent;
import nz.co.zenmeto.genie.event.DeviceChangedEvent;
import nz.co.zenmeto.genie.event.KeyFramesChangedEvent;
import nz.co.zenmeto.genie.object.axis.AxisEntry;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.utils.log.SyrpLogger;
import nz.co.zenmeto.genie.view.control.CircularControlView;
import nz.co.zenmeto.genie.view.control.ControlView;
import nz.co.zenmeto.genie.view.control.FullCircularRingView;
import nz.co.zenmeto.genie.view.control.PanningCircularControlView;
import nz.co.zenmeto.genie.view.control.TiltingControlView;
import nz.co.zenmeto.genie.view.picker.Picker;
import nz.co.zenmeto.genie.view.picker.value.EaseValuePicker;
import nz.co.zenmeto.genie.view.picker.value.SingleValuePicker;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.ConstrainingLevel;
import nz.co.zenmeto.middleware.RecordingActions;

/**
 * Simple-setup screen for one axis. It uses the session's axis of the type in
 * INTENT_EXTRA_AXIS_TYPE, else its first pan or tilt axis, or its first ShutterSignal axis when
 * there is none. It shows the matching control view and keeps the dogs,
 * the pickers and the middleware keyframes in step.
 */
public class SingleAxisActivity extends AxisActivity implements ControlView.OverlayListener, ControlView.ControlViewListener {
    /**
     * Key of the intent extra read in setAxisVisibility as a serialized AxisType; a value other
     * than Pan, Tilt or ShutterSignal, or no value at all, is ignored.
     */
    public static final String INTENT_EXTRA_AXIS_TYPE = "INTENT_EXTRA_AXIS_TYPE";

    /**
     * Tolerance in degrees for treating the dogs as swapped in onControlViewAdjusted; for example
     * a new start of 90.003 against a previous end of 90.0 differs by 0.003 and counts as a match.
     */
    protected final static float DELTA_THETA_MARGIN = 0.005f;

    /**
     * Cleared when a ShutterSignal axis is shown; while false, updateUI writes the record time
     * into the top value text view.
     */
    private boolean showCurrentRecordTime = true;
    protected AxisObject axisObject;

    protected ImageView shootingModeSelectionButton;
    protected ImageView repeatModeConfigureButton;

    protected View easeInOutKeyframeButton;

    protected EaseValuePicker easeValuePicker;
    protected SingleValuePicker singleValuePicker;

    private PanningCircularControlView panningCircularControlView;
    private TiltingControlView tiltingControlView;
    private FullCircularRingView cameraControlView;

    /**
     * Assigned only when setAxisVisibility finds an axis; handlers dereference it directly, so
     * they rely on onResume having selected one.
     */
    protected ControlView visibleControlView;

    protected View bottomControlsView;

    private ImageView settingsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialiseUIComponents, because that method looks up every
        // view by id.
        setContentView(R.layout.activity_single_axis);

        initialiseUIComponents();
    }

    /**
     * Binds views and listeners only; axisObject is still null here, so nothing reads it until a
     * click. The repeat-mode and shooting-mode buttons share the parent's swipe picker and differ
     * only in the session parameter they load.
     */
    protected void initialiseUIComponents() {
        panningCircularControlView = findById(R.id.single_axis_panning_widget);
        panningCircularControlView.setControlViewListener(this);

        tiltingControlView = findById(R.id.single_axis_tilting_widget);
        tiltingControlView.setControlViewListener(this);

        cameraControlView = findById(R.id.single_axis_camera_widget);
        cameraControlView.setControlViewListener(this);

        easeInOutKeyframeButton = findViewById(R.id.axis_adjustment_keyframe_ease_in_out);
        easeInOutKeyframeButton.setOnClickListener((view -> showEaseInOutTimePicker()));

        easeValuePicker = findViewById(R.id.ease_value_picker_view);
        easeValuePicker.setPickerListener(this);
        easeValuePicker.setHideNegativeValues(true);

        repeatModeConfigureButton = findViewById(R.id.axis_adjustment_repeat_mode_configure);
        repeatModeConfigureButton.setOnClickListener((view -> {
            swipePickerView.setData(recordingSession, RecordingSession.Parameter.REPEAT_MODE);
            swipePickerView.setVisibility(View.VISIBLE);
            // Recording the overlay lets isOverlayShowing, hideActiveOverlays and updateUI treat
            // the swipe picker as the open overlay.
            currentVisibleOverlay = swipePickerView;

            hideRecordParameters();
        }));

        shootingModeSelectionButton = findViewById(R.id.axis_adjustment_shooting_mode_selection);
        shootingModeSelectionButton.setOnClickListener((view -> {
            swipePickerView.setData(recordingSession, RecordingSession.Parameter.SHOOTING_MODE);
            swipePickerView.setVisibility(View.VISIBLE);
            currentVisibleOverlay = swipePickerView;

            hideRecordParameters();
        }));

        singleValuePicker = findViewById(R.id.key_frame_single_value_picker_view);
        singleValuePicker.setPickerListener(this);
        singleValuePicker.setHideNegativeValues(true);

        bottomControlsView = findViewById(R.id.simple_setup_bottom_controls);

        settingsButton = findViewById(R.id.axis_adjustment_additional_settings);
        // isUserEditable is read at click time, so it reflects the axis chosen at the latest
        // onResume.
        settingsButton.setOnClickListener((view -> onAdvancedSettingsClicked(axisObject.isUserEditable())));
    }

    @Override
    protected void updateUI() {
        // The parent refresh runs first, and the visibilities below then override the buttons
        // owned by this screen.
        super.updateUI();

        // Dragging follows the ActionEditSettings permission, so the dogs cannot move while the
        // session forbids editing settings.
        if (!recordingSession.isAllowed(RecordingActions.ActionEditSettings)) {
            visibleControlView.disableTouchEvent();
        } else {
            visibleControlView.enableTouchEvent();
        }

        setParentVisibility(advancedSettingsButton, View.GONE);

        // Shared visibility: editing buttons show only when editing is allowed and no overlay is
        // open.
        int visibility = recordingSession.isAllowed(RecordingActions.ActionEditSettings) && !isOverlayShowing() ? View.VISIBLE : View.GONE;
        // The repeat button needs the build flag, a video recording and an editable axis, and even
        // then follows the shared visibility; with all three true but an overlay open it is still
        // GONE.
        int repeatModeVisibility = BuildConfig.VIDEO_REPEATS_ENABLED && recordingSession.isVideoRecording() && axisObject.isUserEditable() ? visibility : View.GONE;

        // Shooting-mode and ease buttons also hide for a non-editable axis, while the settings
        // button below follows only the shared visibility.
        shootingModeSelectionButton.setVisibility(axisObject.isUserEditable() ? visibility : View.GONE);
        repeatModeConfigureButton.setVisibility(repeatModeVisibility);
        easeInOutKeyframeButton.setVisibility(axisObject.isUserEditable() ? visibility : View.GONE);

        settingsButton.setVisibility(visibility);

        repeatModeConfigureButton.setImageResource(recordingSession.getRepeatModeIcon(recordingSession.getRepeatMode(), true));
        shootingModeSelectionButton.setImageResource(recordingSession.getCurrentShootingModeIcon(true));

        // Applies only once a ShutterSignal axis has cleared the flag; the tag ties the text view
        // back to the record-time parameter.
        if (!showCurrentRecordTime) {
            topDoubleValueTextView.set(getString(R.string.record_time_short), recordingSession.getValueStringForParameter(RecordingSession.Parameter.RECORD_TIME));
            topDoubleValueTextView.setTag(RecordingSession.Parameter.RECORD_TIME);
        }
    }

    @Subscribe
    public void onCurrentFrameChanged(CurrentFrameChangedEvent event) {
        // Frame events can arrive before onResume has chosen an axis or after it found none.
        if (axisObject == null) return;

        // The actual icon tracks the playback frame, the target comes from the scrubber; the
        // active icon jumps to the target only at the last frame or when the view reports it out
        // of range, and otherwise stays where the user left it.
        final float currentRealValue = axisObject.getValueAtFrameIndex(recordingSession.getCurrentFramePosition());
        final float targetValue = axisObject.getValueAtFrameIndex(recordingSession.getUserScrubberPosition());
        if (event.currentFrame == recordingSession.getEndFrameIndex() || visibleControlView.isActiveCameraOutOfRange()) {
            visibleControlView.setActiveCameraIconPosition(targetValue);
        }
        visibleControlView.setActualCameraIconPosition(currentRealValue);
        // postInvalidate may be called off the UI thread, unlike invalidate.
        visibleControlView.postInvalidate();
    }

    // region Parent callbacks
    @Override
    public int getCurrentSessionPosition() {
        // Scales progress through the frames onto the absolute span between the end keyframes;
        // frame 50 of 200 with entries at 10 and 100 degrees gives round(0.25 × 90) = 23. Returns
        // 0 if either end entry is missing.
        if (axisObject.getFirstEntry() != null && axisObject.getLastEntry() != null) {
            float totalMovementValue = Math.abs(axisObject.getLastEntry().getRealValue() - axisObject.getFirstEntry().getRealValue());
            return Math.round(((float)recordingSession.getCurrentFrame() / recordingSession.getFrameCount()) * totalMovementValue);
        }
        return 0;
    }

    @Override
    public boolean shouldControlViewHideCentreInfo() {
        // Centre info hides whenever any overlay is open.
        return isOverlayShowing();
    }

    @Override
    protected void hideActiveOverlays() {
        if (isOverlayShowing()) {
            currentVisibleOverlay.setVisibility(View.GONE);
        }
    }
    //endregion

    @Override
    public boolean onPickerValueChanged(Picker focusedPicker, Object result) {
        // Ease and single-value pickers are handled here and return whether the middleware
        // accepted the change; any other picker goes to the parent.
        if (focusedPicker instanceof EaseValuePicker) {
            return applyEaseAdjustment(focusedPicker);
        } else if (focusedPicker instanceof SingleValuePicker) {
            return applyAxisAdjustment(focusedPicker);
        }
        return super.onPickerValueChanged(focusedPicker, result);
    }

    @Override
    public void onPickerOkButtonClicked(Picker picker, Object result) {
        // OK on the single-value picker accepts the keyframes and clears text selection states;
        // other pickers defer to the parent. In both cases the control view is rebuilt from the
        // axis.
        if (picker instanceof SingleValuePicker) {
            axisObject.acceptSystemKeyFrames();
            resetDoubleLevelTextViewSelectionStates();
            updateUI();
        } else {
            super.onPickerOkButtonClicked(picker, result);
        }
        visibleControlView.setupWithAxis(axisObject, recordingSession);
    }

    @Override
    @Subscribe
    public void onAxisChanged(AxisStateChangedEvent event) {
        // This and the refresh handlers below pair updateUI with setupWithAxis, so buttons and the
        // control view redraw from the same axis and session state.
        updateUI();
        visibleControlView.setupWithAxis(axisObject, recordingSession);
    }

    @Subscribe
    public void onAxisStatusChanged(AxisStatusEvent event) {
        // On an error, any open overlay closes and the animation stops before the snackbar
        // appears; the message id is derived from the event's statuses.
        if (recordingSession.shouldShowError()) {
            if (isOverlayShowing()) {
                currentVisibleOverlay.setVisibility(View.GONE);
            }

            recordingSession.stopAnimation();
            int messageId = StringUtils.getErrorMessage(event.statuses);

            // Show error snack bar
            Snackbar snackbar = Snackbar.make(visibleControlView, messageId, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    // region Event Listeners
    @Override
    @Subscribe
    public void onAxisValueChangedEvent(AxisValueChangedEvent event) {
        // Events for other axes are filtered out by equality with the shown axis.
        if (event.axisAdjustmentObject.equals(axisObject)) {
            SyrpLogger.logRecordingSession("onAxisValueChangedEvent: %f", event.currentValue);
            if (visibleControlView instanceof CircularControlView) {
                ((CircularControlView) visibleControlView).setActualCameraIconPosition(event.currentValue);

                // The active icon follows the live value only while an overlay is open and the
                // single-value picker is visible; otherwise only the actual icon moves.
                if (currentVisibleOverlay != null && singleValuePicker.getVisibility() == View.VISIBLE) {
                    ((CircularControlView) visibleControlView).setActiveCameraIconPosition(event.currentValue);
                }
            }

            updateUI();
            visibleControlView.setupWithAxis(axisObject, recordingSession);
        }
    }

    @Override
    @Subscribe
    public void onKeyFramesChangedEvent(KeyFramesChangedEvent event) {
        updateUI();
        visibleControlView.setupWithAxis(axisObject, recordingSession);
    }

    @Override
    @Subscribe
    public void onDeviceChanged(DeviceChangedEvent event) {
        // Checks membership through the session singleton; devices outside the session cause no
        // refresh.
        if (RecordingSession.getInstance().isDevicePartOfSession(event.syrpDevice)) {
            updateUI();
            visibleControlView.setupWithAxis(axisObject, recordingSession);
        }
    }

    @Subscribe
    public void onCurrentFrameChangedEvent(CurrentFrameChangedEvent event) {
        // Otto delivers each CurrentFrameChangedEvent to both this handler and
        // onCurrentFrameChanged; this one rebuilds the whole control view as well as refreshing
        // buttons.
        updateUI();
        visibleControlView.setupWithAxis(axisObject, recordingSession);
    }

    @Subscribe
    public void onAllowedActionsChanged(AllowedActionsChangedEvent event) {
        // The flag is restored before updateUI so the refresh sees it; a pending return home,
        // marked by returnHomeNeeded, runs as soon as the session allows it.
        restoreControlsVisibilityFlag();

        updateUI();

        if (returnHomeNeeded && recordingSession.isAllowed(RecordingActions.ActionReturnHome)) {
            recordingSession.returnHome();
        }
    }
    //endregion

    // region Resume
    @Override
    protected void onResume() {
        super.onResume();

        // The axis is chosen again on each resume; with no suitable axis the screen finishes
        // before updateUI, which would dereference axisObject.
        setAxisVisibility();

        if (axisObject == null) {
            finish();
            return;
        }

        updateUI();
    }

    @Override
    protected void onReturnHomeButtonClicked() {
        super.onReturnHomeButtonClicked();

        // After the parent handles return home, the active icon is set to the start position in
        // the view.
        visibleControlView.setActiveCameraPositionToStart();
    }

    /**
     * Leaves axisObject null when the session has neither a pan, tilt nor ShutterSignal axis. In
     * that case every control view stays invisible and onResume finishes the activity.
     */
    protected void setAxisVisibility() {
        // Cleared first so an axis chosen on an earlier resume is not kept.
        axisObject = null;

        // The axis of the type the starting screen chose, else the first axis with a view here.
        List<AxisType> typesWithView = Arrays.asList(AxisType.Pan, AxisType.Tilt, AxisType.ShutterSignal);
        AxisType chosenType = (AxisType) getIntent().getSerializableExtra(INTENT_EXTRA_AXIS_TYPE);
        // A missing extra gives null, which contains rejects; a null result from
        // firstAxisObjectOfType also leaves the loop below to choose.
        if (typesWithView.contains(chosenType)) {
            axisObject = recordingSession.firstAxisObjectOfType(chosenType);
        }
        // There is no break, but once axisObject is set the condition stays false, so the first
        // matching movement axis wins.
        for (AxisObject movementAxis : recordingSession.getAvailableMovementAxes()) {
            if (axisObject == null && typesWithView.contains(movementAxis.getAxisType())) {
                axisObject = movementAxis;
            }
        }

        // Fallback for a ShutterSignal axis that is not among the movement axes.
        if (axisObject == null && !recordingSession.getAxesOfType(AxisType.ShutterSignal).isEmpty()) {
            axisObject = recordingSession.getAxesOfType(AxisType.ShutterSignal).get(0);
        }

        // Hide all controls
        panningCircularControlView.setVisibility(View.INVISIBLE);
        tiltingControlView.setVisibility(View.INVISIBLE);
        cameraControlView.setVisibility(View.INVISIBLE);

        if (axisObject == null) return;

        // Only Pan, Tilt and ShutterSignal select a view.
        switch (axisObject.getAxisType()) {
            case Pan:
                panningCircularControlView.setVisibility(View.VISIBLE);
                panningCircularControlView.setupWithAxis(axisObject, recordingSession);
                visibleControlView = panningCircularControlView;
                break;
            case Tilt:
                tiltingControlView.setVisibility(View.VISIBLE);
                tiltingControlView.setupWithAxis(axisObject, recordingSession);
                visibleControlView = tiltingControlView;
                break;
            case ShutterSignal:
                cameraControlView.setVisibility(View.VISIBLE);
                cameraControlView.setupWithAxis(axisObject, recordingSession);
                visibleControlView = cameraControlView;
                showCurrentRecordTime = false;
        }

        // Attached after the switch so the listener goes on the view just chosen.
        visibleControlView.setOverlayListener(this);

        // Axes that support it get their origin reset on every resume, after their view is set up.
        if (axisObject.supportsOriginReset()) {
            axisObject.resetOrigin();
        }
    }
    //endregion

    // region Axis Control View event handling
    @Override
    public void onAxisValuePickerRequested() {
        // Opens the single-value picker preset to the axis's total movement, signed by the view's
        // direction: a 90-degree move shows 90 clockwise and -90 anti-clockwise, within one full
        // turn each way. The pan view gets the panning description and any other view gets the
        // tilting one.
        singleValuePicker.setClockWise(visibleControlView.isClockWise());
        singleValuePicker.setVisibility(View.VISIBLE);
        currentVisibleOverlay = singleValuePicker;
        hideRecordParameters();
        singleValuePicker.setAssociatedObject(axisObject);

        float totalMovement = axisObject.getTotalMovement();

        int picker_description;
        if (visibleControlView instanceof PanningCircularControlView) {
            picker_description = R.string.panning_axis_simple_setup_description;
        } else {
            picker_description = R.string.tilting_axis_simple_setup_description;
        }

        singleValuePicker.setCustomDescriptionResource(picker_description);
        singleValuePicker.setupForAxisAdjustment(visibleControlView.isClockWise() ? totalMovement : -totalMovement, axisObject);
        singleValuePicker.setMinMax(-360.0, 360.0);

        updateUI();

        visibleControlView.setupWithAxis(axisObject, recordingSession);
    }

    @Override
    public boolean canMoveToFrame() {
        // Frame jumps from the view are allowed only when the session permits moving or jumping to
        // a frame.
        return recordingSession.isMovingOrJumpingToFrameAllowed();
    }

    @Override
    public boolean onControlViewAdjusted(ControlView controlView) {
        // Returns false without two end entries. Otherwise it writes the new dog angles into the
        // first and last entries and pushes both keyframes, returning whether both updates
        // succeeded, or true if nothing changed. It then moves the session frame to match where
        // the active camera sits.
        AxisEntry first_entry = axisObject.getFirstEntry();
        AxisEntry last_entry = axisObject.getLastEntry();

        if (first_entry == null || last_entry == null) return false;

        float previousStartDegrees = first_entry.getRealValue();
        float previousEndDegrees = last_entry.getRealValue();

        boolean accepted = true;
        boolean circularControlViewChanged = false;

        if (controlView instanceof CircularControlView) {
            CircularControlView circularControlView = (CircularControlView) controlView;

            final float newStartDegrees = circularControlView.getStartDogPosition().toDegrees();
            final float firstScaledValue = axisObject.scaleToChartValue(newStartDegrees);

            final float newEndDegrees = circularControlView.getEndDogPosition().toDegrees();
            final float lastScaledValue = axisObject.scaleToChartValue(newEndDegrees);

            // The comparison is exact, so unchanged dogs skip the middleware entirely.
            if ((newStartDegrees == previousStartDegrees) && (newEndDegrees == previousEndDegrees)) {
                accepted = true;
            } else {
                first_entry.setY(firstScaledValue);
                last_entry.setY(lastScaledValue);

                // Computed before the updates: a move over one degree on the dog the active camera
                // sits at makes the keyframes accepted immediately, as well as at touch end.
                boolean activeCameraMoved = (circularControlView.isActiveCameraAtStart() && Math.abs(previousStartDegrees - newStartDegrees) > 1f)
                        || (circularControlView.isActiveCameraAtEnd() && Math.abs(previousEndDegrees - newEndDegrees) > 1f);

                boolean firstKeyframeUpdateResult = axisObject.updateMiddlewareKeyFrame(first_entry, false);
                boolean lastKeyframeUpdateResult = axisObject.updateMiddlewareKeyFrame(last_entry, false);

                accepted = firstKeyframeUpdateResult && lastKeyframeUpdateResult;
                circularControlViewChanged = true;

                if (activeCameraMoved) {
                    axisObject.acceptSystemKeyFrames();
                }

                Timber.d("Setting middleware keyframe values to %f and %f", first_entry.getY(), last_entry.getY());
            }

            // Start and end dogs have swapped onto each other's previous positions
            if (Math.abs(newStartDegrees - previousEndDegrees) <= DELTA_THETA_MARGIN && Math.abs(newEndDegrees - previousStartDegrees) <= DELTA_THETA_MARGIN) {
                // A gap of 359.7 degrees or more, such as start 0.1 and end 359.9, jumps from
                // frame 0 to the end frame and from any other frame to 0; each jump in this branch
                // briefly disables touch.
                if (Math.abs(newStartDegrees - newEndDegrees) >= 359.7f) {
                    if (this.recordingSession.getCurrentFrame() == 0) {
                        this.recordingSession.jumpToFrame(this.recordingSession.getEndFrameIndex());
                    } else {
                        this.recordingSession.jumpToFrame(0L);
                    }
                    circularControlView.temporarilyDisableTouchEvent();
                } else if (circularControlView.isActiveCameraAtStart()) {
                    this.recordingSession.jumpToFrame(0L);
                    circularControlView.temporarilyDisableTouchEvent();
                } else if (circularControlView.isActiveCameraAtEnd()) {
                    this.recordingSession.jumpToFrame(this.recordingSession.getEndFrameIndex());
                    circularControlView.temporarilyDisableTouchEvent();
                }
            } else {
                // Check for key frame reset extremes
                if (circularControlView.isActiveCameraAtStart() && !circularControlView.isCameraStuckToEnd()) {
                    // At the start dog the jump to frame 0 is skipped when the camera is stuck to
                    // the end; the end dog always jumps to the last frame.
                    this.recordingSession.jumpToFrame(0L);
                } else if (circularControlView.isActiveCameraAtEnd()) {
                    this.recordingSession.jumpToFrame(this.recordingSession.getEndFrameIndex());
                } else {
                    // Between the ends, the active position is truncated to whole degrees, so 45.8
                    // looks up 45, and is searched from frame 0; a null result means no jump.
                    int activeCameraPosition = (int) visibleControlView.getActivePositionForCameraSync();
                    Long frameIndex = axisObject.findFrameForValue(activeCameraPosition, 0L);

                    if (frameIndex != null) {
                        this.recordingSession.jumpToFrame(frameIndex);
                        Timber.d("Moving to frame index %d", frameIndex);
                    }
                }
            }
        }

        // Sync controls after Middleware updates
        updateUI();

        // updateUI runs in every case, but the view is rebuilt from the axis only when the entries
        // were changed.
        if (circularControlViewChanged) {
            visibleControlView.setupWithAxis(axisObject, recordingSession);
        }

        return accepted;
    }

    /**
     * Treats the picker value as the desired signed total movement and shifts only the last
     * keyframe by the difference. With first 10 and last 100 and a total of 90, a picker value of
     * 120 adds 30, so last becomes 130; with the ends reversed the total is -90, and -120 moves
     * last from 10 to -20. Both end entries must exist. On success the axis moves to the current
     * frame's value; on failure the keyframes are accepted and false is returned.
     */
    protected boolean applyAxisAdjustment(Picker picker) {
        // Get the total movement of the entire axis, taking into account current movement
        long totalMovement = Math.round(axisObject.getTotalMovement());

        if (axisObject.getFirstEntry().getRealValue() > axisObject.getLastEntry().getRealValue()) {
            // Invert total movement for anti-clockwise rotation
            totalMovement *= -1;
        }
        // Base position used when calculating the new value
        long baseCurrentPosition = totalMovement;

        // Increased position we need to add
        long totalPositionIncrease = Math.round(picker.currentValue) - baseCurrentPosition;

        AxisEntry lastEntry = axisObject.getLastEntry();
        float newRealValue = lastEntry.getRealValue() + totalPositionIncrease;

        // Update to reflect new computed position
        lastEntry.setY(axisObject.scaleToChartValue(newRealValue));
        boolean adjusted = axisObject.updateMiddlewareKeyFrame(lastEntry, false);

        if (adjusted) {
            float currentValue = axisObject.getValueAtFrameIndex(recordingSession.getCurrentFrame());
            axisObject.moveToTargetValue(currentValue);
            visibleControlView.setupWithAxis(axisObject, recordingSession);

            return true;
        } else {
            axisObject.acceptSystemKeyFrames();
        }

        return false;
    }

    @Override
    public boolean isRecording() {
        return recordingSession.isRecordingInProgress();
    }

    @Override
    public boolean isPreviewing() {
        return recordingSession.isPreviewInProgress();
    }

    @Override
    public void onOverlayHidden() {
        // Refreshes and rebuilds before the view's own onOverlayHidden runs.
        updateUI();

        visibleControlView.setupWithAxis(axisObject, recordingSession);

        if (visibleControlView != null) {
            visibleControlView.onOverlayHidden();
        }
    }

    @Override
    public void onControlViewTouchFinished(ControlView controlView) {
        // Lifting the finger accepts the keyframes pushed during the drag.
        axisObject.acceptSystemKeyFrames();
    }
    //endregion

    //region Picker listeners
    @Override
    public boolean canEditEndPoints() {
        // Dragging the end dogs follows the ActionEditKeyFrames permission.
        return recordingSession.isAllowed(RecordingActions.ActionEditKeyFrames);
    }

    private boolean applyEaseAdjustment(Picker picker) {
        // The picker value in seconds becomes milliseconds and then frames; 1.5 s gives 1500 ms.
        // The same count becomes the last entry's ease-in and the first entry's ease-out, so both
        // ends ease equally, and both updates use the Easing constraint with the true flag.
        // Returns true only if both succeed.
        long frameCount = recordingSession.getFrameCountForDuration(Math.round(picker.currentValue * 1000.0));

        AxisEntry lastEntry = axisObject.getLastEntry();
        AxisEntry firstEntry = axisObject.getFirstEntry();

        lastEntry.setEaseInFrames(frameCount);
        firstEntry.setEaseOutFrames(frameCount);

        boolean firstUpdated = axisObject.updateMiddlewareKeyFrame(lastEntry, true, ConstrainingLevel.Easing);
        boolean lastUpdated = axisObject.updateMiddlewareKeyFrame(firstEntry, true, ConstrainingLevel.Easing);

        return firstUpdated && lastUpdated;
    }

    private void showEaseInOutTimePicker() {
        AxisEntry firstEntry = axisObject.getFirstEntry();
        axisObject.getLastEntry();

        // The maximum is half the play duration, converted from milliseconds by dividing by 2000;
        // a 20000 ms play gives 10 s, so ease in and ease out together fit within the duration.
        // The initial value is the first entry's ease-out duration divided by 1000.
        easeValuePicker.setupWithParameters(RecordingSession.Parameter.EASE_IN_OUT, 0.0, recordingSession.getPlayDuration() / 2000.0, recordingSession.getPlayDurationToFrame(firstEntry.getEaseOutFrames()) / 1000L, getResources().getString(R.string.simple_setup_ease_picker_info_string));
        easeValuePicker.setTitle(R.string.simple_setup_ease_in_out_title);
        easeValuePicker.setUnitText(R.string.seconds);
        easeValuePicker.setVisibility(View.VISIBLE);

        // Marking the ease picker as the open overlay hides the editing buttons on the next
        // updateUI.
        currentVisibleOverlay = easeValuePicker;
        hideRecordParameters();
    }
    //endregion
}
