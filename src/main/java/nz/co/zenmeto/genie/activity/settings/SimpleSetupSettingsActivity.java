/*
 * A settings screen that lists ease in/out, frame rate and move-shoot delay as grid items and
 * edits them in full-screen overlay pickers stacked over the grid. onCreate builds four overlays
 * hidden, and a grid click makes the matching one visible. Picker and slider callbacks write the
 * new value and rebuild the item texts through setAdapterData. Back or an OK button hides the open
 * overlay. Ease-in lives on the axis's last key frame and ease-out on its first. Both are edited
 * as play durations but stored as frame counts, and the two together are kept within the session
 * frame count.
 */
package nz.co.zenmeto.genie.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.GridPagerActivity;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.object.GridItemInterface;
import nz.co.zenmeto.genie.object.axis.AxisEntry;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.object.setting.SettingItem;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.TimeUtils;
import nz.co.zenmeto.genie.view.picker.Picker;
import nz.co.zenmeto.genie.view.picker.SwipePickerView;
import nz.co.zenmeto.genie.view.picker.time.TimeValuePicker;
import nz.co.zenmeto.genie.view.picker.value.SingleValuePicker;
import nz.co.zenmeto.genie.view.slider.EaseInOutSliderView;
import nz.co.zenmeto.middleware.ConstrainingLevel;

import org.joda.time.Duration;

public class SimpleSetupSettingsActivity extends GridPagerActivity implements Picker.Listener, EaseInOutSliderView.EaseInOutSliderListener {

    /**
     * The first movement axis of the session, or null when there are none. In that case the ease
     * item shows no values and cannot be opened.
     */
    private AxisObject axisObject;

    private RecordingSession currentSession;

    private SwipePickerView swipePicker;

    private TimeValuePicker timePickerView;

    private SingleValuePicker valuePicker;

    private EaseInOutSliderView easeInOutSliderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; getAxisObjectForSession reads recordingSession.
        axisObject = getAxisObjectForSession();
        currentSession = SyrpApplication.getInstance().getCurrentRecordingSession();

        // Each overlay is added to rootView invisible, with an opaque background so that when
        // shown it covers the grid, and all four share one MATCH_PARENT params object.
        swipePicker = new SwipePickerView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        swipePicker.setVisibility(View.INVISIBLE);
        swipePicker.setBackgroundColor(getResources().getColor(R.color.syrp_bg));
        rootView.addView(swipePicker, layoutParams);
        swipePicker.setPickerListener(this);

        timePickerView = new TimeValuePicker(this);
        timePickerView.setVisibility(View.INVISIBLE);
        timePickerView.setBackgroundColor(getResources().getColor(R.color.syrp_bg));
        rootView.addView(timePickerView, layoutParams);
        timePickerView.setPickerListener(this);

        valuePicker = new SingleValuePicker(this);
        valuePicker.setVisibility(View.INVISIBLE);
        valuePicker.setBackgroundColor(getResources().getColor(R.color.syrp_bg));
        rootView.addView(valuePicker, layoutParams);
        valuePicker.setPickerListener(this);

        easeInOutSliderView = new EaseInOutSliderView(this);
        easeInOutSliderView.setVisibility(View.INVISIBLE);
        easeInOutSliderView.setBackgroundColor(getResources().getColor(R.color.syrp_bg));
        rootView.addView(easeInOutSliderView, layoutParams);
        easeInOutSliderView.setEaseInOutSliderListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.extra_settings);
    }

    @Override
    protected void setAdapterData() {
        // Items are rebuilt from scratch on each call, so this is safe to repeat after any value
        // change.
        gridPageList.clear();

        StringBuilder easeInStringBuilder = new StringBuilder();
        easeInStringBuilder.append(getString(R.string.ease_in)).append(": ");
        if(axisObject != null && axisObject.getLastEntry() != null) {
            long easeInFrames = axisObject.getLastEntry().getEaseInFrames();
            // Stored frames are turned into a play duration in milliseconds and then into text. A
            // missing axis or key frame leaves the value after the label blank.
            easeInStringBuilder.append(TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(recordingSession.getPlayDurationToFrame(easeInFrames))));
        }
        easeInStringBuilder.append("\n");

        easeInStringBuilder.append(getString(R.string.ease_out)).append(": ");
        // Ease out is stored on the first key frame
        if(axisObject != null && axisObject.getFirstEntry() != null) {
            long easeOutFrames = axisObject.getFirstEntry().getEaseOutFrames();
            easeInStringBuilder.append(TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(recordingSession.getPlayDurationToFrame(easeOutFrames))));
        }
        gridPageList.add(new SettingItem(getString(R.string.setting_ease_in_out), easeInStringBuilder.toString(), SettingItem.SettingType.EASE_IN_OUT));
        gridPageList.add(new SettingItem(getString(R.string.setting_frame_rate), recordingSession.getValueStringForParameter(RecordingSession.Parameter.FRAME_RATE), SettingItem.SettingType.FRAME_RATE));
        gridPageList.add(new SettingItem(getString(R.string.setting_move_shoot_delay), recordingSession.getValueStringForParameter(RecordingSession.Parameter.MSD_TIME), SettingItem.SettingType.MOVE_SHOOT_DELAY));

        // The adapter may not be attached yet on the first call, so notification is skipped then.
        if(recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onGridItemClicked(GridItemInterface gridItem) {
        // The cast relies on setAdapterData adding only SettingItem entries.
        SettingItem settingItem = (SettingItem) gridItem;
        if(settingItem.settingType == SettingItem.SettingType.FRAME_RATE) {
            valuePicker.setTitle(R.string.frame_rate);
            valuePicker.setMinMax(Constants.MIN_FRAME_RATE, Constants.MAX_FRAME_RATE);
            valuePicker.setDescription(R.string.parameter_frame_rate_description);
            // The frame rate is rounded to a whole number for the integer picker, so for example
            // 29.97 shows as 30.
            valuePicker.setCurrentValue(Math.round(recordingSession.getFrameRate()));
            valuePicker.setUnitText(R.string.fps);
            valuePicker.setVisibility(View.VISIBLE);
        }
        else if(settingItem.settingType == SettingItem.SettingType.MOVE_SHOOT_DELAY) {
            timePickerView.setupForRecordingSessionAdjustment(recordingSession, RecordingSession.Parameter.MSD_TIME);
            timePickerView.setTitle(R.string.move_shoot_delay);
            timePickerView.setVisibility(View.VISIBLE);
        }
        else if(settingItem.settingType == SettingItem.SettingType.EASE_IN_OUT && axisObject != null) {
            setEaseInOutSliderData();
            easeInOutSliderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both slider maximums are the play duration from frame 0 to the last key frame's X position.
     * This assumes axisObject is non-null, as guaranteed by the ease click branch.
     */
    private void setEaseInOutSliderData() {
        if(axisObject.getLastEntry() != null) {
            long maxEasePlayDuration = recordingSession.getPlayDurationBetweenFrames(0.0F, axisObject.getLastEntry().getX());
            easeInOutSliderView.setMaxValues(maxEasePlayDuration, maxEasePlayDuration);
            long easeInFrames = axisObject.getLastEntry().getEaseInFrames();
            long easeInDuration = recordingSession.getPlayDurationToFrame(easeInFrames);
            easeInOutSliderView.setEaseInValue(easeInDuration);
        }

        if(axisObject.getFirstEntry() != null) {
            long easeOutFrames = axisObject.getFirstEntry().getEaseOutFrames();
            long easeOutDuration = recordingSession.getPlayDurationToFrame(easeOutFrames);
            easeInOutSliderView.setEaseOutValue(easeOutDuration);
        }
    }



    @Override
    protected void onGridItemLongItemClicked(GridItemInterface gridItem) {

    }

    @Override
    protected void onTopButtonClicked() {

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
    protected boolean showTopButton() {
        return false;
    }

    @Override
    protected void onBottomButtonClicked() {

    }

    @Override
    protected String getBottomButtonTitle() {
        return null;
    }

    @Override
    protected boolean showBottomButton() {
        return false;
    }

    private AxisObject getAxisObjectForSession() {
        if(recordingSession.getAvailableMovementAxes().size() > 0) {
            return recordingSession.getAvailableMovementAxes().get(0);
        }

        return null;
    }

    /**
     * Only the first visible overlay, checked in a fixed order, is hidden per call. The return
     * value tells the caller whether anything was closed. Closing the ease slider also accepts the
     * system key frames, matching onEaseOkButtonClicked.
     */
    private boolean hideAllPickers() {
        if(swipePicker.getVisibility() != View.INVISIBLE) {
            swipePicker.setVisibility(View.INVISIBLE);
            return true;
        }
        else if(timePickerView.getVisibility() != View.INVISIBLE) {
            timePickerView.setVisibility(View.INVISIBLE);
            return true;
        }
        else if(valuePicker.getVisibility() != View.INVISIBLE) {
            valuePicker.setVisibility(View.INVISIBLE);
            return true;
        }
        else if(easeInOutSliderView.getVisibility() != View.INVISIBLE) {
            easeInOutSliderView.setVisibility(View.INVISIBLE);
            axisObject.acceptSystemKeyFrames();
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open overlay and refreshes the texts. The activity itself closes only
        // when nothing is shown.
        if(hideAllPickers()) {
            setAdapterData();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onPickerValueChanged(Picker picker, Object value) {
        if(picker instanceof TimeValuePicker) {
            currentSession.setMoveShootDelay(timePickerView.getCurrentTime());
        }
        else if(picker instanceof SingleValuePicker) {
            currentSession.setValueForParameter(RecordingSession.Parameter.FRAME_RATE, picker.getCurrentValue());
        }
        setAdapterData();
        return true;
    }

    @Override
    public void onPickerOkButtonClicked(Picker picker, Object value) {
        // Texts are refreshed before hiding so the grid is current once the overlay disappears.
        setAdapterData();
        hideAllPickers();
    }

    @Override
    public boolean onEaseInChanged(long newEaseInDuration, boolean updateMiddleware) {
        long easeInFrames = recordingSession.getFrameCountForDuration(newEaseInDuration);
        boolean broadcastSuccessful = updateEaseIn(easeInFrames);
        long easeOutFrames = recordingSession.getFrameCountForDuration(easeInOutSliderView.getEaseOut());
        long combinedFrames = easeInFrames + easeOutFrames;

        if(combinedFrames > recordingSession.getFrameCount()) {
            easeOutFrames = Math.max(0, easeOutFrames - (combinedFrames - recordingSession.getFrameCount()));
            broadcastSuccessful &= updateEaseOut(easeOutFrames);
        }

        setEaseInOutSliderData();

        return broadcastSuccessful;
    }

    /**
     * Ease-out is written to the first key frame and pushed with the Easing constraint level. The
     * middleware result is returned.
     */
    private boolean updateEaseOut(long easeOutFrames) {
        AxisEntry e = axisObject.getFirstEntry();

        if(e != null)
            e.setEaseOutFrames(easeOutFrames);

        return axisObject.updateMiddlewareKeyFrame(e, false, ConstrainingLevel.Easing);
    }

    /**
     * Ease-in is written to the last key frame and pushed with the Easing constraint level.
     */
    private boolean updateEaseIn(long easeInFrames) {
        AxisEntry e = axisObject.getLastEntry();

        if(e != null)
            e.setEaseInFrames(easeInFrames);

        return axisObject.updateMiddlewareKeyFrame(e, false, ConstrainingLevel.Easing);
    }

    @Override
    public boolean onEaseOutChanged(long newEaseOutDuration, boolean updateMiddleware) {
        long easeOutFrames = recordingSession.getFrameCountForDuration(newEaseOutDuration);
        boolean broadcastSuccessful = updateEaseOut(easeOutFrames);
        long easeInFrames = recordingSession.getFrameCountForDuration(easeInOutSliderView.getEaseIn());
        long combinedFrames = easeOutFrames + easeInFrames;

        if(combinedFrames > recordingSession.getFrameCount()) {
            easeInFrames = Math.max(0, easeInFrames - (combinedFrames - recordingSession.getFrameCount()));
            broadcastSuccessful &= updateEaseIn(easeInFrames);
        }

        setEaseInOutSliderData();

        return broadcastSuccessful;
    }

    /**
     * Closes the slider the same way the back path does, accepting system key frames, and then
     * refreshes the ease text.
     */
    @Override
    public void onEaseOkButtonClicked() {
        easeInOutSliderView.setVisibility(View.INVISIBLE);
        axisObject.acceptSystemKeyFrames();
        setAdapterData();
    }
}
