/*
 * Builds one row per movement axis of the recording session, showing a name badge, the live drive
 * speed, a sensitivity figure and the direction. Each value can be edited through one of two
 * shared pickers. A tap on a value sets up the shared picker for that axis and value. Its OK
 * handler writes the change into the axis's AxisSetting, saves it through AxisSettingManager and
 * rebuilds every row. Axis and device events also rebuild the rows, and the views are looked up in
 * onCreate before onPostCreate builds the first list.
 */
package nz.co.zenmeto.genie.activity.setup.livedrive;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;
import nz.co.zenmeto.genie.data.axis.AxisSetting;
import nz.co.zenmeto.genie.data.axis.AxisSettingManager;
import nz.co.zenmeto.genie.event.AxisStateChangedEvent;
import nz.co.zenmeto.genie.event.DeviceChangedEvent;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.view.picker.Picker;
import nz.co.zenmeto.genie.view.picker.SwipePickerView;
import nz.co.zenmeto.genie.view.picker.value.SingleValuePicker;

/**
 * Lets the user configure the live drive speed, smoothing and direction of each movement axis
 */
public class LiveDriveSettingActivity extends SyrpBaseActivity {

    private LinearLayout axisSettingListContainer;

    private RecordingSession recordingSession;

    private SingleValuePicker singleValuePicker;

    SwipePickerView swipePickerView;


    /**
     * Fills one inflated row; the three value setups each fetch the axis's AxisSetting separately
     * and capture it in their click handlers.
     */
    private void setData(View view, AxisObject axisObject) {
        setupAxisName(view, axisObject);
        setupAxisSpeedValue(view, axisObject);
        setupAxisSensitivity(view, axisObject);
        setupAxisDirection(view, axisObject);
    }

    private void setupAxisDirection(View view, AxisObject axisObject) {
        TextView textView = (TextView) view.findViewById(R.id.viewHolder_live_drive_setting_direction);
        AxisSetting axisSetting = AxisSettingManager.getInstance().findAxisSetting(axisObject.getAxisId(), axisObject.getName(), true);
        textView.setText(axisSetting.getDirectionType().toString().toUpperCase());
        textView.setOnClickListener(v -> {
            String title = axisObject.getName().toUpperCase() + " " + getString(R.string.direction);
            // The swipe picker is shared by every row, so each tap resets its associated value,
            // data source, title and listener for this axis.
            swipePickerView.setAssociatedObject(axisSetting.getDirectionType());
            swipePickerView.setData(RecordingSession.getInstance(), RecordingSession.Parameter.LIVE_DRIVE_DIRECTION);
            swipePickerView.setTitle(title);
            swipePickerView.setVisibility(View.VISIBLE);
            swipePickerView.setPickerListener(new Picker.Listener() {
                @Override
                public void onPickerOkButtonClicked(Picker picker, Object extraData) {
                    // The selected index is read as a position in
                    // AxisSetting.DirectionType.values(), so the picker's options must list the
                    // direction types in the enum's declaration order.
                    axisSetting.setDirectionType(AxisSetting.DirectionType.values()[swipePickerView.getSelectedIndex()]);
                    AxisSettingManager.getInstance().saveAxisSettings(axisSetting);
                    // Rebuilding the list refreshes the direction text and captures the saved
                    // setting in new click handlers.
                    updateAxisSettingList();
                }

                @Override
                public boolean onPickerValueChanged(Picker picker, Object extraData) {
                    return true;
                }
            });
        });
    }

    private void setupAxisName(View view, AxisObject axisObject) {
        Resources resources = getResources();
        TextView textView = (TextView) view.findViewById(R.id.viewHolder_live_drive_setting_axis_name);
        textView.setVisibility(View.VISIBLE);
        String name = axisObject.getShortName().toUpperCase();
        SpannableStringBuilder spannable = new SpannableStringBuilder(name);
        spannable.setSpan(new TextAppearanceSpan(textView.getContext(), R.style.viewholder_axis_adjustment_item_name), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // When several axes share a type, append the one-based index of this axis within its type
        if (recordingSession.getAxisCountOfType(axisObject.getAxisType()) > 1) {
            // getIndexOfAxisWithinType is zero-based: the second of two Tilt axes has index 1 and
            // shows 2 after its name, in the index span's style.
            spannable.append(String.valueOf(recordingSession.getIndexOfAxisWithinType(axisObject) + 1));
            spannable.setSpan(new TextAppearanceSpan(textView.getContext(), R.style.viewholder_axis_adjustment_item_index), name.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannable);
        // mutate gives this row its own drawable state, so the axis colour set below does not
        // alter the same drawable in other rows.
        Drawable d = resources.getDrawable(R.drawable.axis_config_stroke_circle).mutate();
        ((GradientDrawable) d).setColor(axisObject.getColor(Constants.FULL_ALPHA));
        ((GradientDrawable) d).setStroke(resources.getDimensionPixelOffset(R.dimen.axis_circle_stroke_width), axisObject.getColor(Constants.FULL_ALPHA));
        textView.setBackground(d);
    }

    private void setupAxisSensitivity(View view, AxisObject axisObject) {
        TextView textView = (TextView) view.findViewById(R.id.viewHolder_live_drive_setting_sensitivity);

        AxisSetting axisSetting = AxisSettingManager.getInstance().findAxisSetting(axisObject.getAxisId(), axisObject.getName(), true);
        // The figure shown is the sensitivity times 10, rounded, so 0.46 shows as 5. This rounded
        // value, captured here, is also the picker's starting value.
        int sensitivityValue = Math.round((axisSetting.getSensitivity() * 10));
        textView.setText(String.valueOf(sensitivityValue));
        textView.setOnClickListener(v -> {
            // The value picker is shared with the speed rows, so every field, including the
            // listener, is set again on each tap.
            singleValuePicker.setMinMax(Constants.LIVE_DRIVE_MIN_SMOOTHING_UI_VALUE, Constants.LIVE_DRIVE_MAX_SMOOTHING_UI_VALUE);
            singleValuePicker.setIncrement(1f);
            singleValuePicker.setUnitText(R.string.smoothing);
            singleValuePicker.setAssociatedObject(RecordingSession.Parameter.LIVE_DRIVE_SENSITIVITY);
            singleValuePicker.setCurrentValue(sensitivityValue);
            singleValuePicker.setVisibility(View.VISIBLE);
            singleValuePicker.setPickerListener(new Picker.Listener() {
                @Override
                public void onPickerOkButtonClicked(Picker picker, Object extraData) {
                    // OK divides the picked number by 10 and stores it as the smoothing, so 7
                    // becomes 0.7; LiveDriveActivity maps this smoothing to the acceleration of
                    // each stick move.
                    float sensitivityValue = (float) picker.getCurrentValue() / 10.0f;
                    axisSetting.setSmoothing(sensitivityValue);
                    AxisSettingManager.getInstance().saveAxisSettings(axisSetting);

                    updateAxisSettingList();
                }

                @Override
                public boolean onPickerValueChanged(Picker picker, Object extraData) {
                    return true;
                }
            });
        });
    }
    private void setupAxisSpeedValue(View view, AxisObject axisObject) {
        TextView textView = (TextView) view.findViewById(R.id.viewHolder_live_drive_setting_speed);
        AxisSetting axisSetting = AxisSettingManager.getInstance().findAxisSetting(axisObject.getAxisId(), axisObject.getName(), true);
        // Speed is kept as a fraction and shown as a rounded percentage: 0.75 shows as 75%, and
        // picking 75 stores 75 / 100.0 = 0.75.
        int speedValueToDisplay = Math.round(axisSetting.getSpeed() * 100);
        textView.setText(speedValueToDisplay + "%");
        textView.setOnClickListener(v -> {
            singleValuePicker.setMinMax(Constants.LIVE_DRIVE_MIN_SPEED_UI_VALUE, Constants.LIVE_DRIVE_MAX_SPEED_UI_VALUE);
            singleValuePicker.setIncrement(1f);
            String title = axisObject.getName().toUpperCase() + " " + getString(R.string.speed);
            singleValuePicker.setUnitText(title);
            singleValuePicker.setAssociatedObject(RecordingSession.Parameter.LIVE_DRIVE_SPEED);
            singleValuePicker.setCurrentValue(speedValueToDisplay);
            singleValuePicker.setVisibility(View.VISIBLE);
            singleValuePicker.setPickerListener(new Picker.Listener() {
                @Override
                public void onPickerOkButtonClicked(Picker picker, Object extraData) {
                    float newSpeedValue = (float) (picker.getCurrentValue() / 100.0);
                    axisSetting.setSpeed(newSpeedValue);
                    AxisSettingManager.getInstance().saveAxisSettings(axisSetting);

                    updateAxisSettingList();
                }

                @Override
                public boolean onPickerValueChanged(Picker picker, Object extraData) {
                    return true;
                }
            });
        });
    }

    /**
     * Removing all views first keeps each rebuild from adding a second set of rows.
     */
    final void updateAxisSettingList() {

        axisSettingListContainer.removeAllViews();

        for (AxisObject axisObject: recordingSession.getAvailableMovementAxes()) {
            // Inflating with a null parent means the row root's layout parameters from XML are not
            // applied when it is added to the container.
            LinearLayout newAxisConfigContainer = (LinearLayout) (getLayoutInflater().inflate(R.layout.viewholder_live_drive_setting_item, null));
            setData(newAxisConfigContainer, axisObject);
            axisSettingListContainer.addView(newAxisConfigContainer);
        }
    }

    @Subscribe
    public void onAxisStateChange(AxisStateChangedEvent axisStateChangedEvent) {
        // Any axis change rebuilds the whole list from the session's current movement axes.
        updateAxisSettingList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_drive_setting);
        recordingSession = RecordingSession.getInstance();

        // These lookups must happen here, before onPostCreate calls updateAxisSettingList, which
        // uses all three views.
        axisSettingListContainer = (LinearLayout) findById(R.id.viewholder_live_drive_setting_container);
        singleValuePicker = (SingleValuePicker) findById(R.id.live_drive_setting_value_picker_view);

        swipePickerView = (SwipePickerView) findById(R.id.live_drive_setting_swipe_picker_view);
    }

    @Subscribe
    public void onDeviceStateChange(DeviceChangedEvent deviceChangedEvent) {
        updateAxisSettingList();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.joystick_settings);
        updateAxisSettingList();
    }
}
