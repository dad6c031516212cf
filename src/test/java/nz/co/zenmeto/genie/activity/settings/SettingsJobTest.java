package nz.co.zenmeto.genie.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.preference.SyrpPreferences;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest
{
    static void dump(View v, int d)
    {
        String t = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String id = "";
        try { id = v.getId() != View.NO_ID ? " #" + v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println("  ".repeat(d) + v.getClass().getSimpleName() + id + t + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), d + 1);
    }

    @Test
    public void explore() throws Exception
    {
        Activity home = StartApp.launch();
        SyrpPreferences.getInstance().onWelcomeScreenDismissed();
        home.findViewById(R.id.home_activity_settings).performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        Activity s = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        StartApp.pass(100);
        dump(s.getWindow().getDecorView(), 0);
    }
}
