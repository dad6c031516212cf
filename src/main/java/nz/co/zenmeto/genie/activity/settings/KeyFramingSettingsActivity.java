/*
 * Shows extra settings of the current recording session as a grid: frame rate, movement type and
 * move-shoot delay when allowed, a save-as-preset entry and long exposure when allowed. Values are
 * edited through three full-screen pickers laid over the root view. A grid tap sets up and shows
 * one picker, and its OK callback writes the value to currentSession, rebuilds the grid and hides
 * the picker. Back first closes a visible picker and applies its pending value, and leaves the
 * screen only when no picker is showing. Intent extras decide whether the editor type is checked
 * and whether the movement rows appear.
 */
package nz.co.zenmeto.genie.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.GridPagerActivity;
import nz.co.zenmeto.genie.activity.preset.CreateNewPresetActivity;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.object.GridItemInterface;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.object.record.RecordingSession.Parameter;
import nz.co.zenmeto.genie.object.setting.SettingItem;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.view.picker.Picker;
import nz.co.zenmeto.genie.view.picker.SwipePickerView;
import nz.co.zenmeto.genie.view.picker.time.TimeValuePicker;
import nz.co.zenmeto.genie.view.picker.value.SingleValuePicker;

public class KeyFramingSettingsActivity extends GridPagerActivity implements Picker.Listener
{
	protected SwipePickerView swipePicker;
	protected TimeValuePicker timePickerView;
	protected SingleValuePicker valuePicker;

    /**
     * Taken from the application in onCreate and used for the writes in onPickerOkButtonClicked,
     * while the grid reads values from the inherited recordingSession.
     */
    protected RecordingSession currentSession;
    private boolean needCheckUiEditorType;
    
    public static final String KEY_SHOW_MOVEMENT_SETTING = "KEY_SHOW_MOVEMENT_SETTING";
    private boolean showMovementSetting;
    
    /**
     * Checks the pickers in a fixed order and hides only the first visible one, returning true if
     * it hid one. With applyPending set, the OK handler runs first and already hides that picker
     * through its nested hideAllPickers(false) call, so the setVisibility that follows repeats it.
     */
    private boolean hideAllPickers(boolean applyPending)
    {
    	// If any picker/menu is showing it will be hidden
    	if (swipePicker.getVisibility() != View.INVISIBLE)
    	{
    		if (applyPending) onPickerOkButtonClicked(swipePicker, swipePicker.getAssociatedObject());
    		swipePicker.setVisibility(View.INVISIBLE);
    		
    		return true;
    	}
    	else if (timePickerView.getVisibility() != View.INVISIBLE)
    	{
    		if (applyPending) onPickerOkButtonClicked(timePickerView, timePickerView.getAssociatedObject());
    		timePickerView.setVisibility(View.INVISIBLE);
    		
    		return true;
    	}
    	else if (valuePicker.getVisibility() != View.INVISIBLE)
    	{
    		if (applyPending) onPickerOkButtonClicked(valuePicker, valuePicker.getAssociatedObject());
    		valuePicker.setVisibility(View.INVISIBLE);
    		
    		return true;
    	}
    	
    	return false;
    }

    @Override
    protected boolean needCheckUiEditorType() {
    	return needCheckUiEditorType;
    }
    
    @Override
    public void onBackPressed() {
    	// Back is used up when it closes a picker; the activity finishes only if every picker was
    	// already invisible.
    	if (!hideAllPickers(true)) {
    		super.onBackPressed();
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {    	
    	super.onCreate(savedInstanceState);    	
    	currentSession = SyrpApplication.getInstance().getCurrentRecordingSession();
    	
    	// Add movement/frame rate picker
    	swipePicker = new SwipePickerView(this);
		// One LayoutParams is shared by all three pickers so each fills the root view. They start
		// invisible, so hideAllPickers sees none of them as open.
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		swipePicker.setVisibility(View.INVISIBLE);
		swipePicker.setBackgroundColor(getResources().getColor(R.color.syrp_bg));
		rootView.addView(swipePicker, frameParams);
		swipePicker.setPickerListener(this);
    	
    	// Add move shoot delay / long exposure picker
    	timePickerView = new TimeValuePicker(this);
    	timePickerView.setVisibility(View.INVISIBLE);
    	timePickerView.setShowFractionalSeconds(true);
    	timePickerView.setBackgroundColor(getResources().getColor(R.color.syrp_bg));
        rootView.addView(timePickerView, frameParams);
        timePickerView.setPickerListener(this);
    	
    	// Add value picker
    	valuePicker = new SingleValuePicker(this);
        valuePicker.setVisibility(View.INVISIBLE);
        valuePicker.setBackgroundColor(getResources().getColor(R.color.syrp_bg));
        rootView.addView(valuePicker, frameParams);
        valuePicker.setPickerListener(this);
        
        // The check flag defaults to false and uses the same key this class sets when opening
        // CreateNewPresetActivity. The movement rows are shown unless the caller passes false.
        needCheckUiEditorType = getIntent().getBooleanExtra("check_uieditortype", false);
        showMovementSetting = getIntent().getBooleanExtra(KEY_SHOW_MOVEMENT_SETTING, true);
    }

    @Override
    protected String getBottomButtonTitle()
    {
        return null;
    }

    @Override
    protected String getTopButtonTitle()
    {
        return null;
    }

    @Override
    protected void onBottomButtonClicked()
    {

    }

    /**
     * Each setting type opens its own picker; SAVE_NEW_PRESET opens another screen instead, and
     * any unlisted type does nothing.
     */
    @Override
    protected void onGridItemClicked(GridItemInterface gridItem)
    {
        final SettingItem item = (SettingItem)gridItem;

        // Check to see if its a frameRate item
	 	if (item.settingType == SettingItem.SettingType.FRAME_RATE)
	 	{
            // Show the picker for frameRate changes
            swipePicker.setData(SettingItem.SettingType.FRAME_RATE);
            swipePicker.setVisibility(View.VISIBLE);
        }
        else if (item.settingType == SettingItem.SettingType.MOVE_SHOOT_DELAY)
        {
        	timePickerView.setupForRecordingSessionAdjustment(recordingSession, Parameter.MSD_TIME);

        	timePickerView.setTitle(R.string.move_shoot_delay);
        	
            // The delay must fit inside one interval after the shutter signal: with an interval of
            // 5000 and a shutter signal of 1000, the picker allows at most 4000, and at least
            // Constants.MINIMUM_MSD_TIME.
            final double maxDelay = recordingSession.getValueForParameter(Parameter.INTERVAL) - recordingSession.getShutterSignal();

        	timePickerView.setMinMax(0.0d + Constants.MINIMUM_MSD_TIME, maxDelay);
            timePickerView.setVisibility(View.VISIBLE);
        }
        else if (item.settingType == SettingItem.SettingType.MOVEMENT_TYPE)
        {
            swipePicker.setData(SettingItem.SettingType.MOVEMENT_TYPE);
            swipePicker.setVisibility(View.VISIBLE);
        }
        else if (item.settingType == SettingItem.SettingType.SAVE_NEW_PRESET) {
            final Intent presetIntent = new Intent(this, CreateNewPresetActivity.class);
            presetIntent.putExtra("check_uieditortype", true);
            startActivity(presetIntent);
        }
        else if (item.settingType == SettingItem.SettingType.HDR)
        {
        	timePickerView.setupForRecordingSessionAdjustment(recordingSession, Parameter.HDR);

        	timePickerView.setTitle(R.string.long_exposure_picker_title);
        	
        	// 60 * 60 * 12 * 1000 gives 43,200,000, which is twelve hours if the picker counts
        	// milliseconds.
        	final int maxHdrValue = 60 * 60 * 12 * 1000;

        	timePickerView.setMinMax(0.0d, maxHdrValue);
            timePickerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onGridItemLongItemClicked(GridItemInterface gridItem)
    {

    }

    @Override
    public void onPickerOkButtonClicked(Picker picker, Object associatedObject)
    {
        // Time picker results are told apart by their associated parameter: HDR goes to
        // setCurrentHDR and any other parameter is stored as the move-shoot delay. Swipe pickers
        // save their own value, and nothing is stored here for the value picker.
        if (picker instanceof TimeValuePicker)
        {
	    	 if (associatedObject instanceof RecordingSession.Parameter)
	    	 {
	    		 // Check if it's an HDR setting
	    		 if ((Parameter)associatedObject == Parameter.HDR)
	    		 {
	    			 // The int cast truncates any fractional part of the picked time.
	    			 currentSession.setCurrentHDR((int) timePickerView.getCurrentTime());
	    		 }
	    		 else
	    		 {
		    		 currentSession.setMoveShootDelay(timePickerView.getCurrentTime()); 
	    		 }
	    	 }
        }
        else if (picker instanceof SwipePickerView)
        {
        	((SwipePickerView) picker).saveNewValue();
        }
       
        // The grid is rebuilt before the picker is hidden, so the new value is already shown when
        // the grid reappears.
        this.setAdapterData();
        hideAllPickers(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        setTitle(R.string.extra_settings);
    }

    @Override
	public boolean onPickerValueChanged(Picker picker, Object associatedObject) {
		// Returning true accepts every intermediate value while the user scrolls.
		return true;
	}

    @Override
    protected void onTopButtonClicked()
    {
    }

    @Override
    protected void setAdapterData()
    {
        gridPageList.clear();

        // The list is rebuilt from scratch in a fixed order: frame rate, movement type, move-shoot
        // delay, save preset, long exposure. The movement rows need both the session flag and the
        // showMovementSetting extra.
        gridPageList.add(new SettingItem(getString(R.string.setting_frame_rate),
                recordingSession.getValueStringForParameter(Parameter.FRAME_RATE),
                SettingItem.SettingType.FRAME_RATE));
                
        if (recordingSession.shouldShowMovementTypeSetting() && showMovementSetting) {
        	gridPageList.add(new SettingItem(getString(R.string.setting_movement_type),
        			recordingSession.getValueStringForParameter(Parameter.MOVEMENT_TYPE),
        			SettingItem.SettingType.MOVEMENT_TYPE));
        }
        
        if (recordingSession.shouldShowMSDSetting() && showMovementSetting) {
	        gridPageList.add(new SettingItem(getString(R.string.setting_move_shoot_delay),
	                recordingSession.getValueStringForParameter(Parameter.MSD_TIME),
	                SettingItem.SettingType.MOVE_SHOOT_DELAY));
        }

        // This entry has an empty value string because it opens CreateNewPresetActivity rather
        // than showing a setting.
        gridPageList.add(new SettingItem(getString(R.string.save_new_preset), "", SettingItem.SettingType.SAVE_NEW_PRESET));
        
        if (recordingSession.shouldShowHDRSetting())
        {
        	gridPageList.add(new SettingItem(getString(R.string.long_exposure_picker_title),
	                recordingSession.getValueStringForParameter(Parameter.HDR),
	                SettingItem.SettingType.HDR));
        }

        // The adapter may not exist yet on the first fill, so the notification waits for it.
        if (recyclerView.getAdapter() != null)
        {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected boolean showBottomButton()
    {
        return false;
    }

    @Override
    protected boolean showTopButton()
    {
        return false;
    }

    @Override
    protected int getTopButtonIcon()
    {
        return 0;
    }
}
