/*
 * Drives the turntable setup in Robolectric: choosing a photo count, recording, stopping,
 * returning home, editing two advanced settings, and checking the limits on the count.
 * turntableScreen opens the screen for a named device, and pickPhotos is the shared way to change
 * the count through the middle parameter's picker. Results are read from the singleton turntable
 * controller and recording session, not only from the views.
 */
package nz.co.zenmeto.genie.activity.setup.simple.turntable;

import static nz.co.zenmeto.genie.activity.setup.Screens.shown;
import static nz.co.zenmeto.genie.activity.setup.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.controller.TurntableControllerObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.InversionMode;

/** Job: a turntable spin from Create, photo by photo around 360 degrees. */
@RunWith(RobolectricTestRunner.class)
public class TurntableJobTest
{
    private static Activity turntableScreen() throws Exception
    {
        return Screens.type("SyrpGenie2PanTilt:Pan tilt", R.id.setup_selection_turntable).get();
    }

    /**
     * button is the plus or minus picker id and times is the number of taps; the method confirms
     * and waits 100 ms before callers read frameCount.
     */
    private static void pickPhotos(Activity setup, int button, int times)
    {
        setup.findViewById(R.id.axis_parameter_middle).performClick();
        tap(shown(setup, button), times);
        shown(setup, R.id.picker_ok_button).performClick();
        StartApp.pass(100);
    }

    @Test
    public void photoCountRecordStopHomeAndAdvancedSettings() throws Exception
    {
        Activity setup = turntableScreen();
        TurntableControllerObject turntable = TurntableControllerObject.getInstance();
        RecordingSession session = RecordingSession.getInstance();
        AxisObject pan = session.firstAxisObjectOfType(AxisType.Pan);
        // The starting count is captured so the assertions hold whatever default count the screen
        // starts with.
        long photos = turntable.frameCount();
        pickPhotos(setup, R.id.picker_plus_button, 6);
        assertEquals(photos + 6, turntable.frameCount());
        TextView count = setup.findViewById(R.id.axis_parameter_middle);
        assertTrue(count.getText().toString().contains(String.valueOf(photos + 6)));

        setup.findViewById(R.id.simple_setup_record_button).performClick();
        // After 8000 ms the turntable recording must still be running with no video recording,
        // since it shoots photo by photo.
        StartApp.pass(8000);
        assertTrue(turntable.isRecordingInProgress());
        assertFalse(session.isVideoRecordingInProgress());
        long frame = session.getCurrentFrame();
        assertTrue(frame > 1);
        // The label counts from one, so at frame 3 of 14 it reads "4 / 14".
        assertTrue(count.getText().toString().contains((frame + 1) + " / " + (photos + 6)));
        // Each photo turns the pan axis by 360 / count degrees, e.g. frame 3 of 14 is at about
        // 77.14 degrees.
        assertEquals(frame * 360f / (photos + 6), pan.getCurrentValue(), 0.01f);

        setup.findViewById(R.id.simple_setup_record_stop_button).performClick();
        StartApp.pass(500);
        assertFalse(turntable.isRecordingInProgress());
        // Stopping keeps the frame already reached; it does not rewind.
        assertEquals(frame, session.getCurrentFrame());
        setup.findViewById(R.id.simple_setup_return_home).performClick();
        // Going home is given 20000 ms, after which both the frame and the pan value must be back
        // at zero.
        StartApp.pass(20000);
        assertEquals(0, session.getCurrentFrame());
        assertEquals(0f, pan.getCurrentValue(), 0.01f);

        setup.findViewById(R.id.simple_setup_advanced_settings).performClick();
        Activity advanced = Screens.next(setup).get();
        RecyclerView settings = advanced.findViewById(R.id.activity_grid_view_recycler);
        // The long exposure title is expected in the third grid item, which fixes the order of the
        // list.
        assertEquals(advanced.getString(R.string.long_exposure_picker_title),
                ((TextView) settings.getChildAt(2).findViewById(R.id.viewholder_grid_item_name)).getText().toString());
        // The second item is orientation; one plus moves one step past NotInverted in
        // InversionMode's declared order.
        settings.getChildAt(1).performClick();
        shown(advanced, R.id.picker_plus_button).performClick();
        shown(advanced, R.id.picker_ok_button).performClick();
        assertEquals(InversionMode.values()[InversionMode.NotInverted.ordinal() + 1], turntable.orientation());

        // The first item is the move-shoot delay; three plus taps must give 800, and the item
        // detail must show the session's formatted MSD_TIME.
        settings.getChildAt(0).performClick();
        tap(shown(advanced, R.id.picker_plus_button), 3);
        shown(advanced, R.id.picker_ok_button).performClick();
        StartApp.pass(100);
        assertEquals(800, turntable.moveShootDelay());
        assertEquals(session.getValueStringForParameter(RecordingSession.Parameter.MSD_TIME),
                ((TextView) settings.getChildAt(0).findViewById(R.id.viewholder_grid_item_detail)).getText().toString());
    }

    @Test
    public void photoCountStaysBetweenThreeAndAHundred() throws Exception
    {
        Activity setup = turntableScreen();
        TurntableControllerObject turntable = TurntableControllerObject.getInstance();
        // The tap counts exceed the allowed range, so whatever the starting count, the minimum of
        // 3 and the maximum of 100 are both reached.
        pickPhotos(setup, R.id.picker_minus_button, 30);
        assertEquals(3, turntable.frameCount());
        pickPhotos(setup, R.id.picker_plus_button, 120);
        assertEquals(100, turntable.frameCount());
    }
}
