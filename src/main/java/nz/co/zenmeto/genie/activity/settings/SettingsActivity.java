/*
 * Lists the app-wide settings (shutter signal, default frame rate, units and an About entry) as a
 * grid and edits them through two full-screen overlays added in onCreate. Tapping a row shows the
 * swipe picker, the time picker or an About dialog. Confirming a picker saves the value, hides the
 * overlay and rebuilds the grid. Values are read from and saved to the SyrpPreferences singleton,
 * except swipe-picker choices, which the picker saves itself.
 */
package nz.co.zenmeto.genie.activity.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.GridPagerActivity;
import nz.co.zenmeto.genie.activity.licence.LicenceMenuActivity;
import nz.co.zenmeto.genie.object.GridItemInterface;
import nz.co.zenmeto.genie.object.setting.SettingItem;
import nz.co.zenmeto.genie.preference.SyrpPreferences;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.view.picker.Picker;
import nz.co.zenmeto.genie.view.picker.SwipePickerView;
import nz.co.zenmeto.genie.view.picker.time.TimeValuePicker;
import nz.co.zenmeto.middleware.LocalDevice;

public class SettingsActivity extends GridPagerActivity implements Picker.Listener {

    private SwipePickerView swipePicker;
    private TimeValuePicker timeValuePicker;

    @Override
    public void onBackPressed() {
        // Back closes a visible picker without saving and rebuilds the grid; the activity closes
        // only when neither picker is VISIBLE. Pickers start INVISIBLE and are later hidden as
        // GONE, and this check treats both states as closed.
        if (swipePicker.getVisibility() == View.VISIBLE) {
            swipePicker.setVisibility(View.GONE);
            setAdapterData();
        } else if (timeValuePicker.getVisibility() == View.VISIBLE) {
            timeValuePicker.setVisibility(View.GONE);
            setAdapterData();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both overlays fill the root view and start INVISIBLE. The time picker shows fractional
        // seconds in every case, since its only use here is the shutter signal.
        FrameLayout.LayoutParams pickerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        swipePicker = new SwipePickerView(this);
        swipePicker.setVisibility(View.INVISIBLE);
        swipePicker.setBackgroundColor(getResources().getColor(R.color.syrp_bg));
        rootView.addView(swipePicker, pickerParams);
        swipePicker.setPickerListener(this);

        timeValuePicker = new TimeValuePicker(this);
        timeValuePicker.setVisibility(View.INVISIBLE);
        timeValuePicker.setShowFractionalSeconds(true);
        timeValuePicker.setBackgroundColor(getResources().getColor(R.color.syrp_bg));
        rootView.addView(timeValuePicker, pickerParams);
        timeValuePicker.setPickerListener(this);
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
    protected void onTopButtonClicked() {
    }

    @Override
    protected void onBottomButtonClicked() {
    }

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
    public void onGridItemClicked(GridItemInterface gii) {
        SettingItem settingItem = (SettingItem) gii;
        switch (settingItem.settingType) {
            case FRAME_RATE:
                // The frame-rate picker is given a null recording session before setData, whereas
                // the units case calls setData without clearing it.
                swipePicker.setRecordingSession(null);
                swipePicker.setData(settingItem.settingType);
                swipePicker.setVisibility(View.VISIBLE);

                break;

            case SHUTTER_SIGNAL:
                timeValuePicker.setTitle(R.string.setting_shutter_signal);
                // The picker starts from the stored shutter signal and limits the choice to the
                // MIN_SHUTTER_SIGNAL to MAX_SHUTTER_SIGNAL range.
                timeValuePicker.setCurrentTime(SyrpPreferences.getInstance().getShutterSignal());
                timeValuePicker.setMinMax(Constants.MIN_SHUTTER_SIGNAL, Constants.MAX_SHUTTER_SIGNAL);
                timeValuePicker.ensureSelection();
                timeValuePicker.setDescription(R.string.parameter_shutter_signal_description);
                timeValuePicker.setVisibility(View.VISIBLE);
                break;

            case UNITS:
                swipePicker.setData(settingItem.settingType);
                swipePicker.setVisibility(View.VISIBLE);

                break;

            case ABOUT:

                // About shows the bundled firmware summary reported by the local device. The
                // negative button opens the open-source licence list, and the positive button just
                // dismisses the dialog.
                AlertDialog.Builder about = new AlertDialog.Builder(this);
                about.setTitle(R.string.bundled_firmware);
                about.setMessage(LocalDevice.instance().firmwareBundleSummary());
                about.setNegativeButton(R.string.open_source_licences, (dialog, which) -> startActivity(new Intent(SettingsActivity.this, LicenceMenuActivity.class)));
                about.setPositiveButton(R.string.ok, null);
                about.show();
                break;

        }
    }

    @Override
    public boolean onPickerValueChanged(Picker picker, Object newValue) {
        return true;
    }

    @Override
    public void onPickerOkButtonClicked(Picker picker, Object associatedObject) {
        // Each branch hides its own picker with GONE before saving. The swipe picker stores its
        // selection itself, while the time picker's value goes to preferences as the shutter
        // signal.
        if (picker instanceof SwipePickerView) {
            swipePicker.setVisibility(View.GONE);
            swipePicker.saveNewValue();
        } else if (picker instanceof TimeValuePicker) {
            timeValuePicker.setVisibility(View.GONE);
            // The int cast drops any fractional part of the picked time.
            SyrpPreferences.getInstance().saveShutterSignal((int) timeValuePicker.getCurrentTime());
        }

        // Refreshing the grid shows the newly saved value in its row.
        setAdapterData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.settings);
    }

    @Override
    protected void setAdapterData() {

        // Clears before refilling, so each call yields exactly four rows, with their values taken
        // from preferences.
        gridPageList.clear();
        gridPageList.add(new SettingItem(getString(R.string.setting_shutter_signal), SyrpPreferences.getInstance().getShutterSignalString(), SettingItem.SettingType.SHUTTER_SIGNAL));
        gridPageList.add(new SettingItem(getString(R.string.setting_default_frame_rate), SyrpPreferences.getInstance().getDefaultFrameRateString(), SettingItem.SettingType.FRAME_RATE));
        gridPageList.add(new SettingItem(getString(R.string.setting_units), SyrpPreferences.getInstance().getUnitsString(), SettingItem.SettingType.UNITS));

        // The About row shows a fixed version string rather than one read at run time.
        StringBuilder sb = new StringBuilder();
        sb.append("2.1.5");
        gridPageList.add(new SettingItem(getString(R.string.setting_about), sb.toString(), SettingItem.SettingType.ABOUT));

        // No change notification is sent until an adapter is attached.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
