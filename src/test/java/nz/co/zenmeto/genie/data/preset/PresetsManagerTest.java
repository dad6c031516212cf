/*
 * Checks the preset store in Realm. stored filters every Preset row by type, and track reduces a
 * preset's track axis to its first and last keyframe plus the last ease-in. The first test checks
 * that a new PresetsManager reseeds exactly the ten listed defaults while keeping user and recent
 * rows. The second checks that recent setups are kept one per editor type, with the newest one
 * winning.
 */
package nz.co.zenmeto.genie.data.preset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.UiEditorType;

/** The preset store: the seeded defaults, the most recent setups, the user presets. */
@RunWith(RobolectricTestRunner.class)
public class PresetsManagerTest
{
    private static List<Preset> stored(Preset.PresetType type)
    {
        List<Preset> found = new ArrayList<>();
        for (Preset preset : Realm.getDefaultInstance().where(Preset.class).findAll())
        {
            // null selects every type whose ordinal is below MOST_RECENT, which the test treats as
            // the seeded defaults.
            if (type == null ? preset.getPresetType().ordinal() < Preset.PresetType.MOST_RECENT.ordinal() : preset.getPresetType() == type)
            {
                found.add(preset);
            }
        }
        return found;
    }

    private static String track(Preset preset)
    {
        for (PresetAxis axis : preset.presetAxes)
        {
            if (axis.getAxisType() == AxisType.Track)
            {
                // end is the track's last keyframe; an empty keyframe list would throw here.
                PresetKeyFrame end = axis.keyFrameList.get(axis.keyFrameList.size() - 1);
                // For example "0:0 899:5350 ease 30" means the first keyframe is at frame 0 with
                // value 0, the last at frame 899 with value 5350, and the last ease-in is 30.
                return axis.keyFrameList.get(0).index + ":" + Math.round(axis.keyFrameList.get(0).value) + " " + end.index + ":" + Math.round(end.value) + " ease " + end.easeIn;
            }
        }
        // A preset without a Track axis yields null, which appears as "track null" in the summary.
        return null;
    }

    @Test
    public void theTenDefaultsAreSeededOnceAndReseedingKeepsRecentAndUserPresets() throws Exception
    {
        StartApp.homeWithConnectedDevices("SyrpGenie2Linear:Slider");
        RecordingSession session = RecordingSession.getInstance();
        PresetsManager.getInstance().saveAsUserPreset(session, UiEditorType.KeyFrameVideo, "Mine");
        PresetsManager.getInstance().saveAsMostRecentSetup(session, UiEditorType.KeyFrameVideo);

        // Constructing a second manager runs the seeding again, and pass(10) lets it finish before
        // the rows are read.
        new PresetsManager();
        StartApp.pass(10);

        List<String> defaults = new ArrayList<>();
        for (Preset p : stored(null))
        {
            defaults.add(p.name + " " + p.editorType + " " + p.playDuration + "/" + p.recordingDuration + " every " + Math.round(p.frameDuration)
                    + " " + p.movementType + " " + p.shutterMode + " track " + track(p));
        }
        // The ten defaults must appear in exactly this order as read from Realm; any extra or
        // missing default fails the test.
        assertEquals(Arrays.asList(
                "Fast SimpleVideo 15000/0 every 33 Continuous Video track 0:0 0:500 ease 30",
                "Slow SimpleVideo 35000/0 every 33 Continuous Video track 0:0 0:500 ease 30",
                "Long track SimpleVideo 40000/0 every 33 Continuous Video track 0:0 0:5350 ease 30",
                "Short track SimpleVideo 22000/0 every 33 Continuous Video track 0:0 0:500 ease 30",
                "People SimpleTimelapse 12000/900000 every 2500 MoveShootMove Automatic track 0:0 0:500 ease 0",
                "Clouds SimpleTimelapse 13000/2400000 every 6000 MoveShootMove Automatic track 0:0 0:500 ease 0",
                "Stars SimpleTimelapse 12000/12600000 every 35000 MoveShootMove Automatic track 0:0 0:500 ease 0",
                "Night traffic SimpleTimelapse 12000/1800000 every 5000 MoveShootMove Automatic track 0:0 0:500 ease 0",
                "Action cam people SimpleTimelapse 17300/900000 every 1700 MoveShootMove Automatic track 0:0 0:500 ease 0",
                "Action cam clouds SimpleTimelapse 15400/2400000 every 5200 MoveShootMove Automatic track 0:0 0:500 ease 0"), defaults);
        assertEquals("Mine", stored(Preset.PresetType.USER_CREATED).get(0).name);
        // Only the single recent setup saved above may remain after the reseed.
        assertEquals(1, stored(Preset.PresetType.MOST_RECENT).size());
    }

    @Test
    public void theMostRecentSetupIsOnePerEditorTypeAndTheNewestKeyframeOneHoldsItsDurationsAndKeyframes() throws Exception
    {
        StartApp.homeWithConnectedDevices("SyrpGenie2Linear:Slider");
        RecordingSession session = RecordingSession.getInstance();
        PresetsManager presets = PresetsManager.getInstance();
        // copyFromRealm gives the session a detached copy of the long-track default.
        session.setupSessionWithPreset(Realm.getDefaultInstance().copyFromRealm(stored(Preset.PresetType.LONG_TRACK).get(0)));
        presets.saveAsMostRecentSetup(session, UiEditorType.SimpleVideo);
        StartApp.pass(1000);
        presets.saveAsMostRecentSetup(session, UiEditorType.KeyFrameVideo);
        StartApp.pass(1000);
        session.setValueForParameter(RecordingSession.Parameter.PLAY_TIME, 30000L);
        session.finaliseDurations();
        // This second KeyFrameVideo save replaces the first, so one SimpleVideo row and one
        // KeyFrameVideo row make two.
        presets.saveAsMostRecentSetup(session, UiEditorType.KeyFrameVideo);

        assertEquals(2, stored(Preset.PresetType.MOST_RECENT).size());
        assertTrue(presets.hasRecentSetupToLoad(UiEditorType.KeyFrameVideo));
        assertFalse(presets.hasRecentSetupToLoad(UiEditorType.KeyFrameTimelapse));
        Preset recent = presets.getRecentKeyFrameSetup();
        assertEquals(30000, recent.playDuration);
        // The new 30000 ms play time moves the last track keyframe to frame 899, while the value
        // 5350 and ease 30 come from the long-track default.
        assertEquals("0:0 899:5350 ease 30", track(recent));
        // The simple recent setup keeps the long-track default's 40000 ms, because it was saved
        // before the play time changed.
        assertEquals(40000, presets.getRecentSimpleSetup().playDuration);
    }
}
