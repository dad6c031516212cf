/*
 * Shows the turntable extra settings as a grid and edits each one through full-screen picker
 * overlays stacked on the root view. Tapping a row loads one picker from the recording session and
 * shows it. Confirming calls onPickerOkButtonClicked, which writes the value to the turntable
 * controller or the recording session, rebuilds the grid and then closes the overlay. Back presses
 * go through hideAllPickers, so an open picker is saved before the activity may close. All pickers
 * are built in onCreate, before any grid or back callback can use them.
 */
package nz.co.zenmeto.genie.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.GridPagerActivity;
import nz.co.zenmeto.genie.object.GridItemInterface;
import nz.co.zenmeto.genie.object.controller.TurntableControllerObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.object.setting.SettingItem;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.view.picker.Picker;
import nz.co.zenmeto.genie.view.picker.SwipePickerView;
import nz.co.zenmeto.genie.view.picker.time.TimeValuePicker;
import nz.co.zenmeto.genie.view.picker.value.SingleValuePicker;
import nz.co.zenmeto.middleware.InversionMode;

public class TurntableAdvancedSettingsActivity extends GridPagerActivity implements Picker.Listener {

    /**
     * Controller singleton taken in onCreate. It receives the chosen orientation and move-shoot
     * delay, and it supplies the orientation label.
     */
    private TurntableControllerObject turntable;

    private SwipePickerView swipePicker;
    private SingleValuePicker valuePicker;
    private TimeValuePicker timePickerView;

    /**
     * Closes the first overlay that is not INVISIBLE, in the order swipe, time, value, and returns
     * whether one was found; GONE also counts as open. With saveValue true it saves through
     * onPickerOkButtonClicked before hiding, and with false it only hides.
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
        // Back leaves the activity only when no overlay was open. Otherwise it saves and closes
        // the picker.
        if (!hideAllPickers(true)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        turntable = TurntableControllerObject.getInstance();

        // Each picker fills the root view, starts INVISIBLE and reports to this activity as its
        // listener.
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
    protected void onTopButtonClicked() {
    }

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
        // Rows come from setAdapterData as SettingItems, so the cast holds. The setting type
        // chooses the overlay.
        SettingItem settingItem = (SettingItem) giInterface;
        switch (settingItem.settingType) {

            case TURNTABLE_ORIENTATION:
                swipePicker.setData(recordingSession, RecordingSession.Parameter.TURNTABLE_ORIENTATION);
                // Tagging the swipe picker with the setting type lets onPickerOkButtonClicked cast
                // the tag back and recognise the orientation choice.
                swipePicker.setAssociatedObject(settingItem.settingType);
                swipePicker.setVisibility(View.VISIBLE);
                break;

            case MOVE_SHOOT_DELAY:
                // The current move-shoot delay is loaded from the recording session. The save
                // reaches turntable.setMoveShootDelay only if the picker carries a Parameter other
                // than HDR.
                timePickerView.setupForRecordingSessionAdjustment(recordingSession, RecordingSession.Parameter.MSD_TIME);
                timePickerView.setTitle(R.string.move_shoot_delay);
                // The upper bound is the interval minus the shutter signal. For example, 5 and 1
                // give 4, so delay plus signal never exceed the interval.
                double max = recordingSession.getValueForParameter(RecordingSession.Parameter.INTERVAL) - recordingSession.getShutterSignal();
                timePickerView.setMinMax(Constants.MINIMUM_MSD_TIME, max);
                timePickerView.setVisibility(View.VISIBLE);
                break;

            case HDR:
                // The same time picker is reused for HDR; onPickerOkButtonClicked tells the two
                // uses apart by the Parameter the picker carries.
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
        // Time pickers are saved only when tagged with a RecordingSession.Parameter. HDR goes to
        // the recording session as an int with any fraction dropped, and every other Parameter
        // becomes the turntable's move-shoot delay.
        if (picker instanceof TimeValuePicker) {
            if (associatedObject instanceof RecordingSession.Parameter) {
                if ((RecordingSession.Parameter) associatedObject == RecordingSession.Parameter.HDR) {
                    recordingSession.setCurrentHDR((int) timePickerView.getCurrentTime());
                } else {
                    turntable.setMoveShootDelay(timePickerView.getCurrentTime());
                }
            }
        } else if (picker instanceof SwipePickerView) {

            // This cast relies on onGridItemClicked having tagged the swipe picker with a
            // SettingType.
            SettingItem.SettingType type = (SettingItem.SettingType) associatedObject;

            if (type == SettingItem.SettingType.TURNTABLE_ORIENTATION) {
                // The picked value is used as an index into InversionMode.values(), so 1 selects
                // the second declared mode. The picker is not asked to save itself here.
                turntable.setOrientation(InversionMode.values()[((int) picker.getCurrentValue())]);
            }

        }

        // Rebuilding the grid shows the saved values first. hideAllPickers(false) then closes
        // whichever overlay is still visible, without saving again.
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
        // Clears and refills on each call. The HDR row is added only when the recording session
        // allows it, so the list has two or three rows.
        gridPageList.clear();
        gridPageList.add(new SettingItem(getString(R.string.setting_move_shoot_delay), recordingSession.getValueStringForParameter(RecordingSession.Parameter.MSD_TIME), SettingItem.SettingType.MOVE_SHOOT_DELAY));
        gridPageList.add(new SettingItem(getString(R.string.turntable_orientation), StringUtils.getTurntableOrientation(turntable.orientation()), SettingItem.SettingType.TURNTABLE_ORIENTATION));

        if (recordingSession.shouldShowHDRSetting()) {
            gridPageList.add(new SettingItem(getString(R.string.long_exposure_picker_title), recordingSession.getValueStringForParameter(RecordingSession.Parameter.HDR), SettingItem.SettingType.HDR));
        }

        // Change notification is skipped while no adapter is attached.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

}
