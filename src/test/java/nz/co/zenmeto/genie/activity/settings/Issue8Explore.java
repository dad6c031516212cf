package nz.co.zenmeto.genie.activity.settings;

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
import nz.co.zenmeto.genie.activity.preset.PresetSelectionActivity;
import nz.co.zenmeto.genie.activity.setup.SetupRecordingTypeSelectionActivity;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.preference.SyrpPreferences;

@RunWith(RobolectricTestRunner.class)
public class Issue8Explore
{
    @After
    public void clear() { System.clearProperty("middleware.devices"); }

    static void dump(View v, int d)
    {
        if (v.getVisibility() == View.GONE) return;
        String t = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String id = "";
        try { id = v.getId() != View.NO_ID ? " #" + v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println("  ".repeat(d) + v.getClass().getSimpleName() + id + t + " vis=" + v.getVisibility());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), d + 1);
    }

    @Test
    public void explore() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenie2Linear:Slider");
        SyrpPreferences.getInstance().saveDefaultFrameRate(60);
        SyrpPreferences.getInstance().saveIsUsingMetric(false);
        home.findViewById(R.id.home_activity_create).performClick();
        Activity types = Robolectric.buildActivity(SetupRecordingTypeSelectionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        types.findViewById(R.id.setup_selection_simple_video).performClick();
        Intent grid = shadowOf(types).getNextStartedActivity();
        Activity presets = Robolectric.buildActivity(PresetSelectionActivity.class, grid).setup().get();
        StartApp.pass(100);
        presets.findViewById(R.id.activity_preset_selection_bottom_button).performClick();
        StartApp.pass(1000);
        System.out.println("DBG fr " + RecordingSession.getInstance().getFrameRate());
        Intent next = shadowOf(presets).getNextStartedActivity();
        System.out.println("DBG next " + next);
        Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        StartApp.pass(1000);
        dump(a.getWindow().getDecorView(), 0);
    }
}
