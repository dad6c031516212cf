package nz.co.zenmeto.genie.activity.setup.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.object.record.RecordingSession;

/** Job: a simple one-axis video or timelapse. */
@RunWith(RobolectricTestRunner.class)
public class SimpleMoveJobTest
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

    static void dump(View v, String indent)
    {
        String id = "";
        try { id = v.getId() != View.NO_ID ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println(indent + v.getClass().getSimpleName() + " #" + id + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    @Test
    public void explore() throws Exception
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
        dump(single.getWindow().getDecorView(), "");
        RecordingSession s = RecordingSession.getInstance();
        System.out.println("rec " + s.getRecordingDuration() + " play " + s.getPlayDuration() + " int " + s.getInterval());
    }
}
