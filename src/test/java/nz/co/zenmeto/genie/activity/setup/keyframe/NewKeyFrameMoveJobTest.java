/*
 * Checks the joystick screen of a new keyframe setup on a pan-tilt device. Holding the left stick
 * to the right must pan only, and the head must stay where it was released. Marking the start must
 * zero the pan, and a longer push, the end mark and OK must open the timeline. The timeline must
 * carry a two-keyframe move on each axis. The play duration is checked against the pan's travel
 * time, rounded up to whole 5 s. assertKeyFrames checks the first and last entries of one axis.
 */
package nz.co.zenmeto.genie.activity.setup.keyframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.object.axis.AxisEntry;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.AxisType;

/** Job: a new keyframe move, its start and end marked with the joysticks. */
@RunWith(RobolectricTestRunner.class)
public class NewKeyFrameMoveJobTest
{
    @Test
    public void joysticksMarkStartAndEndAndOkOpensTheTimelineWithTheMove() throws Exception
    {
        ActivityController<? extends Activity> joystickScreen = Screens.newSetup("SyrpGenie2PanTilt:Pan tilt", R.id.setup_selection_keyframe);
        Activity joysticks = joystickScreen.get();
        RecordingSession session = RecordingSession.getInstance();
        AxisObject pan = session.firstAxisObjectOfType(AxisType.Pan);
        AxisObject tilt = session.firstAxisObjectOfType(AxisType.Tilt);
        // The stick widget is nested inside the left-stick container, and touches are sent to it.
        View leftStick = joysticks.findViewById(R.id.activity_joysticks_left_stick).findViewById(R.id.view_joystick_widget);

        // the left stick pushed right pans, and the pan stops where the stick is let go
        Screens.press(leftStick, leftStick.getWidth(), leftStick.getHeight() / 2f, 2000);
        float panned = pan.getCurrentValue();
        // After the release value is recorded, one more second passes, and the pan must not have
        // moved.
        StartApp.pass(1000);
        assertTrue(panned > 0);
        assertEquals(panned, pan.getCurrentValue(), 0);
        assertEquals(0, tilt.getCurrentValue(), 0);

        // the start is marked where the head is, which becomes zero; then the end, further right
        joysticks.findViewById(R.id.activity_joysticks_start_button).performClick();
        // Marking the start makes the current position the zero of the move.
        assertEquals(0, pan.getCurrentValue(), 0);
        // A 6000 ms push moves the end well past the start, so the move needs more than one 5 s
        // block.
        Screens.press(leftStick, leftStick.getWidth(), leftStick.getHeight() / 2f, 6000);
        float end = pan.getCurrentValue();
        joysticks.findViewById(R.id.activity_joysticks_end_button).performClick();
        joysticks.findViewById(R.id.activity_joysticks_ok_button).performClick();
        StartApp.pass(500);

        // OK finishes the joystick screen, which is then driven through its lifecycle before the
        // timeline it started is fetched.
        assertTrue(joysticks.isFinishing());
        joystickScreen.pause().stop().destroy();
        Activity timeline = Screens.next(joysticks).get();
        assertTrue(timeline instanceof KeyFramingActivity);
        // the longest axis move at top speed, rounded up to whole 5 s, is the play time
        long moveTime = (long) pan.getConstraints().durationForDistance(end);
        assertEquals(5000 * (long) Math.ceil(moveTime / 5000.0), session.getPlayDuration());
        assertTrue(session.getPlayDuration() > 5000);
        // Tilt was never driven, so both of its keyframes must hold 0.
        assertKeyFrames(pan, 0, end, session.getEndFrameIndex());
        assertKeyFrames(tilt, 0, 0, session.getEndFrameIndex());
    }

    /**
     * Exactly two middleware entries are expected: the first at x 0 with the start value, and the
     * second at the session's end frame with the end value. Values may differ by 0.01.
     */
    private static void assertKeyFrames(AxisObject axis, float start, float end, long endFrame)
    {
        List<AxisEntry> keyFrames = axis.getMiddlewareEntries();
        assertEquals(2, keyFrames.size());
        assertEquals(0, keyFrames.get(0).getX(), 0);
        assertEquals(start, keyFrames.get(0).getRealValue(), 0.01);
        assertEquals(endFrame, keyFrames.get(1).getX(), 0);
        assertEquals(end, keyFrames.get(1).getRealValue(), 0.01);
    }
}
