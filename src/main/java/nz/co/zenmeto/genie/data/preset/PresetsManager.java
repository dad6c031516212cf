package nz.co.zenmeto.genie.data.preset;

import android.os.Handler;

import org.joda.time.Duration;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.MovementType;
import nz.co.zenmeto.middleware.PostMoveMode;
import nz.co.zenmeto.middleware.ShutterMode;
import nz.co.zenmeto.middleware.UiEditorType;

/**
 * PresetsManager provides access to Preset data.
 */
public class PresetsManager {

    /* Singleton */

    /**
     * Singleton getter
     *
     * @return singleton instance
     */
    public static PresetsManager getInstance () {
        // The manager is created and held by the application object, so this returns that shared
        // instance rather than building a new one.
        return SyrpApplication.getInstance().dataManager;
    }

    /* Constructor */

    /**
     * Creates the manager and sets up the default presets
     */
    public PresetsManager() {
        init();
    }

    /* Object life cycle */

    /**
     * Perform initial setup
     */
    private void init() {
        initDefaultPresets();
    }

    /**
     * Replaces the stored presets with the default presets, keeping the most recent
     * and user created ones
     */
    private void initDefaultPresets() {
        // The work is posted to the Looper of the thread that builds the manager, so that thread
        // must have a Looper, and the body runs only after the constructor has returned.
        new Handler().post(() -> {
            // Lower thread priority for this job, restoring it once the job is done
            int previousPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            // Save users most recent setups
            Realm localRealm = Realm.getDefaultInstance();

            // Access Realm DB on thread
            List<Preset> recentSetups = localRealm.copyFromRealm(localRealm.where(Preset.class)
                    .equalTo("presetType", Preset.PresetType.MOST_RECENT.toString())
                    .findAll());
            // copyFromRealm makes detached copies, so the most recent and user presets survive the
            // delete below. These copies must be taken before the delete runs.
            List<Preset> userPresets = localRealm.copyFromRealm(localRealm.where(Preset.class)
                    .equalTo("presetType", Preset.PresetType.USER_CREATED.toString())
                    .findAll());

            // Replace existing presets with default presets
            RealmResults<Preset> existingPresets = localRealm.where(Preset.class).findAll();
            localRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // This removes every preset, including the most recent and user created ones.
                    // They come back only from the copies written after the defaults.
                    existingPresets.deleteAllFromRealm();

                }
            });


            // The defaults are written in this order, ahead of the restored user data.
            ArrayList<Preset> defaultPresetList = new ArrayList<>();

            defaultPresetList.add(new Preset(R.string.preset_fast, Preset.PresetType.FAST));
            defaultPresetList.add(new Preset(R.string.preset_slow, Preset.PresetType.SLOW));
            defaultPresetList.add(new Preset(R.string.preset_long_track, Preset.PresetType.LONG_TRACK));
            defaultPresetList.add(new Preset(R.string.preset_short_track, Preset.PresetType.SHORT_TRACK));
            defaultPresetList.add(new Preset(R.string.preset_people, Preset.PresetType.PEOPLE));
            defaultPresetList.add(new Preset(R.string.preset_clouds, Preset.PresetType.CLOUDS));
            defaultPresetList.add(new Preset(R.string.preset_stars, Preset.PresetType.STARS));
            defaultPresetList.add(new Preset(R.string.preset_night_traffic, Preset.PresetType.NIGHT_TRAFFIC));
            defaultPresetList.add(new Preset(R.string.preset_gopro_people, Preset.PresetType.GO_PRO_PEOPLE));
            defaultPresetList.add(new Preset(R.string.preset_gopro_clouds, Preset.PresetType.GO_PRO_CLOUDS));

            // Iterate through and set up each preset
            for (Preset preset : defaultPresetList) { setupDataForPreset(preset); }


            // Write back all presets to DB
            localRealm.beginTransaction();
            // Defaults are inserted first, then the saved most recent setups, then the user
            // presets, all inside one transaction.
            localRealm.copyToRealm(defaultPresetList);
            localRealm.copyToRealm(recentSetups);
            localRealm.copyToRealm(userPresets);
            localRealm.commitTransaction();
            localRealm.close();
            android.os.Process.setThreadPriority(previousPriority);
        });
    }


    /* Preset data setup */

    /**
     * Called by init to setup a default Preset with default system values
     * @param preset the Preset to be initialised with default timing / axis.
     */
    private void setupDataForPreset(Preset preset) {

        // Set expected frame rate
        preset.realmSet$frameRate(Constants.DEFAULT_FRAME_RATE);

        // Initalise values
        float frameDuration = 1000f;
        // This value is only assigned after the switch, from the editor type the switch sets.
        ShutterMode shutterMode;

        // Set values based on preset type
        float multiplier = 0;
        // There is no default branch. Only the ten default types set an editor type, durations and
        // frame duration here.
        switch (preset.getPresetType()) {
            case PEOPLE:
                preset.setEditorType(UiEditorType.SimpleTimelapse);
                preset.realmSet$playDuration(Duration.standardSeconds(12).getMillis());
                preset.realmSet$recordingDuration(Duration.standardMinutes(15).getMillis());

                // Time lapse cases set frameDuration directly and leave multiplier at 0.
                frameDuration = 2500;
                break;
            case CLOUDS:
                preset.setEditorType(UiEditorType.SimpleTimelapse);
                preset.realmSet$playDuration(Duration.standardSeconds(13).getMillis());
                preset.realmSet$recordingDuration(Duration.standardMinutes(40).getMillis());

                frameDuration = 6000;
                break;
            case STARS:
                preset.setEditorType(UiEditorType.SimpleTimelapse);
                preset.realmSet$playDuration(Duration.standardSeconds(12).getMillis());
                preset.realmSet$recordingDuration(Duration.standardMinutes(210).getMillis());

                frameDuration = 35000;
                break;
            case NIGHT_TRAFFIC:
                preset.setEditorType(UiEditorType.SimpleTimelapse);
                preset.realmSet$playDuration(Duration.standardSeconds(12).getMillis());
                preset.realmSet$recordingDuration(Duration.standardMinutes(30).getMillis());

                frameDuration = 5000;
                break;
            case GO_PRO_PEOPLE:
                preset.setEditorType(UiEditorType.SimpleTimelapse);
                // The GoPro presets set play duration as a literal long instead of through the
                // helper used by the other cases.
                preset.realmSet$playDuration(17300L);
                preset.realmSet$recordingDuration(Duration.standardMinutes(15).getMillis());

                frameDuration = 1700;
                break;
            case GO_PRO_CLOUDS:
                preset.setEditorType(UiEditorType.SimpleTimelapse);
                preset.realmSet$playDuration(15400L);
                preset.realmSet$recordingDuration(Duration.standardMinutes(40).getMillis());

                frameDuration = 5200;
                break;
            case FAST:
                preset.setEditorType(UiEditorType.SimpleVideo);
                preset.realmSet$playDuration(Duration.standardSeconds(15).getMillis());
                // Frame rate must already be set above. At 30 this gives 1000 / 30 ≈ 33.33 per
                // frame.
                frameDuration = 1000f / preset.realmGet$frameRate(); // Frame rate
                // With multiplier 1000 and frameDuration 33.33, the key frame interval works out
                // to round(1000 / 33.33) = 30.
                multiplier = 1000;

                break;
            case SLOW:
                preset.setEditorType(UiEditorType.SimpleVideo);
                preset.realmSet$playDuration(Duration.standardSeconds(35).getMillis());
                frameDuration = 1000f / preset.realmGet$frameRate(); // Frame rate
                multiplier = 1000;
                break;
            case SHORT_TRACK:
                preset.setEditorType(UiEditorType.SimpleVideo);
                preset.realmSet$playDuration(Duration.standardSeconds(22).getMillis());
                frameDuration = 1000f / preset.realmGet$frameRate(); // Frame rate
                multiplier = 1000;
                break;
            case LONG_TRACK:
                preset.setEditorType(UiEditorType.SimpleVideo);
                preset.realmSet$playDuration(Duration.standardSeconds(40).getMillis());
                frameDuration = 1000f / preset.realmGet$frameRate(); // Frame rate
                multiplier = 1000;
                break;
        }

        // Shutter mode follows only the editor type: automatic for simple time lapse, video for
        // everything else.
        if (preset.getEditorType() == UiEditorType.SimpleTimelapse) {
            // For simple time lapse default to automatic shutter
            shutterMode = ShutterMode.Automatic;
        }
        else {
            // For others default to video
            shutterMode = ShutterMode.Video;
        }

        // Set the parsed/created data on object
        preset.realmSet$shutterMode(shutterMode.toString());
        preset.realmSet$frameDuration(frameDuration);
        preset.realmSet$postMoveMode(PostMoveMode.Normal.toString());
        preset.realmSet$moveShootDelay(Constants.DEFAULT_MSD_TIME);

        // Key frame interval; zero for time lapse presets
        int keyFrameInterval = Math.round(multiplier / frameDuration);

        // Now we have all the pieces lets build the preset
        // Firstly set movement type
        if (UiEditorType.valueOf(preset.realmGet$editorType()) == UiEditorType.SimpleVideo) {
            // Set the MovementType
            preset.realmSet$movementType(MovementType.Continuous.toString());
        }
        else {
            preset.realmSet$movementType(MovementType.MoveShootMove.toString());
        }

        // Add axes
        addLinearAxisToPreset(preset, keyFrameInterval);
        addDefaultPanningAxisToPreset(preset, keyFrameInterval);
        addDefaultTiltingAxisToPreset(preset, keyFrameInterval);
    }

    /**
     * Will provide default setup for a track axis, this will be an axis
     * with a start of 0.00 and an end of 500.00 (5350.00 for a long track)
     *
     * @param keyFrameInterval The interval between frames
     */
    private void addLinearAxisToPreset(Preset preset, int keyFrameInterval) {
        // Only LONG_TRACK uses a longer track end of 5350. Every other type, including the GoPro
        // ones and SHORT_TRACK, ends at 500.
        switch (preset.getPresetType()) {
            case GO_PRO_PEOPLE:
            case GO_PRO_CLOUDS:
                // Start position: 0
                // End position: 500
                addAxisWithValue(preset, AxisType.Track, 0f, 500f, keyFrameInterval);
                break;
            case SHORT_TRACK:
                // Start position: 0
                // End position: 500
                addAxisWithValue(preset, AxisType.Track, 0f, 500f, keyFrameInterval);
                break;
            case LONG_TRACK:
                // Start position: 0
                // End position: 5350
                addAxisWithValue(preset, AxisType.Track, 0f, 5350f, keyFrameInterval);
                break;
            default:
                // Start position: 0
                // End position: 500
                addAxisWithValue(preset, AxisType.Track, 0f, 500f, keyFrameInterval);
                break;
        }
    }

    /**
     * Will provide default setup for a pan preset, this will be an axis with
     * a start of 0 and end of 50
     *
     * @param keyFrameInterval The interval between frames
     */
    private void addDefaultPanningAxisToPreset(Preset preset, int keyFrameInterval) {
        // Start position: 0
        // End position: 50
        addAxisWithValue(preset, AxisType.Pan, 0f, 50f, keyFrameInterval);
    }

    /**
     * Will provide default setup for a tilt preset, this will be an axis with
     * a start of 0 and end of -30
     *
     * @param keyFrameInterval The interval between frames
     */
    private void addDefaultTiltingAxisToPreset(Preset preset, int keyFrameInterval) {
        // Start position: 0
        // End position: -30
        addAxisWithValue(preset, AxisType.Tilt, 0f, -30f, keyFrameInterval);
    }

    /**
     * Provides data setup and additon to preset with the supplied values
     *
     * @param axisType The axis type you would like to add a axis too.
     * @param startValue The start position for this axis
     * @param endValue The end position for this axis
     * @param keyFrameInterval The interval between frames
     */
    private void addAxisWithValue(Preset preset, AxisType axisType, float startValue, float endValue, long keyFrameInterval) {
        // Each axis gets exactly two key frames, one at frame 0 with startValue and one at the
        // preset's end frame index with endValue.
        PresetAxis presetAxis = new PresetAxis(axisType);
        // The int interval from the callers is widened to long and used for both interval
        // arguments of each key frame.
        PresetKeyFrame startKeyFrame = new PresetKeyFrame(0, startValue, keyFrameInterval,keyFrameInterval);
        PresetKeyFrame endKeyFrame = new PresetKeyFrame(preset.getEndFrameIndex(), endValue, keyFrameInterval,keyFrameInterval);
        addAxisToPreset(preset, presetAxis, startKeyFrame, endKeyFrame);
    }

    /**
     * Helper method for convenience when adding axis
     */
    private void addAxisToPreset(Preset preset, PresetAxis presetAxis, PresetKeyFrame startKeyFrame, PresetKeyFrame endKeyFrame) {
        // The start frame is added before the end frame, so the key frame list stays in frame
        // order.
        presetAxis.realmGet$keyFrameList().add(startKeyFrame);
        presetAxis.realmGet$keyFrameList().add(endKeyFrame);
        preset.realmGet$presetAxes().add(presetAxis);
    }


    /* Preset retrieval methods */

    /**
     * Returns a copy of the most recent key frame setup
     */
    public Preset getRecentKeyFrameSetup() {
        // The query sorts by dateCreated descending, so findFirst returns the newest key frame
        // setup. The result is a detached copy, or null when none exists.
        RealmQuery<Preset> presets = getQueryForRecentKeyFrameSetup();
        Realm localDb = Realm.getDefaultInstance();
        Preset recent = presets.count() > 0 ? localDb.copyFromRealm(presets.findFirst()) : null;
        // Release this reference and the one taken by the query helper on this thread
        localDb.close();
        localDb.close();
        return recent;
    }

    /**
     * Returns a copy of the most recent simple setup
     */
    public Preset getRecentSimpleSetup() {
        // Same as above for the simple time lapse and simple video editors: the newest match,
        // copied, or null.
        RealmQuery<Preset> presets = getQueryForRecentSimpleSetup();
        Realm localDb = Realm.getDefaultInstance();
        Preset recent = presets.count() > 0 ? localDb.copyFromRealm(presets.findFirst()) : null;
        // Release this reference and the one taken by the query helper on this thread
        localDb.close();
        localDb.close();
        return recent;
    }

    /**
     * Returns true if a most recent setup exists for the supplied editor type
     *
     * @param uiEditorType the editor type to check for
     */
    public boolean hasRecentSetupToLoad(UiEditorType uiEditorType) {
        // The match is on the exact editor type passed in, with no grouping of simple or key frame
        // types.
        RealmQuery<Preset> presets = getQueryForRecentSetup(uiEditorType);
        Realm localDb = Realm.getDefaultInstance();
        boolean hasRecent = presets.count() > 0;
        // Release this reference and the one taken by the query helper on this thread
        localDb.close();
        localDb.close();
        return hasRecent;
    }

    /**
     * Retrieve a preset which has a most recent preset type
     */
    private RealmQuery<Preset> getQueryForRecentSetup(UiEditorType uiEditorType) {
        Realm localDb = Realm.getDefaultInstance();
        // This query has no sort, so callers that need the newest entry must not use it for
        // ordering.
        return localDb.where(Preset.class)
                      .equalTo("presetType", Preset.PresetType.MOST_RECENT.toString())
                      .equalTo("editorType", uiEditorType.toString());
    }

    /**
     * Retrieve a most recent Simple Preset
     */
    private RealmQuery<Preset> getQueryForRecentSimpleSetup() {
        Realm localDb = Realm.getDefaultInstance();
        // The editor type names are given as literal strings and must match the UiEditorType names
        // stored by the setters.
        return localDb.where(Preset.class)
                .equalTo("presetType", Preset.PresetType.MOST_RECENT.toString())
                .beginGroup()
                .equalTo("editorType", "SimpleTimelapse")
                .or()
                .equalTo("editorType", "SimpleVideo")
                .endGroup()
                .sort("dateCreated", Sort.DESCENDING);
    }

    /**
     * Retrieve a most recent Keyframe Preset
     */
    private RealmQuery<Preset> getQueryForRecentKeyFrameSetup() {
        Realm localDb = Realm.getDefaultInstance();
        return localDb.where(Preset.class)
                .equalTo("presetType", Preset.PresetType.MOST_RECENT.toString())
                .beginGroup()
                .equalTo("editorType", "KeyFrameTimelapse")
                .or()
                .equalTo("editorType", "KeyFrameVideo")
                .or()
                .equalTo("editorType", "KeyFrameStopMotion")
                .endGroup()
                .sort("dateCreated", Sort.DESCENDING);
    }


    /* Methods for saving Presets */

    /**
     * Will create a most recent setup for the editor type, replacing any existing
     * most recent setup for that editor type.
     *
     * @param recordingSession The recording session to use when creating the preset
     * @param uiEditorType the UI Editor type associated with this setup
     */
    public void saveAsMostRecentSetup(RecordingSession recordingSession, UiEditorType uiEditorType) {
        // The preset is built from the session before the transaction opens.
        Preset preset = new Preset(recordingSession, uiEditorType, Preset.PresetType.MOST_RECENT);
        Realm localDb = Realm.getDefaultInstance();
        // The delete and the insert share one transaction, so after commit this path leaves
        // exactly one most recent setup for the editor type.
        localDb.beginTransaction();
        // Overwrite most recent
        RealmQuery<Preset> recentSetupQuery = getQueryForRecentSetup(uiEditorType);
        try {
            if (recentSetupQuery.count() > 0) {
                recentSetupQuery.findAll().deleteAllFromRealm();
            }
            localDb.insert(preset);
            localDb.commitTransaction();
        } finally {
            if (localDb.isInTransaction()) {
                localDb.cancelTransaction();
            }
            // Release this reference and the one taken by the query helper on this thread
            localDb.close();
            localDb.close();
        }
    }

    /**
     * Saves the session as a user created preset with the given name.
     */
    public void saveAsUserPreset(RecordingSession recordingSession, UiEditorType uiEditorType, String name) {
        Preset preset = new Preset(recordingSession, uiEditorType, Preset.PresetType.USER_CREATED);
        preset.name = name;
        Realm localDb = Realm.getDefaultInstance();
        localDb.beginTransaction();
        localDb.insert(preset);
        localDb.commitTransaction();
        localDb.close();
    }
}
