package nz.co.zenmeto.genie.activity.setup.simple.turntable;

import static org.junit.Assert.assertEquals;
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
import nz.co.zenmeto.genie.object.controller.TurntableControllerObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;

/** Job: a turntable spin set up from Create. */
@RunWith(RobolectricTestRunner.class)
public class TurntableJobTest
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

    static void tap(View v)
    {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        StartApp.pass(10);
    }

    static java.util.List<View> all(View v, int id, java.util.List<View> out)
    {
        if (v.getId() == id && v.isShown()) out.add(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) all(((android.view.ViewGroup) v).getChildAt(i), id, out);
        return out;
    }

    static View shown(Activity a, int id)
    {
        java.util.List<View> l = all(a.getWindow().getDecorView(), id, new java.util.ArrayList<>());
        System.out.println("shown " + a.getResources().getResourceEntryName(id) + " " + l.size());
        return l.get(0);
    }

    @Test
    public void turntable() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenie2PanTilt:Pan tilt");
        home.findViewById(R.id.home_activity_create).performClick();
        Activity types = next(home);
        types.findViewById(R.id.setup_selection_turntable).performClick();
        Activity setup = next(types);
        TurntableControllerObject turntable = TurntableControllerObject.getInstance();
        RecordingSession session = RecordingSession.getInstance();
        System.out.println("frames " + turntable.frameCount() + " finishing " + setup.isFinishing());
        View middle = setup.findViewById(R.id.axis_parameter_middle);
        System.out.println("middle tag " + middle.getTag() + " shown " + middle.isShown());
        middle.performClick();
        for (int i = 0; i < 6; i++) tap(shown(setup, R.id.picker_plus_button));
        shown(setup, R.id.picker_ok_button).performClick();
        StartApp.pass(100);
        System.out.println("frames " + turntable.frameCount() + " session frames " + session.getFrameCount());
        System.out.println("record shown " + setup.findViewById(R.id.simple_setup_record_button).isShown());
        setup.findViewById(R.id.simple_setup_record_button).performClick();
        StartApp.pass(500);
        System.out.println("recording " + turntable.isRecordingInProgress() + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        StartApp.pass(20000);
        System.out.println("recording " + turntable.isRecordingInProgress() + " frame " + session.getCurrentFrame() + " rec " + turntable.infoForFrame(0).getAttributes());
        setup.findViewById(R.id.simple_setup_record_stop_button).performClick();
        StartApp.pass(500);
        System.out.println("recording " + turntable.isRecordingInProgress() + " frame " + session.getCurrentFrame());
        setup.findViewById(R.id.simple_setup_return_home).performClick();
        StartApp.pass(10000);
        System.out.println("frame " + session.getCurrentFrame());
        setup.findViewById(R.id.simple_setup_advanced_settings).performClick();
        Activity adv = next(setup);
        androidx.recyclerview.widget.RecyclerView list = adv.findViewById(R.id.activity_grid_view_recycler);
        System.out.println("adv items " + list.getChildCount());
        list.getChildAt(1).performClick();
        shown(adv, R.id.picker_plus_button).performClick();
        shown(adv, R.id.picker_ok_button).performClick();
        System.out.println("orientation " + turntable.orientation());
        list.getChildAt(0).performClick();
        tap(shown(adv, R.id.picker_plus_button));
        shown(adv, R.id.picker_ok_button).performClick();
        System.out.println("msd " + turntable.moveShootDelay());
    }
}
