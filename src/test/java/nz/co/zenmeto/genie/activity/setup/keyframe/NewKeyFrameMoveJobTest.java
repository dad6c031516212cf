package nz.co.zenmeto.genie.activity.setup.keyframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.AxisType;

/** Job: a new keyframe move set up with the joysticks. */
@RunWith(RobolectricTestRunner.class)
public class NewKeyFrameMoveJobTest
{
    @After
    public void clearDevices()
    {
        System.clearProperty("middleware.devices");
    }

    static Activity next(Activity from)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try
        {
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            StartApp.pass(100);
            return a;
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }

    static void drag(View stick, float dx, float dy, long millis)
    {
        long t = SystemClock.uptimeMillis();
        float cx = stick.getWidth() / 2f;
        float cy = stick.getHeight() / 2f;
        stick.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx + dx, cy + dy, 0));
        StartApp.pass(millis);
        stick.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, cx + dx, cy + dy, 0));
        StartApp.pass(1000);
    }

    @Test
    public void joysticksMarkStartAndEndAndOkOpensTheTimeline() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenie2PanTilt:Pan tilt");
        home.findViewById(R.id.home_activity_create).performClick();
        Activity types = next(home);
        types.findViewById(R.id.setup_selection_keyframe).performClick();
        Activity presets = next(types);
        presets.findViewById(R.id.activity_preset_selection_bottom_button).performClick();
        Activity joysticks = next(presets);
        View left = joysticks.findViewById(R.id.activity_joysticks_left_stick).findViewById(R.id.view_joystick_widget);
        System.out.println("left " + left.getWidth() + "x" + left.getHeight());
        RecordingSession session = RecordingSession.getInstance();
        AxisObject pan = null;
        for (AxisObject a : session.getAvailableMovementAxes())
        {
            if (a.getAxisType() == AxisType.Pan) pan = a;
        }
        drag(left, 1000, 0, 2000);
        System.out.println("pan after drag " + pan.getCurrentValue());
        joysticks.findViewById(R.id.activity_joysticks_start_button).performClick();
        System.out.println("pan after start " + pan.getCurrentValue());
        drag(left, 1000, 0, 3000);
        System.out.println("pan after drag2 " + pan.getCurrentValue());
        joysticks.findViewById(R.id.activity_joysticks_end_button).performClick();
        joysticks.findViewById(R.id.activity_joysticks_ok_button).performClick();
        StartApp.pass(1000);
        Activity keyframing = next(joysticks);
        System.out.println(keyframing + " frames " + session.getRecording().recordingDurations().frameCount() + " play " + session.getRecording().recordingDurations().playDuration());
        for (AxisObject a : session.getAvailableMovementAxes())
        {
            System.out.println(a.getAxisType() + " " + a.getMiddlewareEntries());
        }
    }
}
