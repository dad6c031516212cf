/*
 * Checks session rules for a keyframe video session that is reset before each test, on a home
 * screen with a pan-tilt device connected. Each shooting mode keeps or fixes its own interval, and
 * scrubber moves are clamped to the recording. Repeat modes set the recording's repeat count. The
 * HDR and MSD_TIME values drive the shutter signal and their display texts. Each test reaches the
 * session through getInstance instead of creating it, so the reset in the @Before step is what
 * keeps one test's settings out of the next.
 */
package nz.co.zenmeto.genie.object.record;

import static org.junit.Assert.assertEquals;

import org.joda.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.object.record.RecordingSession.Parameter;
import nz.co.zenmeto.genie.preference.SyrpPreferences;
import nz.co.zenmeto.genie.utils.TimeUtils;
import nz.co.zenmeto.middleware.PostMoveMode;
import nz.co.zenmeto.middleware.RecordingGroup;
import nz.co.zenmeto.middleware.UiEditorType;

/** The session rules a keyframe move's editing and settings rest on. */
@RunWith(RobolectricTestRunner.class)
public class KeyFrameSessionRulesTest
{
    private RecordingSession session;

    @Before
    public void newKeyFrameVideoWithAPanTiltHead() throws Exception
    {
        StartApp.homeWithConnectedDevices("SyrpGenie2PanTilt:Pan tilt");
        session = RecordingSession.getInstance();
        // The session is reset only after the app has started with the device connected, so each
        // test begins from a new KeyFrameVideo session.
        session.loadNewSession(UiEditorType.KeyFrameVideo, true);
    }

    @Test
    public void theTimelapseIntervalSurvivesOtherShootingModesAndStopMotionShootsEveryTenMs()
    {
        // The 3000 ms interval is set while in timelapse mode, and the mode is then switched away
        // and back.
        session.setValueForParameter(Parameter.SHOOTING_MODE, UiEditorType.KeyFrameTimelapse);
        session.setValueForParameter(Parameter.INTERVAL, 3000L);
        session.setValueForParameter(Parameter.SHOOTING_MODE, UiEditorType.KeyFrameVideo);
        // In video mode the interval is one frame's length in whole milliseconds; at 25 fps that
        // is 1000 / 25 = 40.
        assertEquals(Math.round(1000 / session.getFrameRate()), session.getInterval());
        session.setValueForParameter(Parameter.SHOOTING_MODE, UiEditorType.KeyFrameTimelapse);
        // Back in timelapse the earlier 3000 returns, so the video interval did not overwrite the
        // timelapse one.
        assertEquals(3000, session.getInterval());
        session.setValueForParameter(Parameter.SHOOTING_MODE, UiEditorType.KeyFrameStopMotion);
        // Stop motion reports a fixed 10 ms even though 3000 was stored for timelapse.
        assertEquals(10, session.getInterval());
    }

    @Test
    public void movesStayWithinTheRecordingWhoseEndIndexIsAtLeastOne()
    {
        long last = session.getFrameCount() - 1;
        // Moves are clamped at both ends: -5 lands on frame 0, and last + 100 lands on last.
        session.moveToFrame(-5, false);
        assertEquals(0, session.getUserScrubberPosition());
        session.moveToFrame(last + 100, false);
        assertEquals(last, session.getUserScrubberPosition());
        session.setFrameCount(1);
        // With one frame the end index is 1, not frameCount - 1 = 0.
        assertEquals(1, session.getEndFrameIndex());
    }

    @Test
    public void repeatModesSetTheRepeatCountAndLongExposureSetsTheShutterSignal()
    {
        // Bounce gives the infinite repeat marker and Normal gives a count of 0.
        session.setValueForParameter(Parameter.REPEAT_MODE, PostMoveMode.Bounce);
        assertEquals(RecordingGroup.repeatCountInfinite(), session.getRecording().repeatCount());
        session.setValueForParameter(Parameter.REPEAT_MODE, PostMoveMode.Normal);
        assertEquals(0, session.getRecording().repeatCount());

        // A non-zero HDR value of 1500 becomes the shutter signal itself and is shown in
        // TimeUtils' decimal-seconds format.
        session.setCurrentHDR(1500);
        assertEquals(1500, session.getShutterSignal());
        assertEquals(TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(1500)), session.getValueStringForParameter(Parameter.HDR));
        session.setCurrentHDR(0);
        // At 0 the shutter signal falls back to the value stored in the preferences.
        assertEquals(SyrpPreferences.getInstance().getShutterSignal(), session.getShutterSignal());
        session.setValueForParameter(Parameter.MSD_TIME, 0L);
        String off = SyrpApplication.getInstance().getString(R.string.off);
        // An HDR of 0 and an MSD time of 0 both show the localized off text instead of a duration.
        assertEquals(off, session.getValueStringForParameter(Parameter.HDR));
        assertEquals(off, session.getValueStringForParameter(Parameter.MSD_TIME));
    }
}
