/*
 * Checks the preset grid's top button in two states. After a setup is left in the editor it reads
 * as a resume button and restores that setup. While a recording runs it reads as a join button and
 * leaves the recording going. The first test moves the grid through pause, stop and restart with
 * its controller so the button is re-evaluated on return, as when a user comes back to the grid.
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
import org.robolectric.android.controller.ActivityController;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.activity.setup.keyframe.KeyFramingActivity;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.UiEditorType;

/** Job: the preset grid's top button brings back the setup last left in the editor. */
@RunWith(RobolectricTestRunner.class)
public class ResumeLastSetupJobTest
{
    @Test
    public void theSetupLeftInTheEditorComesBackWithItsDurationAndKeyframes() throws Exception
    {
        ActivityController<? extends Activity> shown = Screens.type("SyrpGenie2Linear:Slider", R.id.setup_selection_keyframe);
        Activity grid = shown.get();
        TextView resume = grid.findViewById(R.id.activity_preset_selection_top_button);
        // Nothing has been set up yet, so the button's container is hidden.
        assertEquals(View.GONE, ((View) resume.getParent()).getVisibility());

        Grid.tile(grid, "Long track").performClick();
        shown.pause().stop();
        Activity start = Screens.next(grid).get();
        start.findViewById(R.id.activity_joysticks_ok_button).performClick();
        // The editor is opened and then destroyed, leaving the Long track setup as the last one.
        Screens.next(start).pause().stop().destroy();
        shown.restart().start().resume();
        assertEquals(View.VISIBLE, ((View) resume.getParent()).getVisibility());
        assertEquals(grid.getString(R.string.resume_last_setup), resume.getText().toString());

        // The bottom button starts a fresh setup, which resets the session: 15000 ms and no track
        // keyframes. The resume check that follows therefore proves the values are brought back,
        // not just left over.
        grid.findViewById(R.id.activity_preset_selection_bottom_button).performClick();
        Screens.next(grid).get().finish();
        RecordingSession session = RecordingSession.getInstance();
        assertEquals(15000, session.getPlayDuration());
        assertEquals("", StartFromPresetJobTest.keyFrames(AxisType.Track));

        resume.performClick();
        assertTrue(Screens.next(grid).get() instanceof KeyFramingActivity);
        assertEquals(40000, session.getPlayDuration());
        // 40000 ms and the keyframes match the Long track preset.
        assertEquals("0:0 1199:5350", StartFromPresetJobTest.keyFrames(AxisType.Track));
    }

    @Test
    public void whileARecordingRunsTheTopButtonJoinsItAsItIs() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenie2Linear:Slider");
        RecordingSession session = RecordingSession.getInstance();
        session.setValueForParameter(RecordingSession.Parameter.SHOOTING_MODE, UiEditorType.KeyFrameStopMotion);
        // The recording is started directly on the session before the grid opens, so the grid sees
        // it already running.
        session.startRecording();
        Activity grid = Screens.type(home, R.id.setup_selection_keyframe).get();
        TextView join = grid.findViewById(R.id.activity_preset_selection_top_button);
        assertEquals(View.VISIBLE, ((View) join.getParent()).getVisibility());
        assertEquals(grid.getString(R.string.join_recording_in_progress), join.getText().toString());
        join.performClick();
        assertTrue(Screens.next(grid).get() instanceof KeyFramingActivity);
        // Joining neither stops nor restarts the recording.
        assertTrue(session.isRecordingInProgress());
    }
}
