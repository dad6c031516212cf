/*
 * Shows a grid of four panorama settings: sensor, focal length, aspect ratio and orientation.
 * Values are read from the PanoramaControllerObject singleton. onCreate starts the middleware
 * panorama, loads a new Panorama recording session and prepares the controller, and onDestroy
 * releases the middleware panorama. Tapping a grid item opens one of two full-screen picker
 * overlays. OK in a picker stores the value, hides both overlays and rebuilds the grid, while back
 * closes an open overlay before leaving. The corner OK button moves on to joystick setup.
 */
package nz.co.zenmeto.genie.activity.setup.panorama;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.GridPagerActivity;
import nz.co.zenmeto.genie.middleware.MiddlewareManager;
import nz.co.zenmeto.genie.object.GridItemInterface;
import nz.co.zenmeto.genie.object.controller.PanoramaControllerObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.object.setting.SettingItem;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.view.picker.Picker;
import nz.co.zenmeto.genie.view.picker.SwipePickerView;
import nz.co.zenmeto.genie.view.picker.value.SingleValuePicker;
import nz.co.zenmeto.middleware.UiEditorType;

public class PanoramaConfigurationActivity extends GridPagerActivity implements Picker.Listener
{
    /**
     * Numeric picker used only for focal length; the swipe picker handles the list-based settings.
     */
    private SingleValuePicker valuePicker;
    private SwipePickerView swipePickerView;
    private PanoramaControllerObject panorama;

    @Override
    protected boolean needCheckUiEditorType()
    {
        return true;
    }

    @Override
    protected boolean showTopButton()
    {
        return false;
    }
    @Override
    protected boolean showBottomButton()
    {
        return false;
    }

    @Override
    protected int getTopButtonIcon()
    {
        return 0;
    }

    @Override
    protected String getTopButtonTitle()
    {
        return null;
    }

    @Override
    protected String getBottomButtonTitle()
    {
        return null;
    }

    /**
     * showTopButton and showBottomButton both return false, so these handlers are left empty.
     */
    @Override
    protected void onBottomButtonClicked()
    {

    }

    @Override
    protected void onTopButtonClicked()
    {

    }

    @Override
    protected void onGridItemLongItemClicked(GridItemInterface gridItem)
    {

    }

    @Override
    protected String getToolbarTitle()
    {
        return getString(R.string.panorama_configuration);
    }
    @Override
    public void onBackPressed()
    {
        // Back first closes whichever overlay is showing and refreshes the grid; only with neither
        // overlay VISIBLE (GONE or the initial INVISIBLE) does the normal back run.
        if (valuePicker.getVisibility() == View.VISIBLE)
        {
            valuePicker.setVisibility(View.GONE);
            setAdapterData();
        }
        else if (swipePickerView.getVisibility() == View.VISIBLE)
        {
            swipePickerView.setVisibility(View.GONE);
            setAdapterData();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The middleware panorama is set up before the session and controller are touched, and
        // destroyPanorama in onDestroy is its counterpart.
        MiddlewareManager.getInstance().initPanorama();

        recordingSession.loadNewSession(UiEditorType.Panorama, false);

        panorama = PanoramaControllerObject.getInstance();
        // Defaults are loaded before the previous settings are restored, so a restored value wins
        // over its default.
        panorama.loadDefaultPanoramaConfiguration();
        panorama.restorePreviousSettings();

        valuePicker = new SingleValuePicker(this);
        swipePickerView = new SwipePickerView(this);
        swipePickerView.setPickerListener(this);
        valuePicker.setPickerListener(this);

        // Inflated without a parent, so its size, bottom-right gravity and equal right and bottom
        // margins are given through explicit layout params.
        final View confirmButton = getLayoutInflater().inflate(R.layout.include_ok_button, null);
        final FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        buttonLayoutParams.rightMargin = buttonLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.panorama_ok_button_margin);

        rootView.addView(confirmButton, buttonLayoutParams);

        // This activity is not finished here, so back from joystick setup returns to this grid.
        confirmButton.setOnClickListener(view -> startActivity(new Intent(view.getContext(), JoystickPanoramaSetupActivity.class)));

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Both pickers cover the whole root view and are added after the OK button, so they draw
        // over it; they stay hidden until an item is tapped.
        valuePicker.setVisibility(View.INVISIBLE);
        valuePicker.setBackgroundColor(getResources().getColor(R.color.syrp_bg));
        rootView.addView(valuePicker, layoutParams);

        swipePickerView.setVisibility(View.INVISIBLE);
        swipePickerView.setBackgroundColor(getResources().getColor(R.color.syrp_bg));
        rootView.addView(swipePickerView, layoutParams);

        valuePicker.setPickerListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        MiddlewareManager.getInstance().destroyPanorama();
    }

    @Override
    public void onGridItemClicked(final GridItemInterface gridItem)
    {
        // The cast holds because setAdapterData only adds SettingItem entries; a setting type with
        // no case here opens no picker.
        final SettingItem settingItem = (SettingItem) gridItem;
        switch (settingItem.settingType)
        {
            case PANORAMA_ASPECT_RATIO:
                // Each list setting binds the swipe picker to a session parameter and tags it with
                // the setting type.
                swipePickerView.setData(recordingSession, RecordingSession.Parameter.PANORAMA_ASPECT_RATIO);
                swipePickerView.setAssociatedObject(settingItem.settingType);
                swipePickerView.setVisibility(View.VISIBLE);
                break;
            case PANORAMA_CAMERA_SENSOR_SIZE:
                swipePickerView.setData(recordingSession, RecordingSession.Parameter.PANORAMA_SENSOR);
                swipePickerView.setAssociatedObject(settingItem.settingType);
                swipePickerView.setVisibility(View.VISIBLE);
                break;
            case PANORAMA_ORIENTATION:
                swipePickerView.setData(recordingSession, RecordingSession.Parameter.PANORAMA_ORIENTATION);
                swipePickerView.setAssociatedObject(settingItem.settingType);
                swipePickerView.setVisibility(View.VISIBLE);
                break;
            case PANORAMA_CAMERA_FOCAL_LENGTH:
                valuePicker.setAssociatedObject(settingItem.settingType);
                valuePicker.setUnitText(R.string.mm);
                // Starts at the current focal length and steps by 1 mm between the controller's
                // minimum and maximum.
                valuePicker.setCurrentValue(panorama.focalLength());
                valuePicker.setIncrement(1f);
                valuePicker.setMinMax(panorama.minimumFocalLength(), panorama.maximumFocalLength());
                valuePicker.setVisibility(View.VISIBLE);
                valuePicker.setTitle(R.string.focal_length);
                valuePicker.setDescription(R.string.panorama_focal_length_description);
                break;
        }
    }

    @Override
    public boolean onPickerValueChanged(final Picker picker, final Object associatedObject)
    {
        // Every intermediate change is accepted; values are only applied on OK.
        return true;
    }

    @Override
    public void onPickerOkButtonClicked(final Picker picker, final Object associatedObject)
    {
        // Only the numeric picker writes straight to the controller, casting its value to float;
        // saveNewValue on the swipe picker runs whichever picker was confirmed.
        if (picker instanceof SingleValuePicker)
        {
            panorama.setFocalLength((float) picker.currentValue);
        }
        valuePicker.setVisibility(View.GONE);
        swipePickerView.setVisibility(View.GONE);
        swipePickerView.saveNewValue();
        setAdapterData();
    }

    @Override
    protected void setAdapterData()
    {
        // The list is rebuilt from the controller's current values, so picker changes show up;
        // %.0f rounds, so 35.6 becomes "36mm".
        gridPageList.clear();
        gridPageList.add(new SettingItem(getString(R.string.camera_crop_sensor), StringUtils.getSensorName(panorama.imageSensorFormat()), SettingItem.SettingType.PANORAMA_CAMERA_SENSOR_SIZE));
        gridPageList.add(new SettingItem(getString(R.string.focal_length), String.format("%.0fmm", panorama.focalLength()), SettingItem.SettingType.PANORAMA_CAMERA_FOCAL_LENGTH));

        gridPageList.add(new SettingItem(getString(R.string.aspect_ratio), StringUtils.getAspectRatioName(panorama.aspectRatio()), SettingItem.SettingType.PANORAMA_ASPECT_RATIO));
        gridPageList.add(new SettingItem(getString(R.string.orientation), StringUtils.getCameraOrientation(panorama.cameraOrientation()), SettingItem.SettingType.PANORAMA_ORIENTATION));

        // On a call before the adapter exists only the list is filled.
        if (recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }
}
