package nz.co.zenmeto.genie.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import nz.co.zenmeto.genie.activity.camera.CameraActivity;
import nz.co.zenmeto.genie.activity.setup.keyframe.KeyFramingActivity;

/** Job: the keyframe timeline's workspace button opens the workspace hub. */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceJobTest
{
    @After
    public void clearDevices()
    {
        System.clearProperty("middleware.devices");
    }

    static Activity next(Activity from) throws Exception
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        StartApp.pass(100);
        return next;
    }

    @Test
    public void liveDriveAndLiveViewOpenTheirScreensTheOtherButtonsNothing() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenie2PanTilt:Pan tilt");
        home.findViewById(R.id.home_activity_create).performClick();
        Activity types = next(home);
        types.findViewById(R.id.setup_selection_keyframe).performClick();
        Activity presets = next(types);
        presets.findViewById(R.id.activity_preset_selection_bottom_button).performClick();
        Activity joysticks = next(presets);
        joysticks.findViewById(R.id.activity_joysticks_ok_button).performClick();
        StartApp.pass(1000);
        Activity keyframing = next(joysticks);
        assertEquals(KeyFramingActivity.class, keyframing.getClass());

        keyframing.findViewById(R.id.workspace_button).performClick();
        Intent intent = shadowOf(keyframing).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Activity workspace = Robolectric.buildActivity(WorkspaceActivity.class, intent).setup().get();

        workspace.findViewById(R.id.workspace_activity_live_drive).performClick();
        assertEquals(JoystickSetupActivity.class, next(workspace).getClass());
        workspace.findViewById(R.id.workspace_activity_live_view).performClick();
        assertEquals(CameraActivity.class, next(workspace).getClass());

        for (int id : new int[]{ R.id.workspace_activity_home, R.id.workspace_activity_gallery, R.id.workspace_activity_settings, R.id.workspace_activity_advanced_setup })
        {
            workspace.findViewById(id).performClick();
        }
        assertNull(shadowOf(workspace).getNextStartedActivity());
        assertEquals(false, workspace.isFinishing());
    }
}
