package nz.co.zenmeto.genie.activity.setup.keyframe;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.utils.math.EuclideanPoint;
import nz.co.zenmeto.genie.view.chart.KeyFrameChart;

/** The keyframe editor as a user reaches it, and time passing while it shows. */
final class Timeline
{
    private Timeline()
    {
    }

    /** Home, Create, Keyframe, New setup, OK with no points marked: the editor with the default move, drawn. */
    static ActivityController<? extends Activity> open(String devices) throws Exception
    {
        ActivityController<? extends Activity> joysticks = Screens.newSetup(devices, R.id.setup_selection_keyframe);
        joysticks.get().findViewById(R.id.activity_joysticks_ok_button).performClick();
        // the joystick screen finished itself
        joysticks.pause().stop().destroy();
        ActivityController<? extends Activity> editor = Screens.next(joysticks.get());
        Screens.draw(editor.get().getWindow().getDecorView());
        StartApp.pass(100);
        return editor;
    }

    /**
     * Lets the time pass a display frame at a time; with Robolectric's frames paused, a running
     * animation (the scrubber's) takes its real time instead of running to its end at once.
     */
    static void run(long millis)
    {
        ShadowChoreographer.setPaused(true);
        for (long t = 0; t < millis; t += 16)
        {
            StartApp.pass(16);
        }
    }

    /** Opens the editor's swipe picker with the button, steps it on and confirms. */
    static void pick(Activity editor, int button, int steps)
    {
        editor.findViewById(button).performClick();
        View picker = editor.findViewById(R.id.key_frame_icon_picker_view);
        for (int i = 0; i < steps; i++)
        {
            Screens.tap(picker.findViewById(R.id.picker_plus_button));
        }
        picker.findViewById(R.id.picker_ok_button).performClick();
        StartApp.pass(500);
    }

    /** Drags the user scrubber's handle to the frame and holds it there. */
    static void scrub(Activity editor, float frame)
    {
        KeyFrameChart chart = editor.findViewById(R.id.all_axis_chart);
        View scrubber = editor.findViewById(R.id.keyframe_user_frame_scrubber);
        View handle = scrubber.findViewById(R.id.scrubber_circle);
        float to = 10 + pixel(chart, frame, 0).x - scrubber.getWidth() / 2f - scrubber.getX();
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 0; i < 2; i++)
        {
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, 10, 0));
            StartApp.pass(100);
        }
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to, 10, 0));
        StartApp.pass(100);
    }

    /** Where a chart value is drawn. */
    static EuclideanPoint pixel(KeyFrameChart chart, float x, float y)
    {
        MPPointD p = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(x, y);
        return new EuclideanPoint((float) p.x, (float) p.y);
    }
}
