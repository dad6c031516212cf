/*
 * Builds a keyframe setup for a pan-tilt head, goes through the joystick screen to the keyframe
 * timeline, and follows its workspace button to the workspace hub. That hub's live drive and live
 * view buttons must open the joystick and camera screens.
 */
package nz.co.zenmeto.genie.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
    @Test
    public void liveDriveAndLiveViewOpenTheirScreens() throws Exception
    {
        // newSetup ends on the screen where a new keyframe set-up starts; here that is the
        // joystick screen whose OK leads on to the timeline.
        Activity joysticks = Screens.newSetup("SyrpGenie2PanTilt:Pan tilt", R.id.setup_selection_keyframe).get();
        joysticks.findViewById(R.id.activity_joysticks_ok_button).performClick();
        StartApp.pass(1000);
        Activity keyframing = Screens.next(joysticks).get();
        assertEquals(KeyFramingActivity.class, keyframing.getClass());

        keyframing.findViewById(R.id.workspace_button).performClick();
        Intent intent = shadowOf(keyframing).getNextStartedActivity();
        // Masking keeps only the reorder-to-front bit, so other flags on the intent do not affect
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // getNextStartedActivity has already taken this intent off the queue, so Screens.next
        // would find none; the workspace is built from it directly.
        Activity workspace = Robolectric.buildActivity(WorkspaceActivity.class, intent).setup().get();

        workspace.findViewById(R.id.workspace_activity_live_drive).performClick();
        // Each Screens.next takes the workspace's latest started intent, so the two clicks are
        // checked one after the other.
        assertEquals(JoystickSetupActivity.class, Screens.next(workspace).get().getClass());
        workspace.findViewById(R.id.workspace_activity_live_view).performClick();
        assertEquals(CameraActivity.class, Screens.next(workspace).get().getClass());
    }
}
