/*
 * Live drive tests. The left stick drives pan alone, a camera without movement axes is sent on to
 * camera control, and each axis's tuned direction, speed and smoothing are saved in Realm and
 * change how the stick drives the axis. liveDrive opens the screen from home, and pushRight
 * measures how far an axis moves in a two-second push. pushRight also asserts that the axis holds
 * still for two seconds after release, so every measurement includes that stop check.
 */
package nz.co.zenmeto.genie.activity.setup.livedrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.activity.setup.camera.CameraControlActivity;
import nz.co.zenmeto.genie.data.axis.AxisSetting;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.AxisType;

/** Jobs: live drive with the joysticks, and tuning its axes. */
@RunWith(RobolectricTestRunner.class)
public class LiveDriveJobTest
{
    /** Home, Create, Live drive, with the devices connected. */
    private static Activity liveDrive(String devices) throws Exception
    {
        // Screens.type goes home, through Create and the setup type, and returns the live drive
        // screen.
        return Screens.type(devices, R.id.setup_selection_live_drive).get();
    }

    /** The change of the axis while the left stick is held full right for two seconds. */
    private static float pushRight(Activity live, AxisObject axis)
    {
        View stick = live.findViewById(R.id.activity_live_drive_left_stick).findViewById(R.id.view_joystick_widget);
        float before = axis.getCurrentValue();
        // The touch is at the stick's right edge, at half height, for 2000 ms.
        Screens.press(stick, stick.getWidth(), stick.getHeight() / 2f, 2000);
        float released = axis.getCurrentValue();
        StartApp.pass(2000);
        // Exact equality: the axis must not drift at all after release.
        assertEquals(released, axis.getCurrentValue(), 0);
        // A difference is returned, so the starting position does not matter. The sign gives the
        // direction, and the size gives the speed.
        return released - before;
    }

    @Test
    public void leftStickDrivesPanAndStopsOnRelease() throws Exception
    {
        Activity live = liveDrive("SyrpGenie2PanTilt:Pan tilt");
        RecordingSession session = RecordingSession.getInstance();
        AxisObject pan = session.firstAxisObjectOfType(AxisType.Pan);
        AxisObject tilt = session.firstAxisObjectOfType(AxisType.Tilt);

        assertTrue(pushRight(live, pan) > 0);
        assertEquals(0, tilt.getCurrentValue(), 0);
    }

    @Test
    public void withoutMovementAxesItOpensCameraControl() throws Exception
    {
        Activity live = liveDrive("Camera:Camera");
        // With only a camera connected, live drive starts CameraControlActivity, which is read
        // from the next started intent.
        assertEquals(CameraControlActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tunedDirectionSpeedAndSmoothingAreSavedAndDriveTheAxis() throws Exception
    {
        Activity live = liveDrive("SyrpGenie2PanTilt:Pan tilt");
        AxisObject pan = RecordingSession.getInstance().firstAxisObjectOfType(AxisType.Pan);
        // Baseline travel with the default settings, for comparison after tuning.
        float standard = pushRight(live, pan);

        live.findViewById(R.id.activity_live_drive_advanced_settings).performClick();
        Activity settings = Screens.next(live).get();
        // The pan's row is found by its index among the session's movement axes, so the rows are
        // expected in that order.
        int index = RecordingSession.getInstance().getAvailableMovementAxes().indexOf(pan);
        ViewGroup rows = settings.findViewById(R.id.viewholder_live_drive_setting_container);
        View swipe = settings.findViewById(R.id.live_drive_setting_swipe_picker_view);
        View value = settings.findViewById(R.id.live_drive_setting_value_picker_view);
        // One plus step on the direction picker switches the direction to INVERTED.
        rows.getChildAt(index).findViewById(R.id.viewHolder_live_drive_setting_direction).performClick();
        swipe.findViewById(R.id.picker_plus_button).performClick();
        swipe.findViewById(R.id.picker_ok_button).performClick();
        rows.getChildAt(index).findViewById(R.id.viewHolder_live_drive_setting_speed).performClick();
        // Forty minus taps on the speed picker leave 40%, which is stored as 0.4.
        for (int i = 0; i < 40; i++)
        {
            Screens.tap(value.findViewById(R.id.picker_minus_button));
        }
        value.findViewById(R.id.picker_ok_button).performClick();
        rows.getChildAt(index).findViewById(R.id.viewHolder_live_drive_setting_sensitivity).performClick();
        // Five plus taps on smoothing show "10", and the record stores 1.0 for it.
        for (int i = 0; i < 5; i++)
        {
            Screens.tap(value.findViewById(R.id.picker_plus_button));
        }
        value.findViewById(R.id.picker_ok_button).performClick();
        StartApp.pass(500);

        View row = rows.getChildAt(index);
        assertEquals("INVERTED", ((TextView) row.findViewById(R.id.viewHolder_live_drive_setting_direction)).getText().toString());
        assertEquals("40%", ((TextView) row.findViewById(R.id.viewHolder_live_drive_setting_speed)).getText().toString());
        assertEquals("10", ((TextView) row.findViewById(R.id.viewHolder_live_drive_setting_sensitivity)).getText().toString());
        // The saved setting is read back from the default Realm by the pan's axis id.
        AxisSetting stored = Realm.getDefaultInstance().where(AxisSetting.class).equalTo("axisId", pan.getAxisId()).findFirst();
        assertEquals(AxisSetting.DirectionType.INVERTED, stored.getDirectionType());
        assertEquals(0.4f, stored.getSpeed(), 1e-6);
        assertEquals(1f, stored.getSmoothing(), 1e-6);

        // With settings finished, the same push now moves the pan negatively and less far than the
        // baseline, as direction and speed require.
        settings.finish();
        float inverted = pushRight(live, pan);
        assertTrue(inverted < 0);
        assertTrue(-inverted < standard);
    }
}
