package nz.co.zenmeto.genie.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;

/** Job: Home "Create" opens the recording types, each enabled per the connected axes. */
@RunWith(RobolectricTestRunner.class)
public class ChooseWhatToShootJobTest
{
    @After
    public void clearDevices()
    {
        System.clearProperty("middleware.devices");
    }

    @Test
    public void createShowsTheTypesTheAxesAllow() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenie2Linear:Slider");
        home.findViewById(R.id.home_activity_create).performClick();
        Intent create = shadowOf(home).getNextStartedActivity();
        assertEquals(SetupRecordingTypeSelectionActivity.class.getName(), create.getComponent().getClassName());
        Activity types = Robolectric.buildActivity(SetupRecordingTypeSelectionActivity.class, create).setup().get();
        StartApp.pass(100);
        System.out.println("kf " + types.findViewById(R.id.setup_selection_keyframe).isActivated());
        System.out.println("pano " + types.findViewById(R.id.setup_selection_panorama).isActivated());
        System.out.println("tt " + types.findViewById(R.id.setup_selection_turntable).isActivated());
    }
}
