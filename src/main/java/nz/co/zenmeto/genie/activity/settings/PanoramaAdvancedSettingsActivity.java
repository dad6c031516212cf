/*
 * Shows the panorama extra settings as a grid and edits each one through full-screen picker
 * overlays stacked on the activity's root view. Tapping a row loads one picker from the recording
 * session or the panorama controller and makes it visible. Confirming calls
 * onPickerOkButtonClicked, which hides every overlay, writes the value back and rebuilds the grid
 * through setAdapterData. Back presses go through hideAllPickers, so an open picker is saved and
 * closed before the activity itself can close. The pickers are built in onCreate and must exist
 * before any grid or back callback reaches them.
 */
package nz.co.zenmeto.genie.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.GridPagerActivity;
import nz.co.zenmeto.genie.object.GridItemInterface;
import nz.co.zenmeto.genie.object.controller.PanoramaControllerObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.object.setting.SettingItem;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.view.picker.Picker;
import nz.co.zenmeto.genie.view.picker.SwipePickerView;
import nz.co.zenmeto.genie.view.picker.time.TimeValuePicker;
import nz.co.zenmeto.genie.view.picker.value.SingleValuePicker;

public class PanoramaAdvancedSettingsActivity extends GridPagerActivity implements Picker.Listener {

    /**
     * Controller singleton taken in onCreate. setAdapterData reads its current values for the row
     * labels, and the time picker writes the move-shoot delay back to it.
     */
    private PanoramaControllerObject panorama;

    private SwipePickerView swipePicker;
    private SingleValuePicker valuePicker;
    private TimeValuePicker timePickerView;

    /**
     * Closes the first overlay that is not INVISIBLE, checked in the order swipe, time, value, and
     * returns whether one was found. A picker set to GONE also counts as open. With saveValue true
     * it first saves through onPickerOkButtonClicked, which already hides every overlay. With
     * false it only hides, which is how onPickerOkButtonClicked itself calls it.
     */
    private boolean hideAllPickers(boolean saveValue) {
        if (swipePicker.getVisibility() != View.INVISIBLE) {
            if (saveValue) {
                onPickerOkButtonClicked(swipePicker, swipePicker.getAssociatedObject());
            }
            swipePicker.setVisibility(View.INVISIBLE);
            return true;
        }

        if (timePickerView.getVisibility() != View.INVISIBLE) {
            if (saveValue) {
                onPickerOkButtonClicked(timePickerView, timePickerView.getAssociatedObject());
            }
            timePickerView.setVisibility(View.INVISIBLE);
            return true;
        }

        if (valuePicker.getVisibility() != View.INVISIBLE) {
            if (saveValue) {
                onPickerOkButtonClicked(valuePicker, valuePicker.getAssociatedObject());
            }
            valuePicker.setVisibility(View.INVISIBLE);
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // The normal back handling runs only when no overlay was open. Otherwise back just
        // confirms and closes the visible picker.
        if (!hideAllPickers(true)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        panorama = PanoramaControllerObject.getInstance();

        // Each picker fills the root view with MATCH_PARENT and starts INVISIBLE, so it covers the
        // grid only while shown. Each reports back to this activity as its Picker.Listener.
        swipePicker = new SwipePickerView(this);
        FrameLayout.LayoutParams pickerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        swipePicker.setVisibility(View.INVISIBLE);
        swipePicker.setBackgroundColor(getResources().getColor(R.color.syrp_bg));
        rootView.addView(swipePicker, pickerParams);
        swipePicker.setPickerListener(this);

        timePickerView = new TimeValuePicker(this);
        timePickerView.setVisibility(View.INVISIBLE);
        timePickerView.setBackgroundColor(getResources().getColor(R.color.syrp_bg));
        rootView.addView(timePickerView, pickerParams);
        timePickerView.setPickerListener(this);

        valuePicker = new SingleValuePicker(this);
        valuePicker.setVisibility(View.INVISIBLE);
        valuePicker.setBackgroundColor(getResources().getColor(R.color.syrp_bg));
        rootView.addView(valuePicker, pickerParams);
        valuePicker.setPickerListener(this);
    }

    @Override
    protected String getTopButtonTitle() {
        return null;
    }

    @Override
    protected int getTopButtonIcon() {
        return 0;
    }

    @Override
    protected String getBottomButtonTitle() {
        return null;
    }

    @Override
    protected boolean needCheckUiEditorType() {
        return true;
    }


    @Override
    protected void onTopButtonClicked() { }

    @Override
    protected void onBottomButtonClicked() { }

    @Override
    protected boolean showTopButton() {
        return false;
    }

    @Override
    protected boolean showBottomButton() {
        return false;
    }

    @Override
    protected void onGridItemLongItemClicked(GridItemInterface giInterface) {
    }

    @Override
    protected void onGridItemClicked(GridItemInterface giInterface) {
        // Every row is built by setAdapterData as a SettingItem, so the cast holds. The setting
        // type chooses which overlay to fill and show.
        SettingItem settingItem = (SettingItem) giInterface;
        switch (settingItem.settingType) {

            case PANORAMA_ASPECT_RATIO:
                swipePicker.setData(recordingSession, RecordingSession.Parameter.PANORAMA_ASPECT_RATIO);
                // The swipe picker is tagged with the setting type so that hideAllPickers can hand
                // the same tag back when saving on back.
                swipePicker.setAssociatedObject(settingItem.settingType);
                swipePicker.setVisibility(View.VISIBLE);
                break;

            case PANORAMA_CAMERA_SENSOR_SIZE:
                swipePicker.setData(recordingSession, RecordingSession.Parameter.PANORAMA_SENSOR);
                swipePicker.setAssociatedObject(settingItem.settingType);
                swipePicker.setVisibility(View.VISIBLE);
                break;

            // The time picker is filled from the panorama controller rather than the recording
            // session. It is tagged with MSD_TIME, which sends the save in onPickerOkButtonClicked
            // to the controller's move-shoot delay.
            case PANORAMA_MOVE_SHOOT_DELAY: {
                timePickerView.setTitle(R.string.move_shoot_delay);
                timePickerView.setAssociatedObject(RecordingSession.Parameter.MSD_TIME);
                timePickerView.setShowFractionalSeconds(true);
                timePickerView.setCurrentTime(panorama.moveShootDelay());
                // The delay may not exceed the interval minus the shutter signal. For example, an
                // interval of 5 with a shutter signal of 1 caps it at 4, so delay plus signal
                // never exceed the interval.
                double max = recordingSession.getValueForParameter(RecordingSession.Parameter.INTERVAL) - recordingSession.getShutterSignal();
                timePickerView.setMinMax(Constants.MINIMUM_MSD_TIME, max);
                timePickerView.ensureSelection();
                timePickerView.setDescription(R.string.parameter_move_shoot_delay_description_max_exceeded);
                timePickerView.setVisibility(View.VISIBLE);
                break;
            }

            case PANORAMA_SHOOTING_PRIORITY:
                swipePicker.setData(recordingSession, RecordingSession.Parameter.PANORAMA_SHOOTING_PRIORITY);
                swipePicker.setAssociatedObject(settingItem.settingType);
                swipePicker.setDescription(R.string.panorama_start_recording_position_info);
                swipePicker.setVisibility(View.VISIBLE);
                break;

            // The same time picker is reused for HDR. The save takes the HDR branch only when the
            // picker's associated object is Parameter.HDR.
            case HDR:
                timePickerView.setupForRecordingSessionAdjustment(recordingSession, RecordingSession.Parameter.HDR);
                timePickerView.setTitle(R.string.long_exposure_picker_title);
                timePickerView.setMinMax(0, 43200000);
                timePickerView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onPickerValueChanged(Picker picker, Object newValue) {
        return true;
    }

    @Override
    public void onPickerOkButtonClicked(Picker picker, Object associatedObject) {
        // All overlays are hidden first, so the hideAllPickers(false) call at the end finds none
        // open and returns without doing anything.
        valuePicker.setVisibility(View.INVISIBLE);
        timePickerView.setVisibility(View.INVISIBLE);
        swipePicker.setVisibility(View.INVISIBLE);

        // A swipe picker stores its own selection via saveNewValue, and a time picker is written
        // here according to its Parameter tag. Any other picker, or a time picker without a
        // Parameter tag, saves nothing.
        if (picker instanceof SwipePickerView) {
            swipePicker.saveNewValue();
        } else if (picker instanceof TimeValuePicker && associatedObject instanceof RecordingSession.Parameter) {

            if ((RecordingSession.Parameter)associatedObject == RecordingSession.Parameter.HDR) {
                // The int cast drops any fractional part of the picked time.
                recordingSession.setCurrentHDR((int) timePickerView.getCurrentTime());
            } else {
                // Every Parameter other than HDR is treated as the move-shoot delay; the
                // move-shoot delay row tags the picker with MSD_TIME.
                panorama.setMoveShootDelay(timePickerView.getCurrentTime());
            }
        }

        // Rebuilding the grid puts the values just saved into the row labels.
        setAdapterData();
        hideAllPickers(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.extra_settings);
    }

    @Override
    protected void setAdapterData() {
        // Rebuilds the rows from scratch on each call, so repeated calls never duplicate entries.
        // The HDR row is added only when the recording session allows it, giving four or five
        // rows.
        gridPageList.clear();
        gridPageList.add(new SettingItem(getString(R.string.camera_crop_sensor), StringUtils.getSensorName(panorama.imageSensorFormat()), SettingItem.SettingType.PANORAMA_CAMERA_SENSOR_SIZE));
        gridPageList.add(new SettingItem(getString(R.string.setting_move_shoot_delay), StringUtils.getPanoramaMoveShootDelayString(panorama.moveShootDelay()), SettingItem.SettingType.PANORAMA_MOVE_SHOOT_DELAY));

        gridPageList.add(new SettingItem(getString(R.string.setting_panorama_shooting_priority), StringUtils.getShootingPriorityName(panorama.recordingOrder()), SettingItem.SettingType.PANORAMA_SHOOTING_PRIORITY));

        gridPageList.add(new SettingItem(getString(R.string.aspect_ratio), StringUtils.getAspectRatioName(panorama.aspectRatio()), SettingItem.SettingType.PANORAMA_ASPECT_RATIO));

        if (recordingSession.shouldShowHDRSetting()) {
            gridPageList.add(new SettingItem(getString(R.string.long_exposure_picker_title), recordingSession.getValueStringForParameter(RecordingSession.Parameter.HDR), SettingItem.SettingType.HDR));
        }

        // While no adapter is attached, the list is refilled without any change notification.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
