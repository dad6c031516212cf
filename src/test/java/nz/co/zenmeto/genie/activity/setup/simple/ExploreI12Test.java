package nz.co.zenmeto.genie.activity.setup.simple;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.view.control.CircularControlView;
import nz.co.zenmeto.genie.utils.math.EuclideanPoint;

@RunWith(RobolectricTestRunner.class)
public class ExploreI12Test
{
    @After
    public void clearDevices()
    {
        System.clearProperty("middleware.devices");
    }

    static Activity next(Activity from) { return SimpleMoveJobTest.next(from); }

    static void tap(View v) { touch(v, v.getWidth() / 2f, v.getHeight() / 2f, 0); }

    static void touch(View v, float x, float y, long hold)
    {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold > 0) StartApp.pass(hold);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + hold, MotionEvent.ACTION_UP, x, y, 0));
        StartApp.pass(100);
    }

    static void drag(View v, float x0, float y0, float x1, float y1)
    {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++)
        {
            StartApp.pass(60);
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x1, y1, 0));
        StartApp.pass(1000);
    }

    static void s(String what)
    {
        RecordingSession s = RecordingSession.getInstance();
        StringBuilder b = new StringBuilder("## " + what + ": type " + s.getUIEditorType() + " rec " + s.getRecordingDuration() + " play " + s.getPlayDuration() + " int " + s.getInterval() + " frame " + s.getCurrentFrame() + " frames " + s.getFrameCount());
        for (AxisObject a : s.getAvailableMovementAxes()) b.append(" | ").append(a.getAxisType()).append(" v=").append(a.getCurrentValue()).append(" kf=").append(a.getMiddlewareAxis().userKeyFrames());
        System.out.println(b);
    }

    @Test
    public void simple() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenieMini2:Mini one");
        home.findViewById(R.id.home_activity_create).performClick();
        Activity types = next(home);
        types.findViewById(R.id.setup_selection_simple_timelapse).performClick();
        Activity presets = next(types);
        presets.findViewById(R.id.activity_preset_selection_bottom_button).performClick();
        StartApp.pass(1000);
        Activity single = next(presets);
        StartApp.pass(1000);
        s("start");
        // interval row
        single.findViewById(R.id.axis_parameter_bottom).performClick();
        View plus = single.findViewById(R.id.axis_time_picker).findViewById(R.id.picker_plus_button);
        tap(plus);
        s("interval+");
        single.findViewById(R.id.axis_time_picker).findViewById(R.id.picker_ok_button).performClick();
        StartApp.pass(500);
        s("interval ok");
        single.findViewById(R.id.axis_parameter_middle).performClick();
        tap(single.findViewById(R.id.axis_time_picker).findViewById(R.id.picker_plus_button));
        s("play+");
        for (int i = 0; i < 5; i++) tap(single.findViewById(R.id.axis_time_picker).findViewById(R.id.picker_minus_button));
        s("play-5");
        for (int i = 0; i < 20; i++) tap(single.findViewById(R.id.axis_time_picker).findViewById(R.id.picker_minus_button));
        s("play-20");
        single.findViewById(R.id.axis_time_picker).findViewById(R.id.picker_ok_button).performClick();
        StartApp.pass(500);
        // drag the end dog
        CircularControlView cv = single.findViewById(R.id.single_axis_panning_widget);
        EuclideanPoint c = cv.getCentre();
        EuclideanPoint end = cv.getEndDogPosition().toEuclidian(c);
        EuclideanPoint st = cv.getStartDogPosition().toEuclidian(c);
        System.out.println("centre " + c.x + "," + c.y + " end " + end.x + "," + end.y + " start " + st.x + "," + st.y + " leash " + cv.getLeashLength() + " r=" + cv.getEndDogPosition().r);
        drag(cv, end.x, end.y, c.x, c.y + cv.getLeashLength());
        s("after end drag");
        // ease
        single.findViewById(R.id.axis_adjustment_keyframe_ease_in_out).performClick();
        tap(single.findViewById(R.id.ease_value_picker_view).findViewById(R.id.picker_plus_button));
        s("ease+");
        single.findViewById(R.id.ease_value_picker_view).findViewById(R.id.picker_ok_button).performClick();
        StartApp.pass(500);
        single.findViewById(R.id.axis_adjustment_shooting_mode_selection).performClick();
        single.findViewById(R.id.key_frame_icon_picker_view).findViewById(R.id.picker_minus_button).performClick();
        single.findViewById(R.id.key_frame_icon_picker_view).findViewById(R.id.picker_ok_button).performClick();
        StartApp.pass(500);
        s("shooting");
        System.out.println("repeat vis " + single.findViewById(R.id.axis_adjustment_repeat_mode_configure).getVisibility());
        SimpleMoveJobTest.dump(single.getWindow().getDecorView(), "");
    }

    @Test
    public void liveDrive() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenie2PanTilt:Pan tilt");
        home.findViewById(R.id.home_activity_create).performClick();
        Activity types = next(home);
        types.findViewById(R.id.setup_selection_live_drive).performClick();
        Activity live = next(types);
        StartApp.pass(500);
        s("live");
        View left = live.findViewById(R.id.activity_live_drive_left_stick).findViewById(R.id.view_joystick_widget);
        touch(left, left.getWidth(), left.getHeight() / 2f, 2000);
        StartApp.pass(1000);
        s("after right push");
        live.findViewById(R.id.activity_live_drive_advanced_settings).performClick();
        Activity settings = next(live);
        SimpleMoveJobTest.dump(settings.getWindow().getDecorView(), "");
        System.out.println("next from live: " + shadowOf(live).getNextStartedActivity());
    }

    @Test
    public void camera() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenie2PanTilt:Pan tilt,Camera:Cam");
        home.findViewById(R.id.home_activity_create).performClick();
        Activity types = next(home);
        types.findViewById(R.id.setup_selection_live_drive).performClick();
        Activity live = next(types);
        StartApp.pass(500);
        System.out.println("camera button vis " + live.findViewById(R.id.camera_button).getVisibility());
        live.findViewById(R.id.camera_button).performClick();
        Activity cam = next(live);
        StartApp.pass(500);
        SimpleMoveJobTest.dump(cam.getWindow().getDecorView(), "");
        RecyclerView iso = cam.findViewById(R.id.iso_picker).findViewById(R.id.value_recycler);
        drag(iso, iso.getWidth() / 2f, iso.getHeight() / 2f, iso.getWidth() / 2f, iso.getHeight() / 2f - 100);
        StartApp.pass(2000);
        RecordingSession s = RecordingSession.getInstance();
        System.out.println("iso " + s.firstAxisObjectOfType(nz.co.zenmeto.middleware.AxisType.Iso).getCurrentValue());
        SimpleMoveJobTest.dump(cam.findViewById(R.id.iso_picker), "");
    }

    @Test
    public void cameraToMotion() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenie2PanTilt:Pan tilt,SyrpGenie2Linear:Slider");
        home.findViewById(R.id.home_activity_gallery).performClick();
        Activity camera = next(home);
        StartApp.pass(500);
        camera.findViewById(R.id.activity_camera_motion_control_switch).performClick();
        Activity multi = next(camera);
        SimpleMoveJobTest.dump(multi.getWindow().getDecorView(), "");
        multi.findViewById(R.id.tilting_axis_row).performClick();
        Activity single = next(multi);
        System.out.println("single finishing " + single.isFinishing());
        s("single from multi");
    }
}
