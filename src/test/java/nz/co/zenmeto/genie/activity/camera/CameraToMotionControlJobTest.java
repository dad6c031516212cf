/*
 * Walks from home, with devices connected through StartApp.homeWithConnectedDevices, through the
 * camera screen's motion-control switch to the list of axes, and on to the single-axis setup.
 * After each click, Screens.next gives the activity that the click started. The first test checks
 * that each axis row shows the upper-cased name of its axis from the recording session and that
 * each row opens the setup with the expected widget visible. The second test checks that the setup
 * finishes when its device is disconnected from the connection screen while the setup is paused.
 */
package nz.co.zenmeto.genie.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.activity.setup.simple.single.SingleAxisActivity;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.middleware.AxisType;

/** Job: from the phone camera to motion control, a row per axis, then the single-axis setup. */
@RunWith(RobolectricTestRunner.class)
public class CameraToMotionControlJobTest
{
    /**
     * The text shown in a row's name label.
     */
    private static String name(View row)
    {
        return ((TextView) row.findViewById(R.id.axis_row_name)).getText().toString();
    }

    /** The camera screen's motion-control switch, with these devices connected: the list of axes. */
    private static Activity axesFromCamera(String devices) throws Exception
    {
        // The gallery button on home opens the camera screen, and the switch there opens the axis
        // list, which is returned.
        Activity home = StartApp.homeWithConnectedDevices(devices);
        home.findViewById(R.id.home_activity_gallery).performClick();
        Activity camera = Screens.next(home).get();
        camera.findViewById(R.id.activity_camera_motion_control_switch).performClick();
        return Screens.next(camera).get();
    }

    @Test
    public void motionControlSwitchListsTheAxesAndARowOpensTheSetup() throws Exception
    {
        // devices are listed, and so connected, by name: the slider first
        Activity multi = axesFromCamera("SyrpGenie2Linear:Linear,SyrpGenie2PanTilt:Pan tilt");

        // Expected names come from the session's first axis of each type, so the test follows
        // whatever names StringUtils gives them.
        RecordingSession session = RecordingSession.getInstance();
        View tilt = multi.findViewById(R.id.tilting_axis_row);
        assertEquals(StringUtils.getAxisName(session.firstAxisObjectOfType(AxisType.Pan).getMiddlewareAxis()).toUpperCase(), name(multi.findViewById(R.id.panning_axis_row)));
        assertEquals(StringUtils.getAxisName(session.firstAxisObjectOfType(AxisType.Tilt).getMiddlewareAxis()).toUpperCase(), name(tilt));
        assertEquals(StringUtils.getAxisName(session.firstAxisObjectOfType(AxisType.Track).getMiddlewareAxis()).toUpperCase(), name(multi.findViewById(R.id.linear_axis_row)));
        // With both devices connected, the divider by the tilt row is visible.
        assertEquals(View.VISIBLE, multi.findViewById(R.id.tilting_axis_divider).getVisibility());

        // each row opens its axis; the slider has no view there, so its row opens the first axis that has one
        int[][] rowAndWidget = {{R.id.tilting_axis_row, R.id.single_axis_tilting_widget},
                {R.id.panning_axis_row, R.id.single_axis_panning_widget}, {R.id.linear_axis_row, R.id.single_axis_panning_widget}};
        // Every click is made on the same axis list; Screens.next takes the activity that the
        // click started.
        for (int[] rowWidget : rowAndWidget)
        {
            multi.findViewById(rowWidget[0]).performClick();
            Activity single = Screens.next(multi).get();
            assertEquals(SingleAxisActivity.class, single.getClass());
            assertFalse(single.isFinishing());
            // The widget for the chosen axis must be visible in the setup that opened.
            assertEquals(View.VISIBLE, single.findViewById(rowWidget[1]).getVisibility());
        }
    }

    @Test
    public void theSetupClosesWhenItsDeviceIsDisconnectedMeanwhile() throws Exception
    {
        // Only one device is connected, and its panning row opens the setup.
        Activity multi = axesFromCamera("SyrpGenieMini2:Mini");
        multi.findViewById(R.id.panning_axis_row).performClick();
        ActivityController<? extends Activity> single = Screens.next(multi);

        // the toolbar's connection icon, a tap on the device's row, and back
        single.get().findViewById(R.id.toolbar).findViewById(R.id.toolbar_right_icon).performClick();
        // Paused by hand, as the covering connection screen would leave it; resuming it after the
        // disconnect is when the test expects it to finish.
        single.pause();
        Activity connection = Screens.next(single.get()).get();
        ((RecyclerView) connection.findViewById(R.id.activity_connection_recycler_view)).getChildAt(0).performClick();
        // Gives the main looper two seconds to act on the tap on the device's row.
        StartApp.pass(2000);
        connection.finish();
        single.resume();
        // The setup must be finishing once it resumes without its device.
        assertTrue(single.get().isFinishing());
    }
}
