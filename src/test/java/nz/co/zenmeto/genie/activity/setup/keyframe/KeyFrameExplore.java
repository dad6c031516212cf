package nz.co.zenmeto.genie.activity.setup.keyframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.view.chart.KeyFrameChart;

@RunWith(RobolectricTestRunner.class)
public class KeyFrameExplore
{
    @After
    public void clearDevices()
    {
        System.clearProperty("middleware.devices");
    }

    static void dump(KeyFrameChart chart)
    {
        LineData d = chart.getLineData();
        if (d == null) { System.out.println("no data"); return; }
        for (ILineDataSet s : d.getDataSets())
        {
            StringBuilder b = new StringBuilder(((nz.co.zenmeto.genie.object.axis.AxisDataSet) s).parentAdjustmentObject.getAxisType() + ":");
            for (int i = 0; i < s.getEntryCount(); i++) b.append(" (").append(s.getEntryForIndex(i).getX()).append(",").append(s.getEntryForIndex(i).getY()).append(")");
            System.out.println(b);
        }
    }

    static void touch(View v, int action, float x, float y)
    {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
    }

    @org.junit.Ignore @Test
    public void explore() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenie2PanTilt:Pan tilt");
        home.findViewById(R.id.home_activity_create).performClick();
        Activity types = NewKeyFrameMoveJobTest.next(home);
        types.findViewById(R.id.setup_selection_keyframe).performClick();
        Activity presets = NewKeyFrameMoveJobTest.next(types);
        presets.findViewById(R.id.activity_preset_selection_bottom_button).performClick();
        Activity joysticks = NewKeyFrameMoveJobTest.next(presets);
        joysticks.findViewById(R.id.activity_joysticks_ok_button).performClick();
        StartApp.pass(1000);
        KeyFramingActivity kf = (KeyFramingActivity) NewKeyFrameMoveJobTest.next(joysticks);
        StartApp.pass(1000);
        View root = kf.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        StartApp.pass(100);
        RecordingSession session = RecordingSession.getInstance();
        KeyFrameChart chart = kf.findViewById(R.id.all_axis_chart);
        System.out.println("chart " + chart.getWidth() + "x" + chart.getHeight() + " content " + chart.getContentRect() + " frames " + session.getFrameCount() + " type " + session.getUIEditorType());
        dump(chart);
        RecyclerView axes = kf.findViewById(R.id.axis_adjustment_recycle_view);
        System.out.println("axis rows " + axes.getChildCount());
        axes.getChildAt(0).performClick();
        StartApp.pass(500);
        for (AxisObject a : session.getUserEditableAxes()) System.out.println(a.getAxisType() + " state " + a.state);
        dump(chart);
        View scrub = kf.findViewById(R.id.keyframe_user_frame_scrubber);
        View circle = scrub.findViewById(R.id.scrubber_circle);
        System.out.println("scrubber x " + scrub.getX() + " w " + scrub.getWidth() + " circle " + circle.getLeft() + "," + circle.getTop() + " " + circle.getWidth() + "x" + circle.getHeight());
        int[] loc = new int[2];
        circle.getLocationOnScreen(loc);
        float cx = circle.getWidth() / 2f, cy = circle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        circle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        MPPointD px = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(session.getFrameCount() / 2f, 0);
        System.out.println("mid pixel " + px.x);
        float target = cx + (float) px.x - scrub.getX() - scrub.getWidth() / 2f;
        circle.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, target, cy, 0));
        StartApp.pass(50);
        circle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, target, cy, 0));
        circle.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, target, cy, 0));
        StartApp.pass(3000);
        System.out.println("user scrubber at " + session.getUserScrubberPosition() + " current " + session.getCurrentFrame() + " scrub x " + scrub.getX());
        for (AxisObject a : session.getUserEditableAxes()) System.out.println(a.getAxisType() + " value " + a.getCurrentValue());
        View add = kf.findViewById(R.id.axis_adjustment_add_keyframe);
        System.out.println("add visible " + add.isShown());
        add.performClick();
        StartApp.pass(500);
        dump(chart);
        for (AxisObject a : session.getUserEditableAxes()) System.out.println(a.getAxisType() + " " + a.getMiddlewareEntries());
        System.out.println("highlighted " + java.util.Arrays.toString(chart.getHighlighted()));
        System.out.println("delete visible " + kf.findViewById(R.id.axis_adjustment_delete_keyframe).isShown() + " ease " + kf.findViewById(R.id.axis_adjustment_keyframe_ease_in_out).isShown());
        // drag the new key frame up
        AxisObject pan = session.getUserEditableAxes().get(0);
        nz.co.zenmeto.genie.object.axis.AxisEntry mid = pan.getMiddlewareEntries().get(1);
        MPPointD p = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(mid.getX(), mid.getY());
        System.out.println("mid at px " + p.x + "," + p.y);
        long t2 = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t2, t2, MotionEvent.ACTION_DOWN, (float) p.x, (float) p.y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t2, t2 + 10, MotionEvent.ACTION_MOVE, (float) p.x + 10, (float) p.y - 40, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t2, t2 + 20, MotionEvent.ACTION_MOVE, (float) p.x + 20, (float) p.y - 80, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t2, t2 + 30, MotionEvent.ACTION_UP, (float) p.x + 20, (float) p.y - 80, 0));
        StartApp.pass(3000);
        dump(chart);
        for (AxisObject a : session.getUserEditableAxes()) System.out.println(a.getAxisType() + " " + a.getMiddlewareEntries() + " value " + a.getCurrentValue());
        System.out.println("toolbar: " + ((android.widget.TextView) kf.findViewById(R.id.keyframe_status_bar_middle_text)).getText() + " | " + ((android.widget.TextView) kf.findViewById(R.id.keyframe_status_bar_right_text)).getText());
        kf.findViewById(R.id.keyframe_status_bar_middle_text).performClick();
        View vp = kf.findViewById(R.id.key_frame_single_value_picker_view);
        System.out.println("value picker visible " + vp.isShown());
        kf.findViewById(R.id.keyframe_status_bar_right_text).performClick();
        System.out.println("time picker visible " + kf.findViewById(R.id.key_frame_time_picker_view).isShown());
        kf.onBackPressed();
        kf.findViewById(R.id.axis_adjustment_keyframe_ease_in_out).performClick();
        System.out.println("ease visible " + kf.findViewById(R.id.key_frame_ease_in_out_slider_view).isShown());
        kf.onBackPressed();
        kf.findViewById(R.id.axis_adjustment_delete_keyframe).performClick();
        StartApp.pass(500);
        dump(chart);
    }

    static void tap(View v)
    {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 1, 1, 0));
        StartApp.pass(50);
    }

    static String text(Activity a, int id)
    {
        return String.valueOf(((android.widget.TextView) a.findViewById(id)).getText());
    }

    @org.junit.Ignore @Test
    public void explore2() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenie:Slider");
        home.findViewById(R.id.home_activity_create).performClick();
        Activity types = NewKeyFrameMoveJobTest.next(home);
        types.findViewById(R.id.setup_selection_keyframe).performClick();
        Activity presets = NewKeyFrameMoveJobTest.next(types);
        presets.findViewById(R.id.activity_preset_selection_bottom_button).performClick();
        Activity joysticks = NewKeyFrameMoveJobTest.next(presets);
        joysticks.findViewById(R.id.activity_joysticks_ok_button).performClick();
        StartApp.pass(1000);
        KeyFramingActivity kf = (KeyFramingActivity) NewKeyFrameMoveJobTest.next(joysticks);
        StartApp.pass(1000);
        View root = kf.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        StartApp.pass(100);
        RecordingSession session = RecordingSession.getInstance();
        KeyFrameChart chart = kf.findViewById(R.id.all_axis_chart);
        AxisObject track = session.getUserEditableAxes().get(0);
        System.out.println("state " + track.state + " frames " + session.getFrameCount());
        dump(chart);
        // pickers on the recording: record time
        System.out.println("toolbar left " + text(kf, R.id.keyframe_status_bar_left_text));
        kf.findViewById(R.id.keyframe_status_bar_left_text).performClick();
        System.out.println("time picker " + kf.findViewById(R.id.key_frame_time_picker_view).isShown());
        View tp = kf.findViewById(R.id.key_frame_time_picker_view);
        tap(tp.findViewById(R.id.picker_plus_button));
        tp.findViewById(R.id.picker_ok_button).performClick();
        StartApp.pass(500);
        System.out.println("after record time plus: frames " + session.getFrameCount() + " play " + session.getPlayDuration() + " rec " + session.getRecordingDuration());
        dump(chart);
        System.out.println("toolbar left " + text(kf, R.id.keyframe_status_bar_left_text));
        // select last key frame by tap
        nz.co.zenmeto.genie.object.axis.AxisEntry last = track.getLastEntry();
        MPPointD p = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(last.getX(), last.getY());
        long t2 = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t2, t2, MotionEvent.ACTION_DOWN, (float) p.x, (float) p.y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t2, t2 + 30, MotionEvent.ACTION_UP, (float) p.x, (float) p.y, 0));
        StartApp.pass(500);
        System.out.println("highlighted " + java.util.Arrays.toString(chart.getHighlighted()) + " ease " + kf.findViewById(R.id.axis_adjustment_keyframe_ease_in_out).isShown());
        System.out.println("toolbar: " + text(kf, R.id.keyframe_status_bar_middle_text) + " | " + text(kf, R.id.keyframe_status_bar_right_text));
        kf.findViewById(R.id.keyframe_status_bar_middle_text).performClick();
        View vp = kf.findViewById(R.id.key_frame_single_value_picker_view);
        tap(vp.findViewById(R.id.picker_plus_button));
        tap(vp.findViewById(R.id.picker_plus_button));
        StartApp.pass(100);
        vp.findViewById(R.id.picker_ok_button).performClick();
        StartApp.pass(3000);
        System.out.println("after value: " + track.getMiddlewareEntries() + " value " + track.getCurrentValue());
        kf.findViewById(R.id.keyframe_status_bar_right_text).performClick();
        tap(tp.findViewById(R.id.picker_minus_button));
        StartApp.pass(100);
        tap(tp.findViewById(R.id.picker_minus_button));
        StartApp.pass(100);
        tp.findViewById(R.id.picker_ok_button).performClick();
        StartApp.pass(500);
        System.out.println("after time: " + track.getMiddlewareEntries());
        kf.findViewById(R.id.axis_adjustment_keyframe_ease_in_out).performClick();
        View ease = kf.findViewById(R.id.key_frame_ease_in_out_slider_view);
        StartApp.pass(100);
        System.out.println("ease shown " + ease.isShown());
        io.apptik.widget.MultiSlider ms = findSlider(ease);
        long t3 = SystemClock.uptimeMillis();
        ms.dispatchTouchEvent(MotionEvent.obtain(t3, t3, MotionEvent.ACTION_DOWN, ms.getWidth() - 2, ms.getHeight() / 2f, 0));
        ms.dispatchTouchEvent(MotionEvent.obtain(t3, t3, MotionEvent.ACTION_MOVE, ms.getWidth() / 2f, ms.getHeight() / 2f, 0));
        ms.dispatchTouchEvent(MotionEvent.obtain(t3, t3, MotionEvent.ACTION_UP, ms.getWidth() / 2f, ms.getHeight() / 2f, 0));
        ease.findViewById(R.id.ok_button).performClick();
        StartApp.pass(500);
        System.out.println("after ease: " + track.getMiddlewareEntries());
        kf.onBackPressed();
        kf.onBackPressed();
        StartApp.pass(100);
        // shooting mode
        for (int i = 0; i < 3; i++)
        {
            kf.findViewById(R.id.axis_adjustment_shooting_mode_selection).performClick();
            View sp = kf.findViewById(R.id.key_frame_icon_picker_view);
            tap(sp.findViewById(R.id.picker_plus_button));
            sp.findViewById(R.id.picker_ok_button).performClick();
            StartApp.pass(500);
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("type " + session.getUIEditorType() + " shutter " + session.getShutterMode() + " movement " + session.getMovementType() + " dialog " + (d != null && d.isShowing()));
            if (d != null && d.isShowing()) ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            System.out.println("next/prev " + kf.findViewById(R.id.keyframe_next_frame).isShown());
        }
        kf.findViewById(R.id.axis_adjustment_repeat_mode_configure).performClick();
        View rp = kf.findViewById(R.id.key_frame_icon_picker_view);
        tap(rp.findViewById(R.id.picker_plus_button));
        rp.findViewById(R.id.picker_ok_button).performClick();
        StartApp.pass(500);
        System.out.println("repeat " + session.getRepeatMode() + " count " + session.getRecording().repeatCount());
        kf.findViewById(R.id.axis_adjustment_additional_settings).performClick();
        System.out.println("next " + shadowOf(kf).getNextStartedActivity());
        System.out.println("recent " + nz.co.zenmeto.genie.data.preset.PresetsManager.getInstance().getRecentKeyFrameSetup());
    }

    static org.robolectric.android.controller.ActivityController<Activity> open(Activity from)
    {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        try
        {
            @SuppressWarnings("unchecked") org.robolectric.android.controller.ActivityController<Activity> c = (org.robolectric.android.controller.ActivityController<Activity>) (Object) org.robolectric.Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            StartApp.pass(100);
            return c;
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }

    @Test
    public void explore3() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenie2PanTilt:Pan tilt");
        home.findViewById(R.id.home_activity_create).performClick();
        Activity types = NewKeyFrameMoveJobTest.next(home);
        types.findViewById(R.id.setup_selection_keyframe).performClick();
        Activity presets = NewKeyFrameMoveJobTest.next(types);
        presets.findViewById(R.id.activity_preset_selection_bottom_button).performClick();
        Activity joysticks = NewKeyFrameMoveJobTest.next(presets);
        joysticks.findViewById(R.id.activity_joysticks_ok_button).performClick();
        StartApp.pass(1000);
        org.robolectric.android.controller.ActivityController<Activity> kfc = open(joysticks);
        KeyFramingActivity kf = (KeyFramingActivity) kfc.get();
        StartApp.pass(1000);
        View root = kf.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        StartApp.pass(100);
        RecordingSession session = RecordingSession.getInstance();
        int[] ids = {R.id.advanced_keyframe_play_preview_button, R.id.advanced_keyframe_stop_button, R.id.advanced_keyframe_record_button, R.id.advanced_keyframe_manual_shutter_button, R.id.advanced_keyframe_return_home, R.id.advanced_keyframe_return_on_curve};
        String[] names = {"preview", "stop", "record", "shutter", "home", "curve"};
        Runnable show = () -> {
            StringBuilder b = new StringBuilder("buttons:");
            for (int i = 0; i < ids.length; i++) if (kf.findViewById(ids[i]).isShown()) b.append(' ').append(names[i]);
            b.append(" | frame ").append(session.getCurrentFrame()).append(" mode ").append(session.getRecording().recordingMode()).append(" video ").append(session.isVideoRecordingInProgress());
            b.append(" | scrubbers user ").append(session.getUserScrubberPosition()).append(" cur ").append(session.getCurrentFramePosition());
            b.append(" | toolbar ").append(text(kf, R.id.keyframe_status_bar_left_text));
            for (AxisObject a : session.getUserEditableAxes()) b.append(" ").append(a.getAxisType()).append("=").append(a.getCurrentValue());
            System.out.println(b);
        };
        show.run();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        kf.findViewById(R.id.advanced_keyframe_play_preview_button).performClick();
        run(2000);
        show.run();
        kf.findViewById(R.id.advanced_keyframe_stop_button).performClick();
        run(500);
        show.run();
        kf.findViewById(R.id.advanced_keyframe_record_button).performClick();
        run(3000);
        show.run();
        run(3000);
        show.run();
        kf.findViewById(R.id.advanced_keyframe_stop_button).performClick();
        run(500);
        show.run();
        kf.findViewById(R.id.advanced_keyframe_return_home).performClick();
        run(500);
        show.run();
        run(5000);
        show.run();
        kf.findViewById(R.id.advanced_keyframe_manual_shutter_button).performClick();
        run(500);
        show.run();
        // record to the end
        kf.findViewById(R.id.advanced_keyframe_record_button).performClick();
        run(16000);
        show.run();
        System.out.println("next activity " + shadowOf(kf).peekNextStartedActivity());
        // settings
        kf.findViewById(R.id.axis_adjustment_additional_settings).performClick();
        kfc.pause();
        System.out.println("recent " + nz.co.zenmeto.genie.data.preset.PresetsManager.getInstance().getRecentKeyFrameSetup());
        org.robolectric.android.controller.ActivityController<Activity> sc = open(kf);
        Activity settings = sc.get();
        RecyclerView grid = settings.findViewById(R.id.activity_grid_view_recycler);
        System.out.println("settings rows " + grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) System.out.println(" row " + dumpTexts(grid.getChildAt(i)));
        grid.getChildAt(0).performClick();
        StartApp.pass(100);
        android.view.ViewGroup rootv = settings.findViewById(R.id.activity_grid_view_root);
        View swipe = null;
        for (int i = 0; i < rootv.getChildCount(); i++) if (rootv.getChildAt(i) instanceof nz.co.zenmeto.genie.view.picker.SwipePickerView) swipe = rootv.getChildAt(i);
        System.out.println("swipe shown " + swipe.isShown());
        tap(swipe.findViewById(R.id.picker_plus_button));
        swipe.findViewById(R.id.picker_ok_button).performClick();
        StartApp.pass(100);
        System.out.println("frame rate " + session.getFrameRate() + " frames " + session.getFrameCount() + " play " + session.getPlayDuration());
        for (int i = 0; i < grid.getChildCount(); i++) System.out.println(" row " + dumpTexts(grid.getChildAt(i)));
        settings.finish();
        kfc.resume();
        StartApp.pass(500);
        show.run();
    }

    static void run(long ms)
    {
        for (long t = 0; t < ms; t += 16) StartApp.pass(16);
    }

    static String dumpTexts(View v)
    {
        if (v instanceof android.widget.TextView) return "'" + ((android.widget.TextView) v).getText() + "'";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
        {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) b.append(dumpTexts(g.getChildAt(i)));
        }
        return b.toString();
    }

    static io.apptik.widget.MultiSlider findSlider(View v)
    {
        if (v instanceof io.apptik.widget.MultiSlider) return (io.apptik.widget.MultiSlider) v;
        if (v instanceof android.view.ViewGroup)
        {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) { io.apptik.widget.MultiSlider m = findSlider(g.getChildAt(i)); if (m != null) return m; }
        }
        return null;
    }
}
