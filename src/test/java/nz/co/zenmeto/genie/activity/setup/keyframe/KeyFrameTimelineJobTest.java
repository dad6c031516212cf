/*
 * Covers keyframe editing on the timeline as a user does it: picking an axis, scrubbing, adding,
 * dragging, setting value and time with pickers, easing and deleting. A second test keeps a
 * keyframe drag going when another finger lands, and a third checks how shooting and repeat modes
 * change the session and are saved when the editor pauses. Checks go both to the session's axis
 * objects and to the chart's drawn lines, and assertDrawn ties the two together entry by entry.
 * fingers builds multi-pointer events, since Screens' helpers send a single pointer.
 */
package nz.co.zenmeto.genie.activity.setup.keyframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.adapter.AxisListAdapter;
import nz.co.zenmeto.genie.data.preset.Preset;
import nz.co.zenmeto.genie.data.preset.PresetKeyFrame;
import nz.co.zenmeto.genie.data.preset.PresetsManager;
import nz.co.zenmeto.genie.object.axis.AxisDataSet;
import nz.co.zenmeto.genie.object.axis.AxisEntry;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.math.EuclideanPoint;
import nz.co.zenmeto.genie.view.chart.KeyFrameChart;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.MovementType;
import nz.co.zenmeto.middleware.PostMoveMode;
import nz.co.zenmeto.middleware.ShutterMode;
import nz.co.zenmeto.middleware.UiEditorType;

/** Job: editing the keyframe timeline. */
@RunWith(RobolectricTestRunner.class)
public class KeyFrameTimelineJobTest
{
    @Test
    public void keyFramesAreAddedDraggedSetEasedAndDeletedOnTheChart() throws Exception
    {
        Activity editor = Timeline.open("SyrpGenie2PanTilt:Pan tilt").get();
        RecordingSession session = RecordingSession.getInstance();
        KeyFrameChart chart = editor.findViewById(R.id.all_axis_chart);
        AxisObject pan = session.firstAxisObjectOfType(AxisType.Pan);

        // A pan-tilt head gives two lines, and each must match its own axis's keyframes.
        assertEquals(2, chart.getLineData().getDataSetCount());
        for (ILineDataSet line : chart.getLineData().getDataSets())
        {
            assertDrawn(((AxisDataSet) line).parentAdjustmentObject, line);
        }

        // the pan row picks the axis to edit; the scrubber takes the head along the move
        RecyclerView rows = editor.findViewById(R.id.axis_adjustment_recycle_view);
        // The row index comes from the adapter, so the child at that index is pan's row only while
        // rows are laid out in adapter order.
        rows.getChildAt(((AxisListAdapter) rows.getAdapter()).indexOfAxisObject(pan)).performClick();
        assertEquals(AxisObject.STATE.SELECTED, pan.state);
        // After 3000 the scrubber must be within 3 frames of the middle of the move, with the
        // session's current frame on the same frame.
        Timeline.scrub(editor, session.getEndFrameIndex() / 2f);
        StartApp.pass(3000);
        long frame = session.getUserScrubberPosition();
        assertEquals(session.getEndFrameIndex() / 2f, frame, 3);
        assertEquals(frame, session.getCurrentFrame());
        // The head follows the path: pan's current value equals its path value at that frame to
        // within 0.01.
        float onPath = pan.getValueAtFrameIndex(frame);
        assertEquals(onPath, pan.getCurrentValue(), 0.01);

        // a keyframe added at the scrubber keeps the path, and none more is offered there
        View add = editor.findViewById(R.id.axis_adjustment_add_keyframe);
        // Add is on show while no keyframe sits at the scrubber.
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        StartApp.pass(100);
        // The new keyframe is the third, found at the scrubber frame, and holds the path's value
        // there.
        assertEquals(3, pan.getEntryCount());
        AxisEntry added = pan.getEntryAtIndex(frame);
        assertEquals(onPath, added.getRealValue(), 0.01);
        // Once a keyframe is at the scrubber the add button is gone.
        assertEquals(View.GONE, add.getVisibility());
        // The middle of the status bar must end with the formatted value of system entry 1, the
        // new middle keyframe.
        String shown = pan.getStringValueFormattedWithTotalMovement(pan.getSystemEntryAtIndex(1), true, true);
        assertTrue(((TextView) editor.findViewById(R.id.keyframe_status_bar_middle_text)).getText().toString().endsWith(shown));

        // dragged right and up, it moves in the axis and on the chart
        EuclideanPoint at = Timeline.pixel(chart, added.getX(), added.getY());
        // 20 px right and 60 px up on screen make the keyframe later and higher in value; it is
        // reread as entry 1 of pan's middleware entries.
        Screens.drag(chart, at, new EuclideanPoint(at.x + 20, at.y - 60));
        AxisEntry dragged = pan.getMiddlewareEntries().get(1);
        assertTrue(dragged.getX() > frame);
        assertTrue(dragged.getRealValue() > onPath);
        // Pan's line is the chart's last data set and must match pan's keyframes again after the
        // drag.
        assertDrawn(pan, chart.getLineData().getDataSetByIndex(chart.getLineData().getDataSetCount() - 1));

        // the toolbar's value and time open pickers that set it
        editor.findViewById(R.id.keyframe_status_bar_middle_text).performClick();
        View valuePicker = editor.findViewById(R.id.key_frame_single_value_picker_view);
        // One short tap on plus steps the value picker once before OK.
        Screens.tap(valuePicker.findViewById(R.id.picker_plus_button));
        valuePicker.findViewById(R.id.picker_ok_button).performClick();
        StartApp.pass(100);
        // The stored value is the rounded dragged value plus one adjustment step: 12.6 with a step
        // of 1 gives 14.
        assertEquals(Math.round(dragged.getRealValue()) + pan.getAdjustmentAmount(), pan.getMiddlewareEntries().get(1).getRealValue(), 0.01);
        editor.findViewById(R.id.keyframe_status_bar_right_text).performClick();
        View timePicker = editor.findViewById(R.id.key_frame_time_picker_view);
        Screens.tap(timePicker.findViewById(R.id.picker_minus_button));
        timePicker.findViewById(R.id.picker_ok_button).performClick();
        StartApp.pass(100);
        // One minus tap takes 100 off the keyframe's play time, which is turned back into a frame
        // count for the expected position.
        long earlier = session.getFrameCountForDuration(session.getPlayTimeForFrameNumber(dragged.getX()) - 100);
        assertEquals(earlier, pan.getMiddlewareEntries().get(1).getX(), 0);

        // ease out, from the slider's right half while ease in is still 0
        editor.findViewById(R.id.axis_adjustment_keyframe_ease_in_out).performClick();
        StartApp.pass(100);
        View ease = editor.findViewById(R.id.key_frame_ease_in_out_slider_view);
        View slider = ease.findViewById(R.id.combined_slider_widget);
        // A press at three quarters of the slider's width, held for no time, lands in the right
        // half.
        Screens.press(slider, slider.getWidth() * 3 / 4f, slider.getHeight() / 2f, 0);
        ease.findViewById(R.id.ok_button).performClick();
        StartApp.pass(100);
        // Ease out must be above 0 and ease in still exactly 0.
        assertTrue(pan.getMiddlewareEntries().get(1).getEaseOutFrames() > 0);
        assertEquals(0, pan.getMiddlewareEntries().get(1).getEaseInFrames());

        // Deleting leaves pan with two keyframes, and the drawn line follows.
        editor.findViewById(R.id.axis_adjustment_delete_keyframe).performClick();
        StartApp.pass(100);
        assertEquals(2, pan.getEntryCount());
        assertDrawn(pan, chart.getLineData().getDataSetByIndex(chart.getLineData().getDataSetCount() - 1));
    }

    /** A second finger landing while a keyframe is dragged leaves the drag going. */
    @Test
    public void keyFrameDragGoesOnWhenASecondFingerTouches() throws Exception
    {
        Activity editor = Timeline.open("SyrpGenie2PanTilt:Pan tilt").get();
        KeyFrameChart chart = editor.findViewById(R.id.all_axis_chart);
        AxisObject pan = RecordingSession.getInstance().firstAxisObjectOfType(AxisType.Pan);
        RecyclerView rows = editor.findViewById(R.id.axis_adjustment_recycle_view);
        rows.getChildAt(((AxisListAdapter) rows.getAdapter()).indexOfAxisObject(pan)).performClick();
        AxisEntry last = pan.getMiddlewareEntries().get(1);
        float before = last.getRealValue();
        EuclideanPoint at = Timeline.pixel(chart, last.getX(), last.getY());

        // One finger down and 30 px up, then a second finger lands 200 px to the left, both move,
        // and only the first finger's up is sent.
        chart.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, at.x, at.y));
        chart.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, at.x, at.y - 30));
        // POINTER_DOWN with pointer index 1 shifted into the action bits marks the second finger
        // as the one landing.
        chart.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                at.x, at.y - 30, at.x - 200, at.y));
        chart.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, at.x, at.y - 60, at.x - 200, at.y));
        chart.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, at.x, at.y - 60));
        StartApp.pass(500);
        // The value rose, so the drag went on following the first finger after the second landed.
        assertTrue(pan.getMiddlewareEntries().get(1).getRealValue() > before);
    }

    /** A touch event with a finger at each (x, y) pair. */
    private static MotionEvent fingers(int action, float... xy)
    {
        // One pointer per (x, y) pair; an odd trailing value is dropped by the integer halving.
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        int[] ids = new int[at.length];
        for (int i = 0; i < at.length; i++)
        {
            // Pointer ids equal their indices, 0 for the first finger and 1 for the second.
            ids[i] = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Meta state 0, precisions 1, and device id, edge flags, source and flags all 0.
        return MotionEvent.obtain(t, t, action, at.length, ids, at, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void modesChangeTheSessionTheStopMotionWarningShowsOnceAndLeavingSavesTheSetup() throws Exception
    {
        // A slider alone; its track axis is what the saved preset's first axis is checked against
        // at the end.
        ActivityController<? extends Activity> screen = Timeline.open("SyrpGenie:Slider");
        Activity editor = screen.get();
        RecordingSession session = RecordingSession.getInstance();

        // Successive picks of 1 give timelapse, stop motion and video in turn; timelapse brings
        // automatic shutter and move-shoot-move.
        Timeline.pick(editor, R.id.axis_adjustment_shooting_mode_selection, 1);
        assertEquals(UiEditorType.KeyFrameTimelapse, session.getUIEditorType());
        assertEquals(ShutterMode.Automatic, session.getShutterMode());
        assertEquals(MovementType.MoveShootMove, session.getMovementType());

        // stop motion, with this slider model, warns once
        Timeline.pick(editor, R.id.axis_adjustment_shooting_mode_selection, 1);
        assertEquals(UiEditorType.KeyFrameStopMotion, session.getUIEditorType());
        assertEquals(ShutterMode.Manual, session.getShutterMode());
        // The warning is the latest dialog; its positive button is clicked before the next-frame
        // button is checked on show.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        ((AlertDialog) warning).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.keyframe_next_frame).getVisibility());
        Timeline.pick(editor, R.id.axis_adjustment_shooting_mode_selection, 1);
        assertEquals(UiEditorType.KeyFrameVideo, session.getUIEditorType());
        Timeline.pick(editor, R.id.axis_adjustment_shooting_mode_selection, 2);
        assertEquals(UiEditorType.KeyFrameStopMotion, session.getUIEditorType());
        // Reaching stop motion a second time shows no new dialog: the latest is still the first
        // warning.
        assertSame(warning, ShadowDialog.getLatestDialog());
        // This pick leaves the editor in video, as the saved preset's editor type shows below.
        Timeline.pick(editor, R.id.axis_adjustment_shooting_mode_selection, 1);

        Timeline.pick(editor, R.id.axis_adjustment_repeat_mode_configure, 1);
        assertEquals(PostMoveMode.Bounce, session.getRepeatMode());
        // Bounce comes with a repeat count of -1 in the recording.
        assertEquals(-1, session.getRecording().repeatCount());

        // Pausing the editor is followed by reading the recent keyframe setup, which must already
        // hold these modes.
        screen.pause();
        Preset recent = PresetsManager.getInstance().getRecentKeyFrameSetup();
        assertEquals(UiEditorType.KeyFrameVideo.toString(), recent.realmGet$editorType());
        assertEquals(PostMoveMode.Bounce.toString(), recent.realmGet$postMoveMode());
        // The first preset axis is compared with the slider's track axis: the same keyframe count
        // and the same second value within 0.01.
        List<PresetKeyFrame> saved = recent.realmGet$presetAxes().get(0).realmGet$keyFrameList();
        List<AxisEntry> track = session.firstAxisObjectOfType(AxisType.Track).getMiddlewareEntries();
        assertEquals(track.size(), saved.size());
        assertEquals(track.get(1).getRealValue(), saved.get(1).realmGet$value(), 0.01);
    }

    private static void assertDrawn(AxisObject axis, ILineDataSet line)
    {
        // The line's parent axis is checked first, then the count, then each entry in order: x
        // exactly and y within 1e-4.
        assertSame(axis, ((AxisDataSet) line).parentAdjustmentObject);
        List<AxisEntry> keyFrames = axis.getMiddlewareEntries();
        assertEquals(keyFrames.size(), line.getEntryCount());
        for (int i = 0; i < keyFrames.size(); i++)
        {
            assertEquals(keyFrames.get(i).getX(), line.getEntryForIndex(i).getX(), 0);
            assertEquals(keyFrames.get(i).getY(), line.getEntryForIndex(i).getY(), 1e-4);
        }
    }
}
