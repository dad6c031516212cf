/*
 * Robolectric tests that press recording controls and read the RecordingSession singleton to see
 * what runs. The keyframe editor is checked through preview, video recording, stop and return
 * home. A stop-motion move is checked for advancing one frame per manual shutter press. Live drive
 * on a slider is checked for starting and stopping the camera's video and a recording. Time is
 * advanced with Timeline.run, which steps 16 ms display frames with Robolectric's choreographer
 * paused, so the scrubber's animation progresses with elapsed time. click presses without waiting,
 * and assertShown checks the visibility of several buttons in one call.
 */
package nz.co.zenmeto.genie.activity.setup.keyframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.activity.setup.livedrive.LiveDriveActivity;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.view.chart.Scrubber;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.UiEditorType;

/** Job: running, previewing and stopping a move, returning home, the shutter and the camera's video. */
@RunWith(RobolectricTestRunner.class)
public class RunPreviewStopJobTest
{
    @Test
    public void previewRecordStopAndReturnHomeRunTheMoveAndShowItsProgress() throws Exception
    {
        Activity editor = Timeline.open("SyrpGenie2PanTilt:Pan tilt").get();
        RecordingSession session = RecordingSession.getInstance();
        AxisObject pan = session.firstAxisObjectOfType(AxisType.Pan);
        Scrubber progress = editor.findViewById(R.id.keyframe_current_frame_scrubber);
        // Nothing runs yet, so no stop button is shown.
        assertShown(editor, false, R.id.advanced_keyframe_stop_button);

        click(editor, R.id.advanced_keyframe_play_preview_button);
        Timeline.run(1000);
        assertTrue(session.isPreviewInProgress());
        long previewed = session.getCurrentFrame();
        // The frame reached after one second of preview must match the session's frame count for
        // 1000 ms, within 2 frames, to allow for the 16 ms steps.
        assertEquals(session.getFrameCountForDuration(1000), previewed, 2);
        // While previewing, the pan stands where the move puts it at the current frame.
        assertEquals(pan.getValueAtFrameIndex(previewed), pan.getCurrentValue(), 0.01);
        // The record button is hidden while a preview runs.
        assertShown(editor, false, R.id.advanced_keyframe_record_button);
        click(editor, R.id.advanced_keyframe_stop_button);
        Timeline.run(1000);
        assertFalse(session.isPreviewInProgress());
        // After stop, the frame holds where the preview reached, within one frame.
        assertEquals(previewed, session.getCurrentFrame(), 1);

        // a video move records from the start, with the camera's video running
        click(editor, R.id.advanced_keyframe_record_button);
        Timeline.run(3000);
        assertTrue(session.isRecordingInProgress());
        assertTrue(session.isVideoRecordingInProgress());
        long recorded = session.getCurrentFrame();
        // Three seconds of recording must reach about the frame count for 3000 ms, and the
        // scrubber must follow within 3 frames.
        assertEquals(session.getFrameCountForDuration(3000), recorded, 2);
        assertEquals(recorded, progress.getTimelinePosition(), 3);
        // The status bar is expected to end with "elapsed / total" as the session formats each
        // part.
        String time = session.getValueStringForParameter(RecordingSession.Parameter.ELAPSED_RECORDING_TIME) + " / "
                + session.getValueStringForParameter(RecordingSession.Parameter.RECORD_TIME);
        TextView recordTime = editor.findViewById(R.id.keyframe_status_bar_left_text);
        assertTrue(recordTime.isShown());
        assertTrue(recordTime.getText().toString().endsWith(time));
        click(editor, R.id.advanced_keyframe_stop_button);
        Timeline.run(500);
        assertFalse(session.isRecordingInProgress());
        // Stopping the recording also stops the camera's video.
        assertFalse(session.isVideoRecordingInProgress());

        click(editor, R.id.advanced_keyframe_return_home);
        // Five seconds is given for the head to travel back. It must end at frame 0, at the pan's
        // value for frame 0, with the scrubber at 0.
        Timeline.run(5000);
        assertEquals(0, session.getCurrentFrame());
        assertEquals(pan.getValueAtFrameIndex(0), pan.getCurrentValue(), 0.01);
        assertEquals(0, progress.getTimelinePosition());
        // No dialog opened at any step of the run.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theShutterTakesEachStopMotionFrame() throws Exception
    {
        Activity editor = Timeline.open("SyrpGenie2PanTilt:Pan tilt").get();
        RecordingSession session = RecordingSession.getInstance();
        // Two steps on the shooting-mode picker select stop motion, as the next assertion
        // confirms.
        Timeline.pick(editor, R.id.axis_adjustment_shooting_mode_selection, 2);
        assertEquals(UiEditorType.KeyFrameStopMotion, session.getUIEditorType());

        click(editor, R.id.advanced_keyframe_record_button);
        Timeline.run(3000);
        assertTrue(session.isRecordingInProgress());
        // In stop motion, a running recording stays at frame 0 until the shutter is pressed.
        assertEquals(0, session.getCurrentFrame());
        assertShown(editor, true, R.id.advanced_keyframe_manual_shutter_button);
        click(editor, R.id.advanced_keyframe_manual_shutter_button);
        click(editor, R.id.advanced_keyframe_manual_shutter_button);
        Timeline.run(500);
        // Two shutter presses give frame 2, and the status bar ends with the session's
        // current-frame string.
        assertEquals(2, session.getCurrentFrame());
        assertTrue(((TextView) editor.findViewById(R.id.keyframe_status_bar_left_text)).getText().toString()
                .endsWith(session.getValueStringForParameter(RecordingSession.Parameter.CURRENT_FRAME)));
    }

    @Test
    public void liveDriveStartsAndStopsTheCamerasVideoAndTheRecording() throws Exception
    {
        // Screens.type reaches live drive from home with a slider connected.
        Activity live = Screens.type("SyrpGenie:Slider", R.id.setup_selection_live_drive).get();
        assertTrue(live instanceof LiveDriveActivity);
        RecordingSession session = RecordingSession.getInstance();
        assertShown(live, false, R.id.simple_setup_stop_video_button);

        click(live, R.id.simple_setup_start_video_button);
        // 3500 ms passes before the session and the buttons are checked.
        Timeline.run(3500);
        assertTrue(session.isVideoRecordingInProgress());
        // While video runs, the stop button replaces the start button.
        assertShown(live, true, R.id.simple_setup_stop_video_button);
        assertShown(live, false, R.id.simple_setup_start_video_button);
        click(live, R.id.simple_setup_stop_video_button);
        Timeline.run(3500);
        assertFalse(session.isVideoRecordingInProgress());

        click(live, R.id.simple_setup_record_button);
        Timeline.run(3500);
        assertTrue(session.isRecordingInProgress());
        // Recording in live drive advances frames on its own, with no shutter press.
        assertTrue(session.getCurrentFrame() > 0);
        assertShown(live, true, R.id.simple_setup_record_stop_button);
        click(live, R.id.simple_setup_record_stop_button);
        Timeline.run(500);
        assertFalse(session.isRecordingInProgress());
    }

    private static void click(Activity screen, int button)
    {
        // No time is passed here, so callers follow with Timeline.run before reading state.
        screen.findViewById(button).performClick();
    }

    /** A recording button shows when its frame, which the screen hides for a refused action, shows. */
    private static void assertShown(Activity screen, boolean shown, int... buttons)
    {
        // Each listed button is checked against the same expected value, and nothing is asserted
        // when none is given.
        for (int button : buttons)
        {
            assertEquals(shown, screen.findViewById(button).isShown());
        }
    }
}
