/*
 * Drives the simple-move setup screen in Robolectric from start to finish and checks the recording
 * session and middleware keyframes that the screen edits. newSimpleTimelapse opens the screen and
 * sets the session and pan fields, which keyFrames and last read, so each test calls it first. The
 * first test goes through durations, the control dial, ease, shooting mode and repeat mode, then
 * pauses the activity and checks the recent simple preset. The second test checks the centre value
 * picker before and after the direction is flipped.
 */
package nz.co.zenmeto.genie.activity.setup.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.data.preset.Preset;
import nz.co.zenmeto.genie.data.preset.PresetsManager;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.math.EuclideanPoint;
import nz.co.zenmeto.genie.utils.math.PolarPoint;
import nz.co.zenmeto.genie.view.control.CircularControlView;
import nz.co.zenmeto.genie.view.picker.time.TimeValuePicker;
import nz.co.zenmeto.middleware.KeyFrame;
import nz.co.zenmeto.middleware.PostMoveMode;
import nz.co.zenmeto.middleware.RecordingDurations;
import nz.co.zenmeto.middleware.UiEditorType;

/** Job: a simple one-axis timelapse or video, shaped on the control view and the pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SimpleMoveJobTest
{
    /**
     * Both fields stay null until newSimpleTimelapse runs, and keyFrames and last dereference pan.
     */
    private RecordingSession session;
    private AxisObject pan;

    /** Home, Create, Simple timelapse, New setup. */
    private ActivityController<? extends Activity> newSimpleTimelapse() throws Exception
    {
        ActivityController<? extends Activity> single = Screens.newSetup("SyrpGenieMini2:Mini one", R.id.setup_selection_simple_timelapse);
        session = RecordingSession.getInstance();
        // The first available movement axis is taken as the pan axis, and every keyframe check
        // below reads this axis.
        pan = session.getAvailableMovementAxes().get(0);
        return single;
    }

    private List<KeyFrame> keyFrames()
    {
        // The list is fetched again on each call, so assertions see keyframes the UI has edited
        // since the last read.
        return pan.getMiddlewareAxis().userKeyFrames();
    }

    private KeyFrame last()
    {
        // This fetches the list twice and takes the end keyframe, so an empty list would throw
        // here.
        return keyFrames().get(keyFrames().size() - 1);
    }

    @Test
    public void timelapseIsShapedAndSavedOnLeaving() throws Exception
    {
        ActivityController<? extends Activity> controller = newSimpleTimelapse();
        Activity single = controller.get();
        // Later assertions read this same object after the picker edits, so the test expects it to
        // reflect the changed values.
        RecordingDurations durations = session.getRecording().recordingDurations();
        // Baselines are taken before any picker change, so each assertion checks a change, e.g.
        // one plus on the minutes field adds 60000 ms.
        long interval = session.getInterval();
        long record = session.getRecordingDuration();

        TimeValuePicker time = single.findViewById(R.id.axis_time_picker);
        single.findViewById(R.id.axis_parameter_top).performClick();
        time.findViewById(R.id.time_value_picker_minutes).performClick();
        Screens.tap(time.findViewById(R.id.picker_plus_button));
        time.findViewById(R.id.picker_ok_button).performClick();
        // The tolerance is one interval, so the new recording duration may differ from record +
        // 60000 by up to one frame interval.
        assertEquals(record + 60_000, durations.recordingDuration(), interval);
        assertEquals(durations.recordingDuration(), time.getCurrentTime());
        // Play duration is captured after the recording edit, so the later play assertion isolates
        // the single seconds tap, which should add 1000 ms.
        long play = session.getPlayDuration();
        single.findViewById(R.id.axis_parameter_bottom).performClick();
        time.findViewById(R.id.time_value_picker_seconds).performClick();
        Screens.tap(time.findViewById(R.id.picker_plus_button));
        time.findViewById(R.id.picker_ok_button).performClick();
        // The middle parameter reuses the same time picker without a field being chosen, and one
        // plus here is expected to add 100 ms to the frame interval.
        single.findViewById(R.id.axis_parameter_middle).performClick();
        Screens.tap(time.findViewById(R.id.picker_plus_button));
        time.findViewById(R.id.picker_ok_button).performClick();
        StartApp.pass(500);
        // frameDuration is rounded to whole milliseconds before it is compared with the long
        // interval + 100.
        assertEquals(interval + 100, Math.round(durations.frameDuration()));
        assertEquals(play + 1000, durations.playDuration());
        // After the duration changes, the end keyframe must still sit on the session's end frame.
        assertEquals(session.getEndFrameIndex(), last().getFrame());

        CircularControlView control = single.findViewById(R.id.single_axis_panning_widget);
        // The control is drawn before its centre and handle positions are read.
        Screens.draw(control);
        EuclideanPoint centre = control.getCentre();
        PolarPoint end = control.getEndDogPosition();
        float endDegrees = end.toDegrees();
        // This drags the end handle 0.5 rad further at the same radius, so the keyframe should
        // rise by about 28.65 degrees, within 0.5.
        Screens.drag(control, end.toEuclidian(centre), new PolarPoint(end.r, end.theta + 0.5f).toEuclidian(centre));
        assertEquals(endDegrees + Math.toDegrees(0.5), last().getValue(), 0.5);

        PolarPoint camera = control.getActiveCameraPosition();
        // This moves the camera marker to the end handle's angle; after 5000 ms the session should
        // be at the end frame, with the pan value equal to the last keyframe.
        Screens.drag(control, camera.toEuclidian(centre), new PolarPoint(camera.r, control.getEndDogPosition().theta).toEuclidian(centre));
        StartApp.pass(5000);
        assertEquals(session.getEndFrameIndex(), session.getCurrentFrame());
        assertEquals(last().getValue(), pan.getCurrentValue(), 0.01);

        // One plus on the ease picker stands for one second, which the session converts to a frame
        // count used as both ease-out on the first keyframe and ease-in on the last.
        single.findViewById(R.id.axis_adjustment_keyframe_ease_in_out).performClick();
        View ease = single.findViewById(R.id.ease_value_picker_view);
        Screens.tap(ease.findViewById(R.id.picker_plus_button));
        ease.findViewById(R.id.picker_ok_button).performClick();
        long easeFrames = session.getFrameCountForDuration(1000);
        // A zero count would let the two ease equalities pass without any ease being set.
        assertTrue(easeFrames > 0);
        assertEquals(easeFrames, keyFrames().get(0).getEaseOut());
        assertEquals(easeFrames, last().getEaseIn());

        // The same icon picker serves both the shooting mode choice and the repeat mode choice.
        View swipe = single.findViewById(R.id.key_frame_icon_picker_view);
        View repeat = single.findViewById(R.id.axis_adjustment_repeat_mode_configure);
        // Repeat is hidden in timelapse mode; a minus on the shooting mode picker switches to
        // SimpleVideo, which must reveal it.
        assertEquals(View.GONE, repeat.getVisibility());
        single.findViewById(R.id.axis_adjustment_shooting_mode_selection).performClick();
        swipe.findViewById(R.id.picker_minus_button).performClick();
        swipe.findViewById(R.id.picker_ok_button).performClick();
        StartApp.pass(500);
        assertEquals(UiEditorType.SimpleVideo, session.getRecording().uiEditorType());
        assertEquals(View.VISIBLE, repeat.getVisibility());
        repeat.performClick();
        swipe.findViewById(R.id.picker_plus_button).performClick();
        swipe.findViewById(R.id.picker_ok_button).performClick();
        assertEquals(PostMoveMode.Bounce, session.getRecording().postMoveMode());

        // Pausing the activity is what stores the recent simple preset, whose editor type, play
        // duration and post-move mode string are then checked.
        controller.pause();
        Preset recent = PresetsManager.getInstance().getRecentSimpleSetup();
        assertEquals(UiEditorType.SimpleVideo, recent.getEditorType());
        assertEquals(session.getPlayDuration(), recent.playDuration);
        assertEquals(PostMoveMode.Bounce.toString(), recent.postMoveMode);
    }

    /** The centre value picker widens the span in the direction of travel, either way round. */
    @Test
    public void valuePickerWidensTheSpanInTheDirectionOfTravel() throws Exception
    {
        Activity single = newSimpleTimelapse().get();
        View picker = single.findViewById(R.id.key_frame_single_value_picker_view);
        View degrees = single.findViewById(R.id.control_centre_overlay_degrees);
        // Start and end values are taken before any edit, so the assertions below can trace the
        // swap.
        float start = keyFrames().get(0).getValue();
        float end = last().getValue();

        // The degrees overlay opens the single value picker, and one plus moves the last keyframe
        // 1 degree further, to end + 1.
        degrees.performClick();
        Screens.tap(picker.findViewById(R.id.picker_plus_button));
        picker.findViewById(R.id.picker_ok_button).performClick();
        assertEquals(end + 1, last().getValue(), 0.01);

        // Flipping direction swaps the two ends: the first keyframe becomes end + 1 and the last
        // becomes start, so the next plus lowers the last to start - 1.
        single.findViewById(R.id.control_centre_overlay_direction).performClick();
        StartApp.pass(2000);
        assertEquals(end + 1, keyFrames().get(0).getValue(), 0.01);
        assertEquals(start, last().getValue(), 0.01);
        degrees.performClick();
        Screens.tap(picker.findViewById(R.id.picker_plus_button));
        picker.findViewById(R.id.picker_ok_button).performClick();
        assertEquals(start - 1, last().getValue(), 0.01);
    }
}
