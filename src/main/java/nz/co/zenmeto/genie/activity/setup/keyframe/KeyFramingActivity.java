/*
 * Runs the key-frame editing screen for the recording session held by the application. It ties a
 * chart of axis curves to two scrubbers (one the user drags, one showing the device's current
 * frame), an axis list, a toolbar and several overlay pickers. User input arrives through listener
 * callbacks: scrubber drags, chart selection, picker changes and toolbar clicks. Session and
 * device changes arrive as Otto @Subscribe events. Both routes edit the shared selected key frame
 * and the session, then call updateControls to recompute which buttons and scrubbers show.
 * onCreate finds views and wires clicks, onPostCreate attaches the toolbar and loads axis data,
 * and the chart's first render attaches the scrubbers; when the session has no recording, onCreate
 * finishes at once and onPostCreate and onResume skip their work.
 */
package nz.co.zenmeto.genie.activity.setup.keyframe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.google.android.material.snackbar.Snackbar;

import org.joda.time.Duration;

import java.util.List;

import nz.co.zenmeto.genie.BuildConfig;
import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;
import nz.co.zenmeto.genie.activity.settings.KeyFramingSettingsActivity;
import nz.co.zenmeto.genie.activity.setup.FinishedRecordingActivity;
import nz.co.zenmeto.genie.adapter.AxisListAdapter;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.data.preset.PresetsManager;
import nz.co.zenmeto.genie.event.AllowedActionsChangedEvent;
import nz.co.zenmeto.genie.event.AxisStateChangedEvent;
import nz.co.zenmeto.genie.event.AxisStatusEvent;
import nz.co.zenmeto.genie.event.AxisValueChangedEvent;
import nz.co.zenmeto.genie.event.CurrentFrameChangedEvent;
import nz.co.zenmeto.genie.event.CurrentSpikeClearedEvent;
import nz.co.zenmeto.genie.event.DeviceChangedEvent;
import nz.co.zenmeto.genie.event.FirmwareStateChangedEvent;
import nz.co.zenmeto.genie.event.KeyFramesChangedEvent;
import nz.co.zenmeto.genie.event.RecordingParameterChangedEvent;
import nz.co.zenmeto.genie.object.axis.AxisDataSet;
import nz.co.zenmeto.genie.object.axis.AxisEntry;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.axis.ISOAxis;
import nz.co.zenmeto.genie.object.axis.PanningAxis;
import nz.co.zenmeto.genie.object.axis.TiltingAxis;
import nz.co.zenmeto.genie.object.axis.TrackingAxis;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.preference.SyrpPreferences;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.utils.log.SyrpLogger;
import nz.co.zenmeto.genie.view.chart.KeyFrameChart;
import nz.co.zenmeto.genie.view.chart.KeyFrameChartTouchListener;
import nz.co.zenmeto.genie.view.chart.Scrubber;
import nz.co.zenmeto.genie.view.error.ErrorView;
import nz.co.zenmeto.genie.view.picker.Picker;
import nz.co.zenmeto.genie.view.picker.SwipePickerView;
import nz.co.zenmeto.genie.view.picker.time.TimeValuePicker;
import nz.co.zenmeto.genie.view.picker.value.EaseValuePicker;
import nz.co.zenmeto.genie.view.picker.value.SingleValuePicker;
import nz.co.zenmeto.genie.view.slider.EaseInOutSliderView;
import nz.co.zenmeto.genie.view.toolbar.KeyFrameToolBar;
import nz.co.zenmeto.middleware.ConstrainingLevel;
import nz.co.zenmeto.middleware.DeviceType;
import nz.co.zenmeto.middleware.EasingSupport;
import nz.co.zenmeto.middleware.RecordingActions;
import nz.co.zenmeto.middleware.UiEditorType;

/**
 * Entry point into the key framing field. Allows users to adjust the key frame values associated with
 * where the axis should be.
 */

public class KeyFramingActivity extends SyrpBaseActivity implements Scrubber.Listener,
        AxisListAdapter.AxisSelectionListener,
        OnChartValueSelectedListener,
        KeyFrameToolBar.Listener,
        EaseInOutSliderView.EaseInOutSliderListener,
        KeyFrameChart.KeyFrameChartListener,
        Picker.Listener {

    /**
     * Starts in chart mode and is read only by updateControls, where camera mode hides the
     * settings, add/delete and frame-step buttons instead of recomputing them.
     */
    private Constants.DisplayMode currentDisplayMode = Constants.DisplayMode.DISPLAY_CHART;
    private AxisListAdapter axisListAdapter;
    private KeyFrameChartTouchListener chartTouchListener;
    /**
     * The chart entry the user has highlighted, or null when nothing is selected. Scrubber drags,
     * axis selection changes, deletions and stale-data checks reset it to null, and updateControls
     * reads it to decide whether the ease, delete and move-to-key-frame buttons appear.
     */
    private AxisEntry currentSelectedKeyframe;
    /**
     * Follows the device's current frame. userScrubber is the position the user drags to, and
     * updateScrubberPosition converts both frame positions to pixels.
     */
    private Scrubber currentFrameScrubber;
    private EaseInOutSliderView easeInOutSliderView;
    private EaseValuePicker easeValuePicker;
    private ErrorView errorView;
    private KeyFrameChart keyFrameChart;
    private SingleValuePicker singleValuePicker;
    /**
     * The picker or slider last opened over the chart. Back presses, axis error events and opening
     * another key-frame parameter check whether it is still visible and hide it.
     */
    private View activeOverlayView;
    private View addKeyframeButton;
    private ImageView recordButton;
    private ImageView shootingModeSelectionButton;
    private ImageView settingsButton;
    private ImageView repeatModeConfigureButton;
    private View configureAxesButton;
    private View deleteKeyFrameButton;
    private View displayToggle;
    private View easeInOutKeyframeButton;
    private View manualShutterButton;
    private View moveScrubberToKeyFrameButton;
    private View noDevicesConnectedMessage;
    private View playPreviewButton;
    private ImageView stopButton;
    private View returnHomeButton;
    private View returnOnCurveButton;
    private View presetsButton;
    private View wizardsButton;
    private TimeValuePicker timePickerView;
    private Scrubber userScrubber;
    private SwipePickerView swipePickerView;
    private RecyclerView axisListRecyclerView;
    private KeyFrameToolBar keyFrameToolBar;
    private ImageView nextFrameButton;
    private ImageView previousFrameButton;
    /**
     * Taken from the application in onCreate. Every callback and event handler reads allowed
     * actions from it and sends frame moves, recording commands and key-frame changes to it.
     */
    private RecordingSession recordingSession;

    /**
     * When this extra is present, onResume moves the user scrubber to frame 0 once and removes the
     * extra, so later resumes place the scrubber at the session's current frame instead.
     */
    public static String INTENT_EXTRA_SET_SCRUBBER_TO_HOME_ON_START = "SET_SCRUBBER_TO_HOME_ON_START";

    /**
     * The frame index is narrowed to int before the axis decides; a null axis (no active edit
     * axis) always means no key frame can be added.
     */
    private boolean canAddKeyFrame(long frameIndex, AxisObject axisObject) {
        if (axisObject != null)
            return axisObject.canAddKeyFrame((int) frameIndex);
        return false;
    }

    /**
     * Looks up the selected entry's position in its own data set by closest x/y match. Interior
     * entries can always be removed, and the first or last entry only when more than two entries
     * exist. With three entries every index is removable; with two, neither is, so a curve never
     * drops below two key frames here. updateControls checks the entry is still in the chart data
     * before calling this.
     */
    private boolean canRemoveKeyFrame() {
        AxisDataSet dataSet = (AxisDataSet) keyFrameChart.getData().getDataSetForEntry(currentSelectedKeyframe);
        int index = dataSet.getEntryIndex(currentSelectedKeyframe.getX(),
                currentSelectedKeyframe.getY(),
                DataSet.Rounding.CLOSEST);
        return (index > 0 && index != dataSet.getEntryCount() - 1) ||
                (index == 0 && dataSet.getEntryCount() > 2) ||
                (index == dataSet.getEntryCount() - 1 && dataSet.getEntryCount() > 2);
    }

    /**
     * Shows the stop-motion warning only while it has not yet been dismissed and the editor is in
     * stop-motion mode, and only if a device of either listed type is in the recording group. Both
     * buttons record the dismissal, and the second also opens the address held in a string
     * resource. Closing the dialog any other way leaves the flag unset, so the check can show it
     * again on a later device or picker event.
     */
    private void checkStopMotionWarning() {
        if (!SyrpPreferences.getInstance().hasShownStopMotionWarningMessage() &&
                recordingSession.getUIEditorType() == UiEditorType.KeyFrameStopMotion) {
            for (SyrpDevice device : recordingSession.getRecordingGroupDevices()) {
                DeviceType type = device.middlewareDevice.type();
                if (type == DeviceType.SyrpGenie || type == DeviceType.SyrpGenieMini) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.stop_motion_warning_dialog_title);
                    builder.setMessage(R.string.stop_motion_warning_dialog_message);
                    builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                        SyrpPreferences.getInstance().onStopMotionWarningMessageDismissed();
                    });
                    builder.setNegativeButton(R.string.stop_motion_warning_dialog_learn_more_button, (dialog, which) -> {
                        SyrpPreferences.getInstance().onStopMotionWarningMessageDismissed();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.stop_motion_warning_url)));
                        startActivity(browserIntent);
                    });
                    builder.show();
                    // Stops after the first matching device so at most one dialog is built per
                    // call.
                    break;
                }
            }
        }
    }

    /**
     * The selection is cleared and the controls refreshed only when the chart reports the removal
     * succeeded; otherwise the highlight and buttons stay as they were.
     */
    private void deleteHighlightedKeyFrame() {
        if (keyFrameChart.removeKeyFrame(currentSelectedKeyframe)) {
            currentSelectedKeyframe = null;
            updateControls();
        }
    }

    /**
     * Builds a fresh adapter from the session's user-editable axes on every call and hands the
     * same instance to the chart, so list and chart share one record of which axis is being
     * edited.
     */
    private void initDataSets() {
        this.axisListAdapter = new AxisListAdapter(recordingSession.getUserEditableAxes(), this);
        axisListRecyclerView.setAdapter(axisListAdapter);
        keyFrameChart.axisListAdapter = axisListAdapter;
    }

    /**
     * Rebuilds the axis list and chart data, for example after an axis or device change. Because
     * the data sets are recreated, a previously selected entry may belong to none of them.
     */
    private void loadAxisData() {
        initDataSets();
        setupAllAxisChart();
        keyFrameChart.setChartData(true, false);
        // Drops the selection when the chart has no data or the entry is in no data set, so later
        // code that looks up the entry's data set does not work on a detached entry.
        if (currentSelectedKeyframe != null &&
                (keyFrameChart.getData() == null ||
                        (keyFrameChart.getData() != null &&
                                keyFrameChart.getData().getDataSetForEntry(
                                        currentSelectedKeyframe) == null))) {
            currentSelectedKeyframe = null;
            keyFrameToolBar.setCurrentEditKeyFrame(null, null);
        }
        // Replays the adapter's active edit axis through onAxisLineSelected with
        // fromUserInteraction false, so the chart's y-axis renderer and formatter follow that axis
        // again.
        if (axisListAdapter.hasActiveEditAxis()) {
            AxisObject axisObject = axisListAdapter.getActiveEditAxis();
            onAxisLineSelected(axisObject, axisListAdapter.indexOfAxisObject(axisListAdapter.getActiveEditAxis()), false);
        }
        updateControls();
    }

    /**
     * The user scrubber's position is truncated to an int frame index before the session is asked
     * to move the device there.
     */
    private void moveAxisToScrubberPosition() {
        int keyFrameIndex = (int) userScrubber.getTimelinePosition();
        recordingSession.moveToFrame(keyFrameIndex);
    }

    /**
     * Converts the eased duration in milliseconds to a frame count with the session and stores it
     * as ease-in or ease-out on the selected entry. It then asks the axis of the chart's last data
     * set to push the change to the middleware at easing constraint level. Returns false when
     * nothing is selected or the middleware refuses; the chart is redrawn in every case.
     */
    private boolean onEasingValueChanged(boolean easeIn, long millis, boolean updateMiddleware) {
        boolean success = false;
        if (currentSelectedKeyframe != null) {
            long keyFrameSpikes = recordingSession.getFrameCountForDuration(millis);
            if (easeIn) {
                currentSelectedKeyframe.setEaseInFrames(keyFrameSpikes);
            } else {
                currentSelectedKeyframe.setEaseOutFrames(keyFrameSpikes);
            }

            // The last data set in the chart is treated as the one being edited, as the
            // add-key-frame button and the ease picker also do.
            AxisDataSet easeInOutAxis = (AxisDataSet) keyFrameChart.getLineData().
                    getDataSetByIndex(keyFrameChart.getLineData().getDataSetCount() - 1);
            success = easeInOutAxis.parentAdjustmentObject.
                    updateMiddlewareKeyFrame(currentSelectedKeyframe, updateMiddleware, ConstrainingLevel.Easing);
        }
        keyFrameChart.notifyDataSetChanged();
        keyFrameChart.invalidate();
        return success;
    }

    /**
     * Clears the highlight and selection first so no stale key frame stays selected, puts the user
     * scrubber on frame 0 and repositions it, then asks the session to send the device home.
     */
    private void onReturnHomeClicked() {
        keyFrameChart.clearHighlights();
        onNothingSelected();
        userScrubber.setTimelinePosition(0);
        updateScrubberPosition();
        recordingSession.returnHome();
        updateControls();
    }

    /**
     * Initialises the chart only once. The renderer listener removes itself after its first call,
     * so the scrubbers are attached after the first render and only once, when the chart's content
     * rect and visible range that updateScrubberPosition relies on are in place.
     */
    private void setupAllAxisChart() {
        if (!keyFrameChart.isInitialised()) {
            keyFrameChart.initChart(recordingSession, this);
            keyFrameChart.setRendererListener(() -> {
                setupScrubber();
                keyFrameChart.setRendererListener(null);
            });
        }
    }

    /**
     * Safe to call repeatedly: each scrubber is attached and given the session only if it is not
     * already attached, and only the user scrubber is positioned immediately.
     */
    private void setupScrubber() {
        if (!userScrubber.isAttachedToChart()) {
            userScrubber.attachToChart(keyFrameChart);
            userScrubber.recordingSession = recordingSession;
            updateScrubberPosition();
        }

        if (!currentFrameScrubber.isAttachedToChart()) {
            currentFrameScrubber.attachToChart(keyFrameChart);
            currentFrameScrubber.recordingSession = recordingSession;
        }
    }

    /**
     * Used for axes with discrete allowed values. The picker gets the axis as its associated
     * object so onPickerValueChanged routes changes back to that axis.
     */
    private void showDiscreteValuesPicker(Integer currentValue, List<Double> constraintValues, AxisObject axisObject) {
        singleValuePicker.setVisibility(View.VISIBLE);
        activeOverlayView = singleValuePicker;
        singleValuePicker.setAssociatedObject(axisObject);
        singleValuePicker.setupForAxisAdjustment(currentValue.intValue(), axisObject, constraintValues);
    }

    /**
     * Distance picker for tracking axes; unlike the rotation picker it sets no explicit min/max
     * here.
     */
    private void showDistancePicker(double currentValue, AxisObject axisObject) {
        singleValuePicker.setVisibility(View.VISIBLE);
        activeOverlayView = singleValuePicker;
        singleValuePicker.setAssociatedObject(axisObject);
        singleValuePicker.setupForAxisAdjustment(currentValue, axisObject);
    }

    /**
     * Chooses an editor by the axis's easing support. For AllEqual axes one ease value applies to
     * the whole curve and is edited in the ease value picker. Other axes get the in/out slider
     * limited by the neighbouring key frames. Does nothing when no key frame is selected.
     */
    private void showEaseInOutTimePicker() {
        if (currentSelectedKeyframe != null) {
            if (currentSelectedKeyframe.axisObject.getMiddlewareAxis().easingSupport() == EasingSupport.AllEqual) {
                long keyFramesSpikes;
                // The first key frame only has an ease-out, so its value seeds the picker; any
                // other key frame shows its ease-in.
                if (currentSelectedKeyframe.indexOfKeyFrame == 0) {
                    keyFramesSpikes = currentSelectedKeyframe.getEaseOutFrames();
                } else {
                    keyFramesSpikes = currentSelectedKeyframe.getEaseInFrames();
                }

                // Range is zero to half the play duration, converted from milliseconds to seconds;
                // a play duration of 20000 gives a maximum of 10.0. onPickerValueChanged
                // multiplies the picked value by 1000 before turning it back into frames.
                easeValuePicker.setupWithParameters(RecordingSession.Parameter.EASE_IN_OUT,
                        0, recordingSession.getPlayDuration() / 2000.0d,
                        recordingSession.getPlayDurationToFrame(keyFramesSpikes) / 1000,
                        getResources().getString(R.string.setting_ease_in_out));
                easeValuePicker.setUnitText(R.string.seconds);
                easeValuePicker.setVisibility(View.VISIBLE);
                activeOverlayView = easeValuePicker;
            } else {
                // Takes the chart's last data set as the edited curve and finds the selected
                // entry's neighbours; the first entry has no previous and the last has no next.
                ILineDataSet easeInOutDataSet =
                        keyFrameChart.getLineData().getDataSetByIndex(
                                keyFrameChart.getLineData().getDataSetCount() - 1);
                int index = easeInOutDataSet.getEntryIndex(currentSelectedKeyframe);
                AxisEntry previousKeyframe = null;
                AxisEntry nextKeyframe = null;
                if (index > 0)
                    previousKeyframe = (AxisEntry) easeInOutDataSet.getEntryForIndex(index - 1);
                if (index < easeInOutDataSet.getEntryCount() - 1)
                    nextKeyframe = (AxisEntry) easeInOutDataSet.getEntryForIndex(index + 1);

                // A missing neighbour leaves its maximum at 0, and setPickingEaseInOut then
                // disables that side.
                long maxEaseInPlayDuration = 0;
                long maxEaseOutPlayDuration = 0;
                if (previousKeyframe != null) {
                    // Ease-in may span from where the previous key frame's ease-out ends up to
                    // this key frame, and ease-out from this key frame up to where the next one's
                    // ease-in starts, so eased ranges of neighbours cannot overlap.
                    maxEaseInPlayDuration = recordingSession.getPlayDurationBetweenFrames(
                            previousKeyframe.getXEasedOut(), currentSelectedKeyframe.getX());
                }
                if (nextKeyframe != null) {
                    maxEaseOutPlayDuration = recordingSession.getPlayDurationBetweenFrames(
                            currentSelectedKeyframe.getX(), nextKeyframe.getXEasedIn());
                }
                // The listener is disabled while maximums and current values are loaded, so
                // setting them does not fire onEaseInChanged or onEaseOutChanged, and it is
                // enabled again only at the end.
                easeInOutSliderView.disableListener();
                easeInOutSliderView.setMaxValues(maxEaseInPlayDuration, maxEaseOutPlayDuration);
                easeInOutSliderView.setPickingEaseInOut(previousKeyframe != null, nextKeyframe != null);
                if (previousKeyframe != null) {
                    easeInOutSliderView.setEaseInValue(recordingSession.getPlayDurationToFrame(
                            currentSelectedKeyframe.getEaseInFrames()));
                }
                if (nextKeyframe != null) {
                    easeInOutSliderView.setEaseOutValue(recordingSession.getPlayDurationToFrame(
                            currentSelectedKeyframe.getEaseOutFrames()));
                }
                easeInOutSliderView.setEaseInOutSliderListener(this);
                easeInOutSliderView.setVisibility(View.VISIBLE);
                easeInOutSliderView.setColour(easeInOutDataSet.getColor());
                activeOverlayView = easeInOutSliderView;
                easeInOutSliderView.enableListener();
            }
        }
    }

    private void showFinishedRecordingScreen() {
        Intent finishedActivity = new Intent(this, FinishedRecordingActivity.class);
        startActivity(finishedActivity);
    }

    private void showRotationPicker(double currentValue, int min, int max, AxisObject axisObject) {
        singleValuePicker.setVisibility(View.VISIBLE);
        activeOverlayView = singleValuePicker;
        singleValuePicker.setAssociatedObject(axisObject);
        singleValuePicker.setupForAxisAdjustment(currentValue, axisObject);
        singleValuePicker.setMinMax(min, max);
    }

    /**
     * Maps the axis's live value to chart y, then to pixels at the user scrubber's frame, so the
     * value label sits on the scrubber line. The target value, read from the curve at that frame,
     * is also shown only when the axis is not OFF, the two differ by more than 1, and the
     * current-frame scrubber matches the session's current frame. For example, target 45.0 and
     * actual 43.5 differ by 1.5, so both are shown.
     */
    private void showScrubberValueForAxis(AxisObject axisObject, float currentValue) {
        float yPixelForEntry = axisObject.scaleToChartValue(currentValue);
        MPPointD pixelPosition = keyFrameChart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(
                userScrubber.getTimelinePosition(), yPixelForEntry);
        float targetValue = axisObject.getValueAtFrameIndex(userScrubber.getTimelinePosition());
        boolean showTargetValues = axisObject.state != AxisObject.STATE.OFF &&
                Math.abs(targetValue - currentValue) > 1 &&
                currentFrameScrubber.getTimelinePosition() == recordingSession.getCurrentFrame();
        SyrpLogger.logKeyFrameActivity("showScrubberValueForAxis target %f actual %f show %b",
                targetValue, currentValue, showTargetValues);
        userScrubber.showValueForAxis(axisObject, pixelPosition, showTargetValues);
    }

    /**
     * Clears highlight and selection and reloads chart data without an active edit axis before
     * starting the preview, so the preview is drawn over unhighlighted curves.
     */
    private void startPreview() {
        keyFrameChart.clearHighlights();
        onNothingSelected();
        keyFrameChart.setChartData(false, false);
        recordingSession.startPreview();
    }

    /**
     * The active edit axis is reset only when more than one axis is listed; with a single axis it
     * stays selected during recording. The scrubbers and controls are refreshed after the session
     * starts so they reflect the recording state.
     */
    private void startRecording() {
        keyFrameChart.clearHighlights();
        onNothingSelected();
        if (axisListAdapter.getItemCount() > 1) {
            axisListAdapter.resetActiveEditorObject();
            keyFrameChart.setChartData(false, false);
        }
        recordingSession.startRecording();
        updateScrubberPosition();
        updateControls();
    }

    /**
     * Recomputes visibility of every toolbar and chart button from the session's allowed actions,
     * the active edit axis and the selected key frame. Nearly every event handler and callback
     * calls it, so it must stay cheap and must not change the selection.
     */
    private void updateControls() {
        boolean allowEditFrames = recordingSession.isAllowed(RecordingActions.ActionEditKeyFrames);
        if (currentDisplayMode == Constants.DisplayMode.DISPLAY_CAMERA) {
            repeatModeConfigureButton.setVisibility(View.INVISIBLE);
            shootingModeSelectionButton.setVisibility(View.INVISIBLE);
            settingsButton.setVisibility(View.INVISIBLE);
            deleteKeyFrameButton.setVisibility(View.GONE);
            addKeyframeButton.setVisibility(View.GONE);
            nextFrameButton.setVisibility(View.GONE);
            previousFrameButton.setVisibility(View.GONE);
        } else {
            // Adding needs permission to edit key frames, an active edit axis, and that axis's
            // consent for the frame under the user scrubber.
            boolean addKeyFrameAllowed = allowEditFrames &&
                    axisListAdapter.hasActiveEditAxis() &&
                    canAddKeyFrame(userScrubber.getTimelinePosition(),
                            axisListAdapter.getActiveEditAxis());
            boolean removeKeyFrameAllowed = false;
            boolean moveToKeyFrameAllowed;
            boolean editKeyFrameAllowed = false;
            repeatModeConfigureButton.setImageResource(recordingSession.getCurrentRepeatModeIcon(true));
            shootingModeSelectionButton.setImageResource(recordingSession.getCurrentShootingModeIcon(true));
            // Mode and settings buttons appear only when settings may be edited and no key frame
            // is selected. The repeat-mode button also needs video recording and the build flag,
            // and the frame-step buttons only appear in the stop-motion editor.
            if (recordingSession.isAllowed(RecordingActions.ActionEditSettings) && currentSelectedKeyframe == null) {
                boolean shouldShowRepeatMode = BuildConfig.VIDEO_REPEATS_ENABLED
                        && recordingSession.isVideoRecording();
                repeatModeConfigureButton.setVisibility(shouldShowRepeatMode ? View.VISIBLE : View.GONE);
                if (recordingSession.getUIEditorType() == UiEditorType.KeyFrameStopMotion) {
                    previousFrameButton.setVisibility(View.VISIBLE);
                    nextFrameButton.setVisibility(View.VISIBLE);
                } else {
                    previousFrameButton.setVisibility(View.GONE);
                    nextFrameButton.setVisibility(View.GONE);
                }
                shootingModeSelectionButton.setVisibility(View.VISIBLE);
                settingsButton.setVisibility(View.VISIBLE);
            } else if (!recordingSession.isAllowed(RecordingActions.ActionEditSettings)) {
                repeatModeConfigureButton.setVisibility(View.GONE);
                previousFrameButton.setVisibility(View.GONE);
                nextFrameButton.setVisibility(View.GONE);
                shootingModeSelectionButton.setVisibility(View.GONE);
                settingsButton.setVisibility(View.GONE);
            } else {
                repeatModeConfigureButton.setVisibility(View.GONE);
                previousFrameButton.setVisibility(View.GONE);
                nextFrameButton.setVisibility(View.GONE);
                shootingModeSelectionButton.setVisibility(View.GONE);
                settingsButton.setVisibility(View.GONE);
            }

            // Chart tap and drag highlighting follow the same permission, so key frames cannot be
            // selected while editing is forbidden.
            boolean highlightEnabled = recordingSession.isAllowed(RecordingActions.ActionEditKeyFrames);
            keyFrameChart.setHighlightPerTapEnabled(highlightEnabled);
            keyFrameChart.setHighlightPerDragEnabled(highlightEnabled);
            // Edit and delete are offered only when the selected entry still belongs to a chart
            // data set; canRemoveKeyFrame depends on that lookup.
            if (axisListAdapter.hasActiveEditAxis() &&
                    currentSelectedKeyframe != null &&
                    keyFrameChart.getData() != null &&
                    keyFrameChart.getData().getDataSetForEntry(currentSelectedKeyframe) != null) {
                removeKeyFrameAllowed = canRemoveKeyFrame();
                editKeyFrameAllowed = true;
            }

            addKeyframeButton.setVisibility(allowEditFrames && addKeyFrameAllowed ? View.VISIBLE : View.GONE);
            easeInOutKeyframeButton.setVisibility(allowEditFrames && editKeyFrameAllowed ? View.VISIBLE : View.GONE);
            deleteKeyFrameButton.setVisibility(allowEditFrames && removeKeyFrameAllowed ? View.VISIBLE : View.GONE);
            // Moving to a key frame is hidden when the user scrubber already sits on that key
            // frame's frame, or when the session forbids moving or jumping.
            moveToKeyFrameAllowed = recordingSession.isMovingOrJumpingToFrameAllowed() &&
                    currentSelectedKeyframe != null &&
                    currentSelectedKeyframe.frameNumber != recordingSession.getUserScrubberPosition();
            moveScrubberToKeyFrameButton.setVisibility(moveToKeyFrameAllowed ? View.VISIBLE : View.GONE);

            // Each action button is shown or disabled per its own recording action by the base
            // activity helper; the casts rely on these views being ImageViews in the layout.
            updateRecordingActionsButton(recordButton, recordingSession, RecordingActions.ActionStartRecording);
            updateRecordingActionsButton((ImageView) returnHomeButton, recordingSession, RecordingActions.ActionReturnHome);
            updateRecordingActionsButton(stopButton, recordingSession, RecordingActions.ActionStop);
            updateRecordingActionsButton((ImageView) playPreviewButton, recordingSession, RecordingActions.ActionStartPreview);
            updateRecordingActionsButton((ImageView) returnOnCurveButton, recordingSession, RecordingActions.ActionReturnOnCurve);
            updateRecordingActionsButton((ImageView) manualShutterButton, recordingSession, RecordingActions.ActionTriggerShutter);

            stopButton.setImageResource(recordingSession.getStopButtonResource());
            // The configure-axes button stays hidden; its click handler in onCreate is only
            // reachable if this value changes.
            int configureAxesVisible = View.GONE;

            configureAxesButton.setVisibility(configureAxesVisible);

            // With no axes the scrubbers are hidden and the no-devices message shows instead.
            // Otherwise each scrubber follows the session's rule for showing it and both are
            // repositioned.
            if (axisListAdapter.getItemCount() > 0) {
                if (recordingSession.shouldShowCurrentFrameScrubber()) {
                    currentFrameScrubber.show();
                } else {
                    currentFrameScrubber.hide();
                }

                if (recordingSession.shouldShowUserScrubber()) {
                    userScrubber.show();
                } else {
                    userScrubber.hide();
                }

                updateScrubberPosition();
                noDevicesConnectedMessage.setVisibility(View.GONE);
            } else {
                currentFrameScrubber.hide();
                userScrubber.hide();
                noDevicesConnectedMessage.setVisibility(View.VISIBLE);
            }
            currentFrameScrubber.updateUIState();
            // Chart dragging (moving key frames) follows the edit-key-frames permission.
            keyFrameChart.setDragEnabled(allowEditFrames);
        }
    }

    /**
     * When a recording exists and is not in progress, the session is stopped before the activity
     * closes.
     */
    @Override
    public void finish() {
        if (recordingSession.getRecording() != null && !recordingSession.isRecordingInProgress()) {
            recordingSession.stopRecording();
        }
        super.finish();
    }

    /**
     * When allowed actions change while recording, any selected key frame is deselected first, so
     * editing controls cannot stay tied to it.
     */
    @Subscribe
    public void onAllowedActionsChangedEvent(AllowedActionsChangedEvent event) {
        if (recordingSession.isRecordingInProgress() && currentSelectedKeyframe != null) {
            onNothingSelected();
        }
        updateControls();
    }

    /**
     * An axis state change rebuilds the list and chart through loadAxisData and refreshes the
     * toolbar.
     */
    @Subscribe
    public void onAxisChanged(AxisStateChangedEvent event) {
        loadAxisData();
        keyFrameToolBar.updateUI();
    }

    /**
     * Reloads chart data without rescaling, keeping the active edit axis highlighted if there is
     * one.
     */
    @Override
    public void onAxisDataNeedsUpdating() {
        keyFrameChart.setChartData(false, axisListAdapter.hasActiveEditAxis());
    }

    /**
     * Inactive axes are ignored. Tapping the already SELECTED axis switches it back to ON, but
     * only when more than one axis is listed, so a single axis cannot be deselected. Otherwise the
     * tapped axis becomes the only selected one: the y-axis renderer and label formatter switch to
     * it and the other axes are reset. The key-frame selection is always cleared.
     */
    @Override
    public void onAxisLineSelected(AxisObject currentSelectedAxisAdjustmentObject, int index, boolean fromUserInteraction) {
        if (currentSelectedAxisAdjustmentObject.isActive()) {
            if (currentSelectedAxisAdjustmentObject.state == AxisObject.STATE.SELECTED &&
                    axisListAdapter.getItemCount() > 1) {
                currentSelectedAxisAdjustmentObject.state = AxisObject.STATE.ON;
                axisListAdapter.notifyItemChanged(index);
            } else {
                keyFrameChart.getKeyFrameYAxisRenderer().currentSelectedAxisAdjustmentObject = currentSelectedAxisAdjustmentObject;
                axisListAdapter.resetActiveEditorObject();
                currentSelectedAxisAdjustmentObject.state = AxisObject.STATE.SELECTED;
                keyFrameChart.getAxisLeft().setValueFormatter(currentSelectedAxisAdjustmentObject.getValueFormatter());
                axisListAdapter.notifyItemChanged(index);
            }
            currentSelectedKeyframe = null;
            keyFrameToolBar.setCurrentEditKeyFrame(null, null);
            keyFrameToolBar.updateUI();
            setupAllAxisChart();
            keyFrameChart.setChartData(false, currentSelectedAxisAdjustmentObject.isSelected());
            updateControls();
            // Repeats the scrubber positioning 100 ms later on this thread's looper, after the
            // chart data change above.
            new Handler().postDelayed(() -> {
                updateScrubberPosition();
            }, 100);
        }
    }

    /**
     * Axis list taps are ignored while recording. The index is looked up again from the adapter
     * rather than taken from position.
     */
    @Override
    public void onAxisSelected(AxisObject axisObject, int position) {
        if (recordingSession.isRecordingInProgress()) {
            return;
        }
        onAxisLineSelected(axisObject, axisListAdapter.indexOfAxisObject(axisObject), true);
    }

    /**
     * Acts only when the session says an error should be shown. It closes any open picker and
     * leaves picker mode, stops the session's animation and shows a long Snackbar whose text is
     * chosen from the event's statuses.
     */
    @Subscribe
    public void onAxisStatusChanged(AxisStatusEvent event) {
        if (recordingSession.shouldShowError()) {
            if (activeOverlayView != null && activeOverlayView.getVisibility() == View.VISIBLE) {
                activeOverlayView.setVisibility(View.GONE);
                keyFrameToolBar.setValuePickerModeEnabled(false);
            }
            recordingSession.stopAnimation();
            int errorString = StringUtils.getErrorMessage(event.statuses);
            Snackbar snackbar = Snackbar.make(keyFrameChart, errorString, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    /**
     * The live value label goes on the user scrubber only when the current-frame scrubber is
     * hidden, key-frame editing is allowed and the axis is user-editable and active. In every
     * other case the current-frame scrubber's indicator for that axis is hidden.
     */
    @Subscribe
    public void onAxisValueChangedEvent(AxisValueChangedEvent event) {
        if (!currentFrameScrubber.isShowing() &&
                recordingSession.isAllowed(RecordingActions.ActionEditKeyFrames) &&
                event.axisAdjustmentObject.isUserEditable() &&
                event.axisAdjustmentObject.isActive()) {
            showScrubberValueForAxis(event.axisAdjustmentObject, event.currentValue);
        } else {
            currentFrameScrubber.hideValueIndicator(event.axisAdjustmentObject);
        }
    }

    /**
     * Back first closes an open overlay, leaves picker mode and accepts the system key frames for
     * all axes. Only when no overlay is visible does the default back handling run. The controls
     * are refreshed in both cases.
     */
    @Override
    public void onBackPressed() {
        if (activeOverlayView != null && activeOverlayView.getVisibility() == View.VISIBLE) {
            activeOverlayView.setVisibility(View.GONE);
            keyFrameToolBar.setValuePickerModeEnabled(false);
            keyFrameToolBar.updateUI();
            recordingSession.acceptSystemKeyFramesForAllAxis();
        } else {
            super.onBackPressed();
        }
        updateControls();
    }

    /**
     * Without a recording the activity finishes before any views are looked up, so the view fields
     * stay null; onPostCreate and onResume test the same condition before touching them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recordingSession = SyrpApplication.getInstance().getCurrentRecordingSession();
        if (recordingSession.getRecording() == null) {
            finish();
        } else {
            setContentView(R.layout.activity_keyframing);
            userScrubber = findViewById(R.id.keyframe_user_frame_scrubber);
            userScrubber.enableUserInteraction();
            userScrubber.setListener(this);

            currentFrameScrubber = (Scrubber) findById(R.id.keyframe_current_frame_scrubber);
            currentFrameScrubber.setCurrentFrameScrubber(true);

            axisListRecyclerView = findViewById(R.id.axis_adjustment_recycle_view);
            axisListRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            keyFrameChart = findViewById(R.id.all_axis_chart);
            // The chart's touch listener is kept as the chart's own key-frame touch listener type.
            chartTouchListener = (KeyFrameChartTouchListener) keyFrameChart.getOnTouchListener();

            addKeyframeButton = findViewById(R.id.axis_adjustment_add_keyframe);
            // Adds a key frame to the chart's last data set (the edited axis) at the user
            // scrubber's frame; nothing happens without an active edit axis.
            addKeyframeButton.setOnClickListener(view -> {
                if (axisListAdapter.hasActiveEditAxis()) {
                    keyFrameChart.addKeyframe(keyFrameChart.getLineData().getDataSetCount() - 1,
                            userScrubber.getTimelinePosition());
                    keyFrameChart.notifyDataSetChanged();
                    updateControls();
                }
            });

            deleteKeyFrameButton = findViewById(R.id.axis_adjustment_delete_keyframe);
            // Deleting needs both an active edit axis and a selected key frame; canRemoveKeyFrame
            // has already decided whether the button is visible.
            deleteKeyFrameButton.setOnClickListener(view -> {
                if (axisListAdapter.hasActiveEditAxis() && currentSelectedKeyframe != null) {
                    deleteHighlightedKeyFrame();
                }
            });

            easeInOutKeyframeButton = findViewById(R.id.axis_adjustment_keyframe_ease_in_out);
            easeInOutKeyframeButton.setOnClickListener(view -> showEaseInOutTimePicker());

            presetsButton = findViewById(R.id.keyframe_preset_selection);
            // The presets button is always hidden on this screen.
            presetsButton.setVisibility(View.GONE);

            timePickerView = findViewById(R.id.key_frame_time_picker_view);
            timePickerView.setPickerListener(this);

            singleValuePicker = findViewById(R.id.key_frame_single_value_picker_view);
            singleValuePicker.setPickerListener(this);

            easeValuePicker = findViewById(R.id.key_frame_ease_value_picker_view);
            easeValuePicker.setPickerListener(this);
            // The ease picker hides negative values; its range starts at 0 in
            // showEaseInOutTimePicker.
            easeValuePicker.setHideNegativeValues(true);

            configureAxesButton = findViewById(R.id.axis_adjustment_axes_configure);
            // Clears the active edit axis and reloads chart data before opening the axis state
            // screen, so returning shows no axis still highlighted.
            configureAxesButton.setOnClickListener(view -> {
                axisListAdapter.resetActiveEditorObject();
                setupAllAxisChart();
                keyFrameChart.setChartData(false, false);
                updateControls();
                Intent axisConfigIntent = new Intent(view.getContext(), AxisStateActivity.class);
                startActivity(axisConfigIntent);
            });

            repeatModeConfigureButton = findViewById(R.id.axis_adjustment_repeat_mode_configure);
            // These handlers use swipePickerView, which is assigned a few lines below; that works
            // because the lambdas run only on click, after onCreate has finished.
            repeatModeConfigureButton.setOnClickListener(view -> {
                swipePickerView.setData(recordingSession, RecordingSession.Parameter.REPEAT_MODE);
                swipePickerView.setVisibility(View.VISIBLE);
                activeOverlayView = swipePickerView;
            });

            shootingModeSelectionButton = findViewById(R.id.axis_adjustment_shooting_mode_selection);
            shootingModeSelectionButton.setOnClickListener(view -> {
                swipePickerView.setData(recordingSession, RecordingSession.Parameter.SHOOTING_MODE);
                swipePickerView.setVisibility(View.VISIBLE);
                activeOverlayView = swipePickerView;
            });

            swipePickerView = findViewById(R.id.key_frame_icon_picker_view);
            swipePickerView.setPickerListener(this);

            settingsButton = findViewById(R.id.axis_adjustment_additional_settings);
            settingsButton.setOnClickListener(view -> {
                startActivity(new Intent(view.getContext(), KeyFramingSettingsActivity.class));
            });

            recordButton = findViewById(R.id.advanced_keyframe_record_button);
            // Each recording action runs only when showActionWarningPopup returns false for it;
            // the same pattern guards shutter, preview, stop, home and return-on-curve.
            recordButton.setOnClickListener(view -> {
                if (!showActionWarningPopup(recordingSession, RecordingActions.ActionStartRecording)) {
                    startRecording();
                }
            });

            manualShutterButton = findById(R.id.advanced_keyframe_manual_shutter_button);
            manualShutterButton.setOnClickListener(view -> {
                if (!showActionWarningPopup(recordingSession, RecordingActions.ActionTriggerShutter)) {
                    recordingSession.triggerShutter();
                }
            });

            playPreviewButton = findViewById(R.id.advanced_keyframe_play_preview_button);
            playPreviewButton.setOnClickListener(view -> {
                if (!showActionWarningPopup(recordingSession, RecordingActions.ActionStartPreview)) {
                    startPreview();
                }
            });

            stopButton = findViewById(R.id.advanced_keyframe_stop_button);
            stopButton.setOnClickListener(view -> {
                if (!showActionWarningPopup(recordingSession, RecordingActions.ActionStop)) {
                    recordingSession.stopRecording();
                }
            });

            returnHomeButton = findViewById(R.id.advanced_keyframe_return_home);
            returnHomeButton.setOnClickListener(view -> {
                if (!showActionWarningPopup(recordingSession, RecordingActions.ActionReturnHome)) {
                    onReturnHomeClicked();
                }
            });

            returnOnCurveButton = findById(R.id.advanced_keyframe_return_on_curve);
            returnOnCurveButton.setOnClickListener(view -> {
                if (!showActionWarningPopup(recordingSession, RecordingActions.ActionReturnOnCurve)) {
                    recordingSession.returnOnCurve();
                }
            });

            displayToggle = findById(R.id.axis_adjustment_display_toggle);
            // The display toggle is given an empty click handler and hidden.
            displayToggle.setOnClickListener(v -> {});
            displayToggle.setVisibility(View.GONE);

            easeInOutSliderView = (EaseInOutSliderView) findById(R.id.key_frame_ease_in_out_slider_view);

            errorView = (ErrorView) findById(R.id.key_frame_error_view);
            noDevicesConnectedMessage = findById(R.id.keyframe_chart_no_devices_connected_text);
            // Tapping the no-devices message opens the connection screen.
            noDevicesConnectedMessage.setOnClickListener(v -> {
                startConnectionActivity(false);
            });

            moveScrubberToKeyFrameButton = findById(R.id.axis_adjustment_move_to_keyframe);
            // Moves the user scrubber and the session's user frame to the selected key frame,
            // repositions the scrubber views, then moves the device there.
            moveScrubberToKeyFrameButton.setOnClickListener(v -> {
                if (currentSelectedKeyframe != null) {
                    userScrubber.setTimelinePosition(currentSelectedKeyframe.frameNumber);
                    recordingSession.setUserScrubberFrame(currentSelectedKeyframe.frameNumber);
                    updateScrubberPosition();
                    recordingSession.moveToFrame(currentSelectedKeyframe.frameNumber);
                }
            });

            previousFrameButton = (ImageView) findById(R.id.keyframe_previous_frame);
            // Steps are relative to the session's current frame, not the user scrubber, and leave
            // range checks to the session; the toolbar is refreshed to show the new frame.
            previousFrameButton.setOnClickListener(v -> {
                this.recordingSession.moveToFrame(this.recordingSession.getCurrentFrame() - 1, false);
                this.keyFrameToolBar.updateUI();
            });

            nextFrameButton = (ImageView) findById(R.id.keyframe_next_frame);
            nextFrameButton.setOnClickListener(v -> {
                this.recordingSession.moveToFrame(this.recordingSession.getCurrentFrame() + 1, false);
                this.keyFrameToolBar.updateUI();
            });
        }
    }

    /**
     * Copies both scrubber positions from the session, then refreshes the toolbar and controls so
     * the move-to-key-frame button reflects the new user position.
     */
    @Subscribe
    public void onCurrentFrameChanged(CurrentFrameChangedEvent event) {
        currentFrameScrubber.setTimelinePosition(recordingSession.getCurrentFramePosition());
        userScrubber.setTimelinePosition(recordingSession.getUserScrubberPosition());
        keyFrameToolBar.updateUI();
        updateControls();
    }

    /**
     * When the selected key frame belongs to the event's axis, the axis's live value is written
     * into that key frame. Then the chart may rescale, edits are accepted, the device jumps to the
     * key frame and the scrubber follows, with a Snackbar to tell the user. Otherwise the curve is
     * searched from frame 0 for a frame carrying the live value, and the device jumps there only
     * if one is found.
     */
    @Subscribe
    public void onCurrentSpikeCleared(CurrentSpikeClearedEvent event) {
        AxisObject axisObject = event.getAxis();
        float currentValue = axisObject.getCurrentValue();
        if (currentSelectedKeyframe != null && currentSelectedKeyframe.axisObject.equals(axisObject)) {
            if (axisObject.updateEntryValue(currentSelectedKeyframe, currentValue, false)) {
                keyFrameChart.checkForAxisRescale(axisObject, currentSelectedKeyframe, true);
                keyFrameChart.notifyDataSetChanged();
                keyFrameToolBar.setCurrentEditKeyFrame(axisObject, currentSelectedKeyframe);
                axisObject.acceptSystemKeyFrames();
                recordingSession.jumpToFrame(currentSelectedKeyframe.frameNumber);
                userScrubber.setTimelinePosition(currentSelectedKeyframe.frameNumber);
                Snackbar.make(keyFrameChart, R.string.current_spike_keyframe_changed, Snackbar.LENGTH_LONG).show();
                updateScrubberPosition();
            }
        } else {
            Long targetFrameNumber = axisObject.findFrameForValue(currentValue, 0L);
            if (targetFrameNumber != null) {
                recordingSession.jumpToFrame(targetFrameNumber);
            }
        }
    }

    /**
     * Axis data is reloaded only for axis-type changes on devices belonging to the session. The
     * stop-motion warning is checked on every device event, since a matching device may have just
     * joined.
     */
    @Subscribe
    public void onDeviceChanged(DeviceChangedEvent event) {
        if (RecordingSession.getInstance().isDevicePartOfSession(event.syrpDevice)) {
            if (event.type == DeviceChangedEvent.Type.Axis) {
                loadAxisData();
                updateControls();
            }
        }
        checkStopMotionWarning();
    }

    @Override
    public boolean onEaseInChanged(long millis, boolean updateMiddleware) {
        return onEasingValueChanged(true, millis, updateMiddleware);
    }

    /**
     * Once easing is confirmed the device is sent back to the session's current frame, which the
     * eased curve may have moved.
     */
    @Override
    public void onEaseOkButtonClicked() {
        recordingSession.jumpToCurrentFrame();
    }

    @Override
    public boolean onEaseOutChanged(long millis, boolean updateMiddleware) {
        return onEasingValueChanged(false, millis, updateMiddleware);
    }

    @Override
    public void onEntryDragFinished(Entry entry) {
        keyFrameToolBar.setCurrentEditKeyFrame(axisListAdapter.getActiveEditAxis(), entry);
        if (axisListAdapter.getActiveEditAxis() != null) {
            axisListAdapter.getActiveEditAxis().acceptSystemKeyFrames();
        }
    }

    @Override
    public void onEntryDragged(Entry entry) {
        keyFrameToolBar.setCurrentEditKeyFrame(axisListAdapter.getActiveEditAxis(), entry);
    }

    @Subscribe
    public void onFirmwareStateChanged(FirmwareStateChangedEvent event) {
        if (cannotPerformRecordingSetup()) {
            errorView.set(R.string.firmware_update_required_error_title, R.string.firmware_update_required_error_message);
            errorView.setAction(R.string.update_now, view -> startConnectionActivity(true), true);
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyFrameParameterClicked(AxisObject axisObject, Entry keyFrame, boolean isTimeParameter) {
        if (activeOverlayView != null && activeOverlayView.getVisibility() == View.VISIBLE) {
            onBackPressed();
        }
        if (!recordingSession.isAllowed(RecordingActions.ActionEditKeyFrames)) {
            return false;
        }
        if (isTimeParameter) {
            // The entry must still be in the chart data; otherwise nothing opens, though picker
            // mode is still enabled below.
            ILineDataSet dataSet = keyFrameChart.getData().getDataSetForEntry(keyFrame);
            if (dataSet != null && dataSet.getEntryIndex(keyFrame) != -1) {
                int index = dataSet.getEntryIndex(keyFrame);
                long minimum = 0;
                long maximum;
                long minimumTime = 0;
                long maximumTime;
                // Frame bounds keep two frames of space from each neighbour: with neighbours at
                // frames 10 and 50 the range is 12 to 48. The last key frame may reach the end
                // frame index, and the first may start at frame 0.
                if (index != 0) {
                    Entry lastEntry = dataSet.getEntryForIndex(index - 1);
                    minimum = (long) (lastEntry.getX() + 2);
                    minimumTime = recordingSession.getPlayTimeForFrameNumber(lastEntry.getX() + 2);
                    if (index != dataSet.getEntryCount() - 1) {
                        Entry nextEntry = dataSet.getEntryForIndex(index + 1);
                        maximum = (long) (nextEntry.getX() - 2);
                        maximumTime = recordingSession.getPlayTimeForFrameNumber(nextEntry.getX() - 2);
                    } else {
                        maximum = recordingSession.getEndFrameIndex();
                        maximumTime = recordingSession.getPlayTimeForFrameNumber(recordingSession.getEndFrameIndex());
                    }
                } else {
                    Entry nextEntry = dataSet.getEntryForIndex(index + 1);
                    maximum = (long) (nextEntry.getX() - 2);
                    maximumTime = recordingSession.getPlayTimeForFrameNumber(nextEntry.getX() - 2);
                }
                // Stop motion edits the frame number in the 1-based frame picker, so the range 12
                // to 48 is shown as 13 to 49. Other editors edit play time in the time picker,
                // between the play times of the same frame bounds.
                if (recordingSession.getUIEditorType() == UiEditorType.KeyFrameStopMotion) {
                    singleValuePicker.setAssociatedObject(RecordingSession.Parameter.KEY_FRAME);
                    singleValuePicker.setMinMax(minimum + 1, maximum + 1); // Convert to frame numbering starting at 1
                    singleValuePicker.setCurrentValue((long) (keyFrame.getX() + 1)); // Convert to frame numbering starting at 1
                    singleValuePicker.setVisibility(View.VISIBLE);
                    singleValuePicker.setBackgroundColor(getResources().getColor(R.color.transparent_black));
                    singleValuePicker.setDescription(R.string.stop_motion_keyframe_frame_editing_picker_info);
                    singleValuePicker.setUnitText(R.string.frame);
                    activeOverlayView = singleValuePicker;
                } else {
                    long currentValue = recordingSession.getPlayTimeForFrameNumber(keyFrame.getX());
                    timePickerView.setAssociatedObject(keyFrame);
                    timePickerView.setMinMax(minimumTime, maximumTime);
                    timePickerView.setCurrentTime(Duration.millis((currentValue)));
                    timePickerView.setVisibility(View.VISIBLE);
                    timePickerView.setShowFractionalSeconds(true);
                    timePickerView.setBackgroundColor(getResources().getColor(R.color.transparent_black));
                    timePickerView.setDescription(R.string.keyframe_time_description);
                    timePickerView.ensureSelection();
                    activeOverlayView = timePickerView;
                }
            }
        } else {
            // Value pickers are chosen by axis class. Pan and tilt share the rotation picker with
            // integer limits from the axis constraints, and the ISO axis uses its discrete value
            // list. Other axis types open no picker.
            if (axisObject instanceof TrackingAxis) {
                showDistancePicker(axisObject.getChartValueFormatted(keyFrame), axisObject);
            } else if (axisObject instanceof PanningAxis) {
                showRotationPicker(axisObject.getChartValueFormatted(keyFrame),
                        (int) axisObject.getConstraintsMin(),
                        (int) axisObject.getConstraintsMax(),
                        axisObject);
            } else if (axisObject instanceof TiltingAxis) {
                showRotationPicker(axisObject.getChartValueFormatted(keyFrame),
                        (int) axisObject.getConstraintsMin(),
                        (int) axisObject.getConstraintsMax(),
                        axisObject);
            } else if (axisObject instanceof ISOAxis) {
                Float currentValue = axisObject.getChartValueFormatted(keyFrame);
                List<Double> constraintValues = ((ISOAxis) axisObject).getDiscreteValues();
                showDiscreteValuesPicker(currentValue.intValue(), constraintValues, axisObject);
            }
        }
        keyFrameToolBar.setValuePickerModeEnabled(true);
        return true;
    }

    @Subscribe
    public void onKeyFramesChangedEvent(KeyFramesChangedEvent event) {
        keyFrameChart.onKeyFramesChanged(event);
        keyFrameToolBar.updateUI();
    }

    @Override
    public void onNothingSelected() {
        if (currentSelectedKeyframe != null) {
            currentSelectedKeyframe = null;
            keyFrameToolBar.onKeyFrameDeselected();
        } else if (axisListAdapter.hasActiveEditAxis() &&
                !keyFrameChart.ignoreNothingSelected && axisListAdapter.getItemCount() > 1) {
            if (axisListAdapter.getActiveEditAxis() != null) {
                onAxisLineSelected(axisListAdapter.getActiveEditAxis(), axisListAdapter.getActiveEditAxisIndex(), true);
            }
        }
        keyFrameChart.ignoreNothingSelected = false;
        updateControls();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (axisListAdapter.getItemCount() > 0) {
            PresetsManager.getInstance().saveAsMostRecentSetup(recordingSession, recordingSession.getUIEditorType());
        }
    }

    @Override
    public void onPickerOkButtonClicked(Picker picker, Object attachedObject) {
        picker.dismiss();
        keyFrameToolBar.setValuePickerModeEnabled(false);
        if (picker instanceof TimeValuePicker) {
            // The time picker's key frame is pushed to the middleware with commit true; the live
            // updates used false.
            if (attachedObject instanceof AxisEntry && currentSelectedKeyframe != null) {
                AxisEntry keyframe = (AxisEntry) attachedObject;
                keyframe.axisObject.updateMiddlewareKeyFrame(keyframe, true);
                currentSelectedKeyframe = keyframe;
            }
            if (currentSelectedKeyframe != null) {
                keyFrameChart.onEntryDragEnd(currentSelectedKeyframe);
            }
            recordingSession.acceptSystemKeyFramesForAllAxis();
        } else if (picker instanceof SwipePickerView) {
            ((SwipePickerView) picker).saveNewValue();
            for (AxisObject axisObject : axisListAdapter.getAxes()) {
                axisObject.acceptSystemKeyFrames();
            }
            checkStopMotionWarning();
        } else if (picker instanceof EaseValuePicker) {
            recordingSession.acceptSystemKeyFramesForAllAxis();
            recordingSession.jumpToCurrentFrame();
        } else if (picker instanceof SingleValuePicker) {
            // A picked frame of 13 becomes x 12 in the 0-based chart.
            if (attachedObject == RecordingSession.Parameter.KEY_FRAME) {
                currentSelectedKeyframe.setX((float)(singleValuePicker.getCurrentValue() - 1)); // Don't forget to convert from frame numbering starting at 1
                currentSelectedKeyframe.axisObject.updateMiddlewareKeyFrame(currentSelectedKeyframe, false);
                if (currentSelectedKeyframe != null) {
                    keyFrameChart.onEntryDragEnd(currentSelectedKeyframe);
                }
                recordingSession.acceptSystemKeyFramesForAllAxis();
            } else if (attachedObject == RecordingSession.Parameter.FRAME_COUNT) {
                // The frame count is applied only here, on confirmation; the live handler leaves
                // it alone.
                recordingSession.setFrameCount((long) singleValuePicker.getCurrentValue());
            } else if (attachedObject == RecordingSession.Parameter.CURRENT_FRAME) {
                recordingSession.moveToFrame((long) (singleValuePicker.getCurrentValue() - 1), false); // Don't forget the offset of 1!!
            } else {
                // An axis value picker has already updated the entry live, so only the chart's
                // drag-end handling runs here.
                keyFrameChart.onEntryDragEnd(currentSelectedKeyframe);
            }
        }
        recordingSession.finaliseDurations();
        updateControls();
        updateScrubberPosition();
        keyFrameToolBar.updateUI();
    }

    @Override
    public boolean onPickerValueChanged(Picker picker, Object attachedObject) {
        boolean success = true;
        if (picker instanceof TimeValuePicker) {
            TimeValuePicker timePicker = (TimeValuePicker) picker;
            if (attachedObject instanceof AxisEntry && currentSelectedKeyframe != null) {
                AxisEntry keyframe = (AxisEntry) attachedObject;
                long playTimeValue = timePicker.getCurrentTime();
                float previousFrameNumber = keyframe.getX();
                // Converts the picked play time to a frame. If the middleware refuses the
                // uncommitted update, the old frame is restored. The picker is then reset to the
                // exact time of the key frame's frame, which snaps it to whole frames, and the
                // axis is driven to the curve's value at the session's current frame for a live
                // preview.
                keyframe.setX(recordingSession.getFrameCountForDuration(playTimeValue));
                if (!keyframe.axisObject.updateMiddlewareKeyFrame(keyframe, false)) {
                    success = false;
                    keyframe.setX(previousFrameNumber);
                }
                picker.setAssociatedObject(keyframe);
                currentSelectedKeyframe = keyframe;
                timePicker.setCurrentTime(Duration.millis(recordingSession.getPlayTimeForFrameNumber(keyframe.getX())));
                float targetValue = keyframe.axisObject.getValueAtFrameIndex(recordingSession.getCurrentFrame());
                keyframe.axisObject.moveToTargetValue(targetValue);

                keyFrameChart.postInvalidate();
            } else {
                if (picker.getParameter() != null) {
                    success = recordingSession.setValueForParameter(picker.getParameter(), timePicker.getCurrentTime());
                }
            }
            // A shorter recording can leave the user scrubber past the last frame. For example,
            // with 100 frames and the scrubber at 120, it is moved to the end frame index.
            if (userScrubber.getTimelinePosition() >= recordingSession.getFrameCount()) {
                userScrubber.setTimelinePosition(recordingSession.getEndFrameIndex());
            }
        } else if (picker instanceof EaseValuePicker) {
            // The picked seconds become milliseconds and then frames. AllEqual easing is stored as
            // ease-in on the last key frame and ease-out on the first, and success needs both
            // middleware updates to pass.
            long keyFrames = recordingSession.getFrameCountForDuration(Math.round(picker.currentValue * 1000.0));
            AxisEntry lastKeyFrame = currentSelectedKeyframe.axisObject.getLastEntry();
            AxisEntry firstKeyFrame = currentSelectedKeyframe.axisObject.getFirstEntry();
            lastKeyFrame.setEaseInFrames(keyFrames);
            firstKeyFrame.setEaseOutFrames(keyFrames);
            success = currentSelectedKeyframe.axisObject.updateMiddlewareKeyFrame(lastKeyFrame, true, ConstrainingLevel.Easing);
            if (!currentSelectedKeyframe.axisObject.updateMiddlewareKeyFrame(firstKeyFrame, true, ConstrainingLevel.Easing)) {
                success = false;
            }
        } else {
            if (attachedObject instanceof AxisObject && currentSelectedKeyframe != null) {
                AxisObject axisObject = (AxisObject) attachedObject;
                // Axis values are rounded to whole numbers before being written into the selected
                // key frame. On success the chart may rescale and the axis moves to the curve's
                // value at the current frame.
                int currentValue = (int) Math.round(picker.getCurrentValue());
                success = axisObject.updateEntryValue(currentSelectedKeyframe, currentValue, false);
                if (success) {
                    keyFrameChart.checkForAxisRescale(axisObject, currentSelectedKeyframe, false);
                    keyFrameChart.notifyDataSetChanged();
                    keyFrameToolBar.setCurrentEditKeyFrame(axisObject, currentSelectedKeyframe);
                    float targetValue = axisObject.getValueAtFrameIndex(recordingSession.getCurrentFrame());
                    axisObject.moveToTargetValue(targetValue);
                }
            }
            if (attachedObject instanceof RecordingSession.Parameter) {
                if (attachedObject == RecordingSession.Parameter.KEY_FRAME) {
                    // Converts the 1-based frame back to 0-based and restores the previous frame
                    // if the middleware refuses the uncommitted update.
                    float previousFrameNumber = currentSelectedKeyframe.getX();
                    currentSelectedKeyframe.setX((float) (singleValuePicker.getCurrentValue() - 1)); // Don't forget to convert from frame numbering starting at 1
                    if (!currentSelectedKeyframe.axisObject.updateMiddlewareKeyFrame(currentSelectedKeyframe, false)) {
                        currentSelectedKeyframe.setX(previousFrameNumber);
                        success = false;
                    }
                    keyFrameChart.postInvalidate();
                } else if (attachedObject == RecordingSession.Parameter.FRAME_COUNT) {
                    // The frame count is only applied once the picker is confirmed
                } else if (attachedObject == RecordingSession.Parameter.CURRENT_FRAME) {
                    // The current-frame picker moves the device live, converting the 1-based value
                    // to a 0-based frame.
                    recordingSession.moveToFrame((long) (singleValuePicker.getCurrentValue() - 1), false); // Don't forget to offset current frame by 1
                } else {
                    keyFrameChart.setChartData(true, axisListAdapter.hasActiveEditAxis());
                }
            }
        }
        updateControls();
        keyFrameToolBar.updateUI();
        return success;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (recordingSession.getRecording() != null) {
            keyFrameToolBar = (KeyFrameToolBar) toolbar;
            keyFrameToolBar.setRecordingSession(recordingSession);
            keyFrameToolBar.setListener(this);
            keyFrameToolBar.setChart(keyFrameChart);
            loadAxisData();
        }
    }

    @Override
    public boolean onRecordingParameterClicked(RecordingSession session, RecordingSession.Parameter parameter) {
        session.finaliseDurations();
        boolean paramClickedAllowed = session.isAllowed(RecordingActions.ActionEditSettings);
        if (paramClickedAllowed) {
            if (parameter == RecordingSession.Parameter.FRAME_COUNT) {
                singleValuePicker.setAssociatedObject(RecordingSession.Parameter.FRAME_COUNT);
                // The frame count can be anything from 1 upward; it is applied only in
                // onPickerOkButtonClicked.
                singleValuePicker.setMinMax(1.0, Long.MAX_VALUE);
                singleValuePicker.setCurrentValue(session.getFrameCount());
                singleValuePicker.setVisibility(View.VISIBLE);
                singleValuePicker.setBackgroundColor(getResources().getColor(R.color.transparent_black));
                singleValuePicker.setDescription(R.string.stop_motion_total_frames_picker_info);
                singleValuePicker.setUnitText(R.string.frame);
                activeOverlayView = singleValuePicker;
            } else if (parameter == RecordingSession.Parameter.CURRENT_FRAME) {
                singleValuePicker.setAssociatedObject(RecordingSession.Parameter.CURRENT_FRAME);
                // With an end frame index of 99 the picker offers frames 1 to 100 and shows the
                // current frame plus one.
                singleValuePicker.setMinMax(1.0, session.getEndFrameIndex() + 1); // Account for 0 based indexing
                singleValuePicker.setCurrentValue(session.getCurrentFrame() + 1); // Account for 0 based indexing
                singleValuePicker.setVisibility(View.VISIBLE);
                singleValuePicker.setBackgroundColor(getResources().getColor(R.color.transparent_black));
                singleValuePicker.setDescription(R.string.stop_motion_current_frame_picker_info);
                singleValuePicker.setUnitText(R.string.frame);
                activeOverlayView = singleValuePicker;
            } else {
                // Any other parameter is edited in the time picker, and only this branch enables
                // the toolbar's picker mode.
                timePickerView.setupForRecordingSessionAdjustment(session, parameter);
                timePickerView.setVisibility(View.VISIBLE);
                keyFrameToolBar.setValuePickerModeEnabled(true);
                activeOverlayView = timePickerView;
            }
        }
        return paramClickedAllowed;
    }

    @Subscribe
    public void onRecordingParametersChangedEvent(RecordingParameterChangedEvent event) {
        keyFrameToolBar.updateUI();
        userScrubber.setTimelinePosition(recordingSession.getCurrentFrame());
        updateScrubberPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recordingSession.getRecording() != null) {
            axisListAdapter.filterForActiveAxis();
            keyFrameChart.setChartData(true, axisListAdapter.hasActiveEditAxis());
            if (!recordingSession.isRecordingInProgress()) {
                if (getIntent().hasExtra(INTENT_EXTRA_SET_SCRUBBER_TO_HOME_ON_START)) {
                    userScrubber.setTimelinePosition(0);
                    getIntent().removeExtra(INTENT_EXTRA_SET_SCRUBBER_TO_HOME_ON_START);
                } else {
                    userScrubber.setTimelinePosition(recordingSession.getCurrentFrame());
                }
                currentFrameScrubber.setTimelinePosition(recordingSession.getCurrentFrame());
                updateScrubberPosition();
            }
            updateControls();
        }
    }

    @Override
    public void onScrubberDragEnd() {
        keyFrameToolBar.endScrubberTimeMode();
    }

    @Override
    public boolean onScrubberDragged(float delta) {
        float viewX = delta + (userScrubber.getWidth() / 2);
        MPPointD touchPoint = keyFrameChart.getValuesByTouchPoint(viewX, 0, YAxis.AxisDependency.LEFT);
        if (recordingSession.isMovingOrJumpingToFrameAllowed()) {
            SyrpLogger.logKeyFrameActivity("Scrubber new timeline position: " + touchPoint.x);
            userScrubber.setTimelinePosition((long) touchPoint.x);
            moveAxisToScrubberPosition();
            keyFrameToolBar.showScrubberTime(userScrubber);
        }
        keyFrameChart.clearHighlights();
        if (currentSelectedKeyframe != null) {
            currentSelectedKeyframe = null;
            keyFrameToolBar.onKeyFrameDeselected();
        }
        return recordingSession.isMovingOrJumpingToFrameAllowed();
    }

    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {
        currentSelectedKeyframe = (AxisEntry) entry;
        ILineDataSet dataSet = keyFrameChart.getData().
                getDataSetByIndex(highlight.getDataSetIndex());
        updateControls();
        keyFrameToolBar.setCurrentEditKeyFrame(axisListAdapter.getActiveEditAxis(), entry);
    }

    @Override
    public void onAxisLongClicked(AxisObject axisObject, int position) {

    }


    @Override
    public void updateScrubberPosition() {
        // Update the scrubber indicator position
        float lowestVisibleX = keyFrameChart.getLowestVisibleX();
        float dataRangeSpanX = keyFrameChart.getHighestVisibleX() - keyFrameChart.getLowestVisibleX();
        float currentScrubberFractionX = ((float)this.currentFrameScrubber.getTimelinePosition() - lowestVisibleX) / dataRangeSpanX;
        float userScrubberFractionX = ((float)this.userScrubber.getTimelinePosition() - lowestVisibleX) / dataRangeSpanX;
        float scrubberViewX = keyFrameChart.getContentRect().left + (keyFrameChart.getContentRect().width() * userScrubberFractionX);
        this.userScrubber.setScrubberViewPosition(scrubberViewX);
        SyrpLogger.logKeyFrameActivity("ScrubberViewPosition updateScrubberPosition frame index %f X %f", (float) this.userScrubber.getTimelinePosition(), scrubberViewX);
        this.currentFrameScrubber.setScrubberViewPosition(keyFrameChart .getContentRect().left + (keyFrameChart.getContentRect().width() * currentScrubberFractionX));
    }
}
