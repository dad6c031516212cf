/*
 * Opens live drive for a pan-tilt head with a camera, follows the camera button to the control
 * screen, and turns its ISO, aperture and shutter-speed wheels by dragging. turn drags across a
 * wheel's middle and shown reads the value under it; both work on any wheel view. Results are
 * checked in the session's middleware axes and in what each wheel shows, which must equal the
 * axis's formatted current value.
 */
package nz.co.zenmeto.genie.activity.setup.camera;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.math.EuclideanPoint;
import nz.co.zenmeto.middleware.Axis;
import nz.co.zenmeto.middleware.AxisType;

/** Job: the exposure of the camera cabled to a device, set from the camera control wheels. */
@RunWith(RobolectricTestRunner.class)
public class CameraExposureJobTest
{
    /** Turns the wheel by the given number of values (positive: down the screen, to earlier ones). */
    private static void turn(View wheel, int values)
    {
        // One value is a third of the wheel's height: on a 300 px wheel, values -2 drags from y
        // 150 to y -50, so the drag starts at the centre and may end outside the view.
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        Screens.drag(wheel, new EuclideanPoint(x, y), new EuclideanPoint(x, y + values * wheel.getHeight() / 3f));
        // Another 1000 is let pass on top of the drag's own wait before the axis or the wheel is
        // read.
        StartApp.pass(1000);
    }

    /** The value shown in the middle of the wheel. */
    private static String shown(View wheel)
    {
        RecyclerView values = wheel.findViewById(R.id.value_recycler);
        // findChildViewUnder returns null when no row lies under the centre, and the text read
        // below would then throw.
        View middle = values.findChildViewUnder(values.getWidth() / 2f, values.getHeight() / 2f);
        return ((TextView) middle.findViewById(R.id.camera_value_text)).getText().toString();
    }

    @Test
    public void wheelsSetIsoApertureAndShutterSpeed() throws Exception
    {
        // The Camera entry in the device list is paired with the camera button being on show,
        // which is checked next.
        Activity live = Screens.type("SyrpGenie2PanTilt:Pan tilt,Camera:Camera", R.id.setup_selection_live_drive).get();
        View cameraButton = live.findViewById(R.id.camera_button);
        assertEquals(View.VISIBLE, cameraButton.getVisibility());
        cameraButton.performClick();
        Activity control = Screens.next(live).get();

        RecordingSession session = RecordingSession.getInstance();
        Axis iso = session.firstAxisObjectOfType(AxisType.Iso).getMiddlewareAxis();
        Axis aperture = session.firstAxisObjectOfType(AxisType.Aperture).getMiddlewareAxis();
        Axis shutter = session.firstAxisObjectOfType(AxisType.ShutterSpeed).getMiddlewareAxis();
        View isoWheel = control.findViewById(R.id.iso_picker);
        View apertureWheel = control.findViewById(R.id.aperture_picker);
        View shutterWheel = control.findViewById(R.id.shutter_speed_picker);
        // Before any turn the ISO wheel already shows the axis's current value.
        assertEquals(iso.formattedValue(iso.currentValue()), shown(isoWheel));

        turn(isoWheel, 1);
        turn(apertureWheel, -2);
        turn(shutterWheel, 1);
        // Delta 0 demands the exact constraint value: the wheels must land on discrete values at
        // indices 1, 2 and 1 of their axes' lists.
        assertEquals(iso.constraints().discreteValues().get(1), iso.currentValue(), 0);
        assertEquals(aperture.constraints().discreteValues().get(2), aperture.currentValue(), 0);
        assertEquals(shutter.constraints().discreteValues().get(1), shutter.currentValue(), 0);
        assertEquals(iso.formattedValue(iso.currentValue()), shown(isoWheel));
        assertEquals(aperture.formattedValue(aperture.currentValue()), shown(apertureWheel));
        assertEquals(shutter.formattedValue(shutter.currentValue()), shown(shutterWheel));
    }
}
