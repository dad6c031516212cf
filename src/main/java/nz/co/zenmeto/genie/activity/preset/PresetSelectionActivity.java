/*
 * Lets the user pick a stored preset, start a new setup or resume the last one for the editor type
 * passed in the EDITOR_TYPE extra, then prepares the shared recordingSession and opens the
 * matching setup screen. setAdapterData fills the grid from Realm, leaving out the most-recent
 * preset and, outside keyframe mode, presets of other editor types. A grid tap and the bottom
 * button both check, in order, that the recording allows the editor type, that no mandatory update
 * is pending and that no recording is in progress. The top button runs the first two checks, then
 * either loads the recent preset or rejoins the running recording. The Realm instance opened in
 * onCreate serves the queries and the long-press deletion of user-created presets, and is closed
 * in onDestroy.
 */
package nz.co.zenmeto.genie.activity.preset;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.GridPagerActivity;
import nz.co.zenmeto.genie.activity.setup.JoystickSetupActivity;
import nz.co.zenmeto.genie.activity.setup.keyframe.KeyFramingActivity;
import nz.co.zenmeto.genie.activity.setup.simple.single.SingleAxisActivity;
import nz.co.zenmeto.genie.adapter.GridItemAdapter;
import nz.co.zenmeto.genie.data.preset.Preset;
import nz.co.zenmeto.genie.data.preset.PresetsManager;
import nz.co.zenmeto.genie.object.GridItemInterface;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.middleware.UiEditorType;

public class PresetSelectionActivity extends GridPagerActivity
{
    /**
     * Key of the intent extra holding the UiEditorType name; getUiEditorType parses it with
     * valueOf, so the string must match an enum constant exactly or IllegalArgumentException is
     * thrown.
     */
    public static final String INTENT_EXTRA_EDITOR_TYPE = "EDITOR_TYPE";
    private Realm realm;

    /**
     * Keyframe mode sends the resume path (true) to KeyFramingActivity and the new or preset paths
     * to JoystickSetupActivity; any other editor type, including none, opens SingleAxisActivity
     * whatever the flag is.
     */
    private Intent getSetupIntent(final boolean isFromPresetMostRecent) {
        Intent intent;
        if (isGoingToKeyFrameSetup()) {
            intent = new Intent(this, isFromPresetMostRecent ? KeyFramingActivity.class : JoystickSetupActivity.class);
        } else {
            intent = new Intent(this, SingleAxisActivity.class);
        }

        return intent;
    }

    /**
     * Returns null when the extra is absent, which isGoingToKeyFrameSetup treats as a non-keyframe
     * mode.
     */
    private UiEditorType getUiEditorType()
    {
        if (getIntent().hasExtra(INTENT_EXTRA_EDITOR_TYPE))
        {
            return UiEditorType.valueOf(getIntent().getStringExtra(INTENT_EXTRA_EDITOR_TYPE));
        }

        return null;
    }

    private boolean isCurrentUIEditorTypeAllowed()
    {
        // False when the session has no recording yet, so every action then returns to the
        // connection screen.
        return recordingSession.getRecording() != null && recordingSession.getRecording().isUiEditorAllowed(getUiEditorType());
    }

    private boolean isGoingToKeyFrameSetup() {
    	return getUiEditorType() == UiEditorType.KeyFrameVideo;
    }

    /*
     * GridPagerActivity Delegate Methods
     */

    @Override
    protected String getBottomButtonTitle()
    {
        return getString(R.string.new_setup);
    }

    @Override
    protected String getTopButtonTitle()
    {
        // The label matches onTopButtonClicked, which rejoins the running recording instead of
        // loading a preset in this case.
        if (recordingSession.isRecordingInProgress())
        {
            return getString(R.string.join_recording_in_progress);
        }

        return getString(R.string.resume_last_setup);
    }

    @Override
    protected void onBottomButtonClicked()
    {
        if (!isCurrentUIEditorTypeAllowed())
        {
            // This model isn't allowed to use this editor type so we should go back to connect.
            startConnectionActivity(false);
            return;
        }

        if (cannotPerformRecordingSetup())
        {
            showMandatoryUpdateMessage();
            return;
        }

        // The current method is passed as the retry action, so all checks run again once the user
        // answers the message.
        if (recordingSession.isRecordingInProgress())
        {
            showRecordingInProgressMessage(this::onBottomButtonClicked);
            return;
        }

        // Keyframe mode loads the new session with the flag false and skips the origin reset,
        // keyframe acceptance and frame jump done for simple modes.
        if (isGoingToKeyFrameSetup()) {
        	recordingSession.loadNewSession(getUiEditorType(), false);
        	startActivity(new Intent(this, JoystickSetupActivity.class));
        } else {
	        recordingSession.loadNewSession(getUiEditorType(), true);
	
	        // Reset the origin of the axis before going to the setup.
	        for (AxisObject axis : recordingSession.getAvailableMovementAxes())
	        {
	            if (axis.supportsOriginReset())
	            {
	                axis.resetOrigin();
	            }
	        }

            // Once the origins are reset, the system keyframes are accepted for every axis and the
            // playhead moves to frame 0, so the setup screen starts at the beginning.
            recordingSession.acceptSystemKeyFramesForAllAxis();
            recordingSession.jumpToFrame(0L);
	        
	        startActivity(getSetupIntent(false));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Kept open for the life of the activity because setAdapterData and the delete dialog both
        // query it; it is closed in onDestroy.
        realm = Realm.getDefaultInstance();
        
        // The editor type from the intent is pushed into the session only when a session and a
        // recording both exist.
        if (recordingSession != null && recordingSession.getRecording() != null)
        {
            recordingSession.setUIEditorType(getUiEditorType());
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        realm.close();
    }

    @Override
    protected void onGridItemClicked(GridItemInterface gridItem)
    {
        if (!isCurrentUIEditorTypeAllowed())
        {
            // This model isn't allowed to use this editor type so we should go back to connect.
            startConnectionActivity(false);
            return;
        }

        if (cannotPerformRecordingSetup())
        {
            showMandatoryUpdateMessage();
            return;
        }

        if (recordingSession.isRecordingInProgress())
        {
            showRecordingInProgressMessage(() -> onGridItemClicked(gridItem));
            return;
        }

        final Preset preset = (Preset)gridItem;

        // In keyframe mode a video or timelapse preset gets its editorType rewritten to the
        // keyframe type. Grid items are unmanaged copies made by setAdapterData, so this changes
        // only the in-memory object, not the stored preset.
        if (getUiEditorType() == UiEditorType.KeyFrameVideo) {
        	// Special case: simple video/timelapse presets are loaded with the matching keyframe editor type
        	if (preset.isVideoPreset())
        	{
        		preset.realmSet$editorType(UiEditorType.KeyFrameVideo.toString());
        	}
        	else if (preset.isTimelapsePreset())
        	{
        		preset.realmSet$editorType(UiEditorType.KeyFrameTimelapse.toString());
        	}
        }

		// The false flag means keyframe presets go to JoystickSetupActivity, which receives only
		// the preset id. Other modes load the preset into the session here before opening
		// SingleAxisActivity.
		final Intent intent = getSetupIntent(false);

        if (isGoingToKeyFrameSetup()) {
        	intent.putExtra(JoystickSetupActivity.INTENT_EXTRA_PRESET, preset.realmGet$presetId());
        } else {
            // Create the new single axis recording session with the selected gridItem.
	        recordingSession.setupSessionWithPreset(preset);

            // Jump to the first frame of the recording.
            recordingSession.jumpToFrame(0L);
        }

        // Start the new activity.
        startActivity(intent);
    }

    @Override
    protected void onGridItemLongItemClicked(GridItemInterface gridItem)
    {
        // Only USER_CREATED presets can be deleted; a long press on any other type does nothing.
        if (Preset.PresetType.valueOf(((Preset)gridItem).realmGet$presetType()) == Preset.PresetType.USER_CREATED)
        {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.delete_preset_dialog_title);
            dialogBuilder.setMessage(getString(R.string.delete_preset_dialog_message, ((Preset)gridItem).realmGet$name()));

            dialogBuilder.setPositiveButton(R.string.yes, (dialogInterface, i) -> {

                final Preset selectedPreset = (Preset)gridItem;

                // Re-queried by presetId because the grid item is a detached copy and cannot be
                // deleted from Realm directly.
                final RealmResults<Preset> items = realm
                        .where(Preset.class)
                        .equalTo("presetId", selectedPreset.realmGet$presetId())
                        .findAll();

                // An empty result, such as a preset that is already gone, skips both the
                // transaction and the grid refresh.
                if (items.size() > 0)
                {
                    realm.beginTransaction();
                    items.deleteAllFromRealm();
                    realm.commitTransaction();
                    setAdapterData();
                }
            });
            dialogBuilder.setNegativeButton(R.string.no, null);
            dialogBuilder.show();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onTopButtonClicked()
    {
        if (!isCurrentUIEditorTypeAllowed())
        {
            // This model isn't allowed to use this editor type so we should go back to connect.
            startConnectionActivity(false);
            return;
        }

        if (cannotPerformRecordingSetup())
        {
            showMandatoryUpdateMessage();
            return;
        }

        if (!recordingSession.isRecordingInProgress())
        {
        	// With no editor type, no preset is loaded and the existing session is only rewound to
        	// frame 0.
        	if (getUiEditorType() != null) {
        		// If shooting mode has been selected load preset to fill setup up with
        		final Preset recentPreset = isGoingToKeyFrameSetup() ? PresetsManager.getInstance().getRecentKeyFrameSetup() : PresetsManager.getInstance().getRecentSimpleSetup();
                recordingSession.setupSessionWithPreset(recentPreset);
        	}

            recordingSession.jumpToFrame(0L);
        }
        else
        {
            // While a recording runs, the session is left as it is apart from restoring the HDR
            // value from the device, and the setup screen is opened to join it.
            recordingSession.restoreHDRFromDevice();
        }

        // The true flag routes keyframe mode to KeyFramingActivity rather than
        // JoystickSetupActivity.
        final Intent activityIntent = getSetupIntent(true);
        startActivity(activityIntent);
    }

    /*
     * Methods
     */

    @Override
    protected void setAdapter()
    {
        super.setAdapter();

        final GridItemAdapter adapter = (GridItemAdapter) recyclerView.getAdapter();
        adapter.setIconOverlayEnabled(true);
    }

    @Override
    protected void setAdapterData()
    {
    	final RealmQuery<Preset> realmQuery = realm.where(Preset.class);
    	// Exclude the most recent preset so it does not appear in setup menus
    	realmQuery.notEqualTo("presetType", Preset.PresetType.MOST_RECENT.toString());
    	
    	// Simple modes list only presets whose editorType equals the current type. Keyframe mode
    	// lists every type, since onGridItemClicked converts video and timelapse presets.
    	if (!isGoingToKeyFrameSetup()) {
    		realmQuery.beginGroup().equalTo("editorType", getUiEditorType().toString()).endGroup();
    	}
        
        // Newest first. copyFromRealm detaches the results, so the grid items stay usable and can
        // be edited without a write transaction.
        final RealmResults<Preset> items = realmQuery.sort("dateCreated", Sort.DESCENDING).findAll();

        final List<Preset> presets = realm.copyFromRealm(items);
        gridPageList.clear();
        gridPageList.addAll(presets);

        // The adapter may not exist yet when this runs during setup, so the notification is
        // skipped until it does.
        if (recyclerView.getAdapter() != null)
        {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    protected void setToolbarTitle()
    {
    	// With no editor type no branch matches and the toolbar title is left unchanged.
    	if (isGoingToKeyFrameSetup()) {
    		setTitle(getString(R.string.keyframe) + " " + getString(R.string.setup));
    	} else if (getUiEditorType() != null) {
        	if (getUiEditorType() == UiEditorType.SimpleTimelapse ||
        			getUiEditorType() == UiEditorType.SimpleVideo)
        	{
        		setTitle(getString(R.string.simple_setup));
        	}
        	else {
        		setTitle(StringUtils.getShootingModeTitle(getUiEditorType()) + " " + getString(R.string.setup));
        	}
        }
    }

    @Override
    protected boolean showBottomButton()
    {
        return true;
    }

    @Override
    protected boolean showTopButton()
    {
        // The resume button appears only when an editor type is set and there is either a recent
        // setup for it or a recording in progress.
        return (getUiEditorType() != null && (PresetsManager.getInstance().hasRecentSetupToLoad(getUiEditorType()) || recordingSession.isRecordingInProgress()));
    }

    @Override
    protected int getTopButtonIcon()
    {
        return R.drawable.ic_resume_session_state_list;
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_preset_selection;
    }

    @Override
    protected boolean needCheckUiEditorType()
    {
        return true;
    }
}
