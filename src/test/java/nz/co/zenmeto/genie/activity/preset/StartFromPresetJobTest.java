/*
 * Checks that starting from a preset tile loads the session and opens the right screen. A keyframe
 * preset passes through the joystick start-position screen, where moving the head shifts the
 * preset onto that start. A simple preset goes straight to the single-axis screen. keyFrames
 * renders an axis's keyframes as text, so each whole keyframe list can be compared in one
 * assertion, and the other preset tests use it too.
 */
package nz.co.zenmeto.genie.activity.preset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.setup.JoystickSetupActivity;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.activity.setup.keyframe.KeyFramingActivity;
import nz.co.zenmeto.genie.activity.setup.simple.single.SingleAxisActivity;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.KeyFrame;
import nz.co.zenmeto.middleware.UiEditorType;

/** Job: start a setup from a preset tile. */
@RunWith(RobolectricTestRunner.class)
public class StartFromPresetJobTest
{
    /** "frame:value" of each keyframe of the session's first axis of the type. */
    static String keyFrames(AxisType type)
    {
        // Builds "frame:value" pairs separated by single spaces, values rounded to whole numbers.
        // Keyframes at frame 0 with 0 and frame 1199 with 5350.4 give "0:0 1199:5350"; an axis
        // with no user keyframes gives "".
        StringBuilder frames = new StringBuilder();
        for (KeyFrame k : RecordingSession.getInstance().firstAxisObjectOfType(type).getMiddlewareAxis().userKeyFrames())
        {
            // A space is added only once something is already written, so there is no leading
            // space.
            frames.append(frames.length() > 0 ? " " : "").append(k.getFrame()).append(':').append(Math.round(k.getValue()));
        }
        return frames.toString();
    }

    @Test
    public void aKeyframePresetGoesThroughTheStartPositionToTheEditorWithItsKeyframes() throws Exception
    {
        Activity grid = Screens.type("SyrpGenie2Linear:Slider,SyrpGenie2PanTilt:Head", R.id.setup_selection_keyframe).get();
        // Ten presets for a slider plus pan-tilt head, in this order.
        assertEquals(Arrays.asList("Fast", "Slow", "Long track", "Short track", "People", "Clouds", "Stars", "Night traffic",
                "Action cam people", "Action cam clouds"), Grid.names(grid));

        Grid.tile(grid, "Long track").performClick();
        Activity start = Screens.next(grid).get();
        assertTrue(start instanceof JoystickSetupActivity);
        // On the way from a preset the start button is hidden and OK reads Done.
        assertEquals(View.INVISIBLE, start.findViewById(R.id.activity_joysticks_start_button).getVisibility());
        TextView ok = start.findViewById(R.id.activity_joysticks_ok_button);
        assertEquals(start.getString(R.string.done), ok.getText().toString());

        // the head tilted with the left stick before Done: the whole preset is shifted onto that start
        View leftStick = start.findViewById(R.id.activity_joysticks_left_stick).findViewById(R.id.view_joystick_widget);
        // Holds the left stick at the bottom centre of its widget for 1000, which moves the tilt
        // axis.
        Screens.press(leftStick, leftStick.getWidth() / 2f, leftStick.getHeight(), 1000);
        int tilted = Math.round(RecordingSession.getInstance().firstAxisObjectOfType(AxisType.Tilt).getCurrentValue());
        assertTrue(tilted != 0);

        ok.performClick();
        assertTrue(Screens.next(start).get() instanceof KeyFramingActivity);
        RecordingSession session = RecordingSession.getInstance();
        assertEquals(UiEditorType.KeyFrameVideo, session.getUIEditorType());
        assertEquals(40000, session.getPlayDuration());
        assertEquals("0:0 1199:5350", keyFrames(AxisType.Track));
        assertEquals("0:0 1199:50", keyFrames(AxisType.Pan));
        // The preset's tilt drop of 30 is kept but starts from the tilted position: with tilted at
        // 12 this reads "0:12 1199:-18". Track and pan were not moved and keep the preset values.
        assertEquals("0:" + tilted + " 1199:" + (tilted - 30), keyFrames(AxisType.Tilt));
    }

    @Test
    public void aSimplePresetLoadsTheSessionAndOpensTheSingleAxisScreen() throws Exception
    {
        Activity grid = Screens.type("SyrpGenieMini2:Mini", R.id.setup_selection_simple_timelapse).get();
        assertEquals(Arrays.asList("People", "Clouds", "Stars", "Night traffic", "Action cam people", "Action cam clouds"), Grid.names(grid));

        Grid.tile(grid, "People").performClick();
        assertTrue(Screens.next(grid).get() instanceof SingleAxisActivity);
        RecordingSession session = RecordingSession.getInstance();
        assertEquals(UiEditorType.SimpleTimelapse, session.getUIEditorType());
        // 15 minutes at one shot every 2500 ms is 900000 / 2500 = 360 shots, frames 0 to 359, so
        // the pan keyframe ends on frame 359.
        assertEquals(15 * 60000, session.getRecordingDuration());
        assertEquals(2500, session.getInterval());
        assertEquals(12000, session.getPlayDuration());
        assertEquals("0:0 359:50", keyFrames(AxisType.Pan));
    }
}
