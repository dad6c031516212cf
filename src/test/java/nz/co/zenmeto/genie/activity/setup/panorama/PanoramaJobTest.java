package nz.co.zenmeto.genie.activity.setup.panorama;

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
import nz.co.zenmeto.genie.object.controller.PanoramaControllerObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;

/** Job: a panorama set up from Create and shot tile by tile. */
@RunWith(RobolectricTestRunner.class)
public class PanoramaJobTest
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

    static View byText(View v, String text)
    {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()))
        {
            return v;
        }
        if (v instanceof android.view.ViewGroup)
        {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
            {
                View found = byText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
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

    static View visibleOk(Activity a)
    {
        java.util.List<View> l = all(a.getWindow().getDecorView(), R.id.picker_ok_button, new java.util.ArrayList<>());
        System.out.println("ok buttons shown " + l.size());
        return l.get(0);
    }

    static void tapVisible(Activity a, int id)
    {
        View v = all(a.getWindow().getDecorView(), id, new java.util.ArrayList<>()).get(0);
        if (v.hasOnClickListeners()) v.performClick(); else tap(v);
    }

    @Test
    public void panorama() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenie2PanTilt:Pan tilt");
        home.findViewById(R.id.home_activity_create).performClick();
        Activity types = next(home);
        types.findViewById(R.id.setup_selection_panorama).performClick();
        Activity config = next(types);
        PanoramaControllerObject panorama = PanoramaControllerObject.getInstance();
        System.out.println("focal " + panorama.focalLength() + " sensor " + panorama.imageSensorFormat() + " aspect " + panorama.aspectRatio());
        androidx.recyclerview.widget.RecyclerView settings = config.findViewById(R.id.activity_grid_view_recycler);
        System.out.println("config items " + settings.getChildCount());
        settings.getChildAt(1).performClick();
        View plus = config.findViewById(R.id.picker_plus_button);
        for (int i = 0; i < 8; i++) { tap(plus); }
        System.out.println("picker visible " + ((View) plus.getParent()).isShown());
        visibleOk(config).performClick();
        System.out.println("focal now " + panorama.focalLength() + " pref " + nz.co.zenmeto.genie.preference.SyrpPreferences.getInstance().getPanoramaFocalLength(0));
        settings.getChildAt(0).performClick();
        tapVisible(config, R.id.picker_plus_button);
        visibleOk(config).performClick();
        System.out.println("sensor now " + panorama.imageSensorFormat());
        byText(config.getWindow().getDecorView(), config.getString(R.string.ok)).performClick();
        Activity joysticks = next(config);
        View left = joysticks.findViewById(R.id.activity_joysticks_left_stick).findViewById(R.id.view_joystick_widget);
        System.out.println("left " + left.getWidth() + "x" + left.getHeight());
        joysticks.findViewById(R.id.activity_joysticks_start_button).performClick();
        drag(left, 1000, -1000, 8000);
        joysticks.findViewById(R.id.activity_joysticks_end_button).performClick();
        System.out.println("area " + panorama.area().left() + "," + panorama.area().top() + " " + panorama.area().right() + "," + panorama.area().bottom() + " rows " + panorama.rowCount() + " cols " + panorama.columnCount() + " order " + panorama.recordingOrder());
        joysticks.findViewById(R.id.activity_joysticks_ok_button).performClick();
        StartApp.pass(3000);
        Activity setup = next(joysticks);
        System.out.println("setup " + setup);
        androidx.gridlayout.widget.GridLayout grid = setup.findViewById(R.id.activity_panorama_grid_layout);
        System.out.println("grid " + grid.getRowCount() + "x" + grid.getColumnCount() + " children " + grid.getChildCount() + " current " + RecordingSession.getInstance().getCurrentFrame());
        for (int i = 0; i < grid.getChildCount(); i++)
        {
            View bg = grid.getChildAt(i).findViewById(R.id.viewholder_panorama_grid_item_background);
            android.widget.TextView idx = grid.getChildAt(i).findViewById(R.id.viewholder_panorama_photo_index);
            System.out.println(" tile " + i + " tag " + bg.getTag() + " text " + idx.getText() + " vis " + idx.getVisibility() + " click " + bg.hasOnClickListeners());
        }
        grid.getChildAt(2).findViewById(R.id.viewholder_panorama_grid_item_background).performClick();
        StartApp.pass(5000);
        System.out.println("after tap current " + RecordingSession.getInstance().getCurrentFrame());
        setup.findViewById(R.id.simple_setup_record_button).performClick();
        StartApp.pass(500);
        System.out.println("recording " + RecordingSession.getInstance().isRecordingInProgress() + " dialogs " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        StartApp.pass(60000);
        setup.findViewById(R.id.panorama_overlay_button).performClick();
        tapVisible(setup, R.id.picker_plus_button);
        for (int i = 0; i < 30; i++) tapVisible(setup, R.id.picker_plus_button);
        visibleOk(setup).performClick();
        StartApp.pass(100);
        System.out.println("overlap " + panorama.overlap() + " grid " + grid.getRowCount() + "x" + grid.getColumnCount() + " children " + grid.getChildCount() + " tiles " + panorama.tileCount());
        setup.findViewById(R.id.panorama_additional_settings).performClick();
        Activity advanced = next(setup);
        androidx.recyclerview.widget.RecyclerView adv = advanced.findViewById(R.id.activity_grid_view_recycler);
        System.out.println("adv items " + adv.getChildCount());
        adv.getChildAt(1).performClick();
        tapVisible(advanced, R.id.picker_plus_button);
        visibleOk(advanced).performClick();
        System.out.println("msd " + panorama.moveShootDelay() + " pref " + nz.co.zenmeto.genie.preference.SyrpPreferences.getInstance().getPanoramaMoveShootDelay(0));
        System.out.println("recording " + RecordingSession.getInstance().isRecordingInProgress() + " current " + RecordingSession.getInstance().getCurrentFrame());
        for (int i = 0; i < grid.getChildCount(); i++)
        {
            android.widget.TextView idx = grid.getChildAt(i).findViewById(R.id.viewholder_panorama_photo_index);
            System.out.println(" tile " + i + " " + panorama.tile(i).getAttributes() + " text " + idx.getText() + " color " + Integer.toHexString(idx.getCurrentTextColor()));
        }
    }
}
