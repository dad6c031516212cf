/*
 * Panorama tests built on the pan-tilt device. The first test runs configuration, marking the area
 * with the joysticks, the tile grid, jumping to a tile, recording every tile and the advanced
 * move-shoot delay. It then backs out and checks that every choice comes back when panorama opens
 * again. The second test checks that the grid tracks focal length, overlap and orientation, and
 * that a too-wide photo reports a narrow-span dialog. The helpers chain as configuration, then
 * markArea, then the setup screen, and tiles checks that the GridLayout matches the
 * PanoramaControllerObject's row, column and tile counts.
 */
package nz.co.zenmeto.genie.activity.setup.panorama;

import static nz.co.zenmeto.genie.activity.setup.Screens.shown;
import static nz.co.zenmeto.genie.activity.setup.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.object.controller.PanoramaControllerObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.AspectRatio;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.CameraOrientation;
import nz.co.zenmeto.middleware.ImageSensorFormat;

/** Job: a panorama from Create, its corners marked with the joysticks, shot tile by tile. */
@RunWith(RobolectricTestRunner.class)
public class PanoramaJobTest
{
    /**
     * Filled by next, so back can drive the lifecycle of screens opened through it. Activities
     * started elsewhere are not in it.
     */
    private final Map<Activity, ActivityController<? extends Activity>> opened = new HashMap<>();
    /**
     * Null until the first configuration call, then kept so a second call starts from the same
     * setup-type screen.
     */
    private Activity types;

    /**
     * Registers the controller of the screen that was started, keyed by its activity.
     */
    private Activity next(Activity from) throws Exception
    {
        ActivityController<? extends Activity> controller = Screens.next(from);
        opened.put(controller.get(), controller);
        return controller.get();
    }

    /** Back pressed until the screen closes, and Android destroys it. */
    private void back(Activity a)
    {
        // Back is pressed repeatedly because one press may not finish the screen.
        while (!a.isFinishing())
        {
            a.onBackPressed();
        }
        // Robolectric does not run the lifecycle of a finishing screen, so its controller is
        // driven to destroy. Time is then passed for the screen below to settle.
        opened.get(a).pause().stop().destroy();
        StartApp.pass(100);
    }

    private Activity configuration() throws Exception
    {
        // Only the first call goes through home and Create. Later calls reuse the setup-type
        // screen, which stays open underneath.
        if (types == null)
        {
            Activity home = StartApp.homeWithConnectedDevices("SyrpGenie2PanTilt:Pan tilt");
            home.findViewById(R.id.home_activity_create).performClick();
            types = next(home);
        }
        // Each call presses panorama again, so a fresh configuration screen is returned.
        types.findViewById(R.id.setup_selection_panorama).performClick();
        return next(types);
    }

    private static RecyclerView grid(Activity a)
    {
        return a.findViewById(R.id.activity_grid_view_recycler);
    }

    /** Opens a setting of the grid and steps its picker. */
    private static void pick(Activity a, int item, int button, int times)
    {
        // item is a child index among the recycler's laid-out children, not an adapter position.
        grid(a).getChildAt(item).performClick();
        tap(shown(a, button), times);
        shown(a, R.id.picker_ok_button).performClick();
    }

    /** Confirms the configuration, marks the corners up and to the right of the start, OK. */
    private Activity markArea(Activity configuration) throws Exception
    {
        List<View> ok = new ArrayList<>();
        // Finds every visible TextView whose text equals the OK string, and presses the first one
        // found.
        Screens.find(configuration.getWindow().getDecorView(), v -> v instanceof TextView && configuration.getString(R.string.ok).contentEquals(((TextView) v).getText()) && v.isShown(), ok);
        ok.get(0).performClick();
        Activity joysticks = next(configuration);
        View stick = joysticks.findViewById(R.id.activity_joysticks_left_stick).findViewById(R.id.view_joystick_widget);
        joysticks.findViewById(R.id.activity_joysticks_start_button).performClick();
        // A touch at full width and zero height pushes the stick up and to the right for 8000 ms,
        // after the start is marked.
        Screens.press(stick, stick.getWidth(), 0, 8000);
        StartApp.pass(1000);
        joysticks.findViewById(R.id.activity_joysticks_end_button).performClick();

        RecordingSession session = RecordingSession.getInstance();
        PanoramaControllerObject panorama = PanoramaControllerObject.getInstance();
        // The start corner is the zero. The right and bottom edges are the pan and tilt where the
        // head stopped, so the pan must have gone past 100.
        assertEquals(0f, panorama.area().left(), 0.01f);
        assertEquals(session.firstAxisObjectOfType(AxisType.Pan).getCurrentValue(), panorama.area().right(), 0.01f);
        assertEquals(session.firstAxisObjectOfType(AxisType.Tilt).getCurrentValue(), panorama.area().bottom(), 0.01f);
        assertTrue(panorama.area().right() > 100);

        joysticks.findViewById(R.id.activity_joysticks_ok_button).performClick();
        // Five seconds passes before the setup screen is fetched.
        StartApp.pass(5000);
        return next(joysticks);
    }

    private static int tiles(Activity setup)
    {
        // The returned count is used only after the grid layout has been checked against the
        // controller's counts.
        GridLayout grid = setup.findViewById(R.id.activity_panorama_grid_layout);
        PanoramaControllerObject panorama = PanoramaControllerObject.getInstance();
        assertEquals(panorama.rowCount(), grid.getRowCount());
        assertEquals(panorama.columnCount(), grid.getColumnCount());
        assertEquals(panorama.tileCount(), grid.getChildCount());
        return grid.getChildCount();
    }

    private static TextView tileText(Activity setup, int child)
    {
        GridLayout grid = setup.findViewById(R.id.activity_panorama_grid_layout);
        return grid.getChildAt(child).findViewById(R.id.viewholder_panorama_photo_index);
    }

    @Test
    public void configureMarkTapRecordAndTheChoicesComeBackWhenPanoramaOpensAgain() throws Exception
    {
        Activity configuration = configuration();
        PanoramaControllerObject panorama = PanoramaControllerObject.getInstance();
        // Defaults on first open: full frame, 16:9 and landscape.
        assertEquals(ImageSensorFormat.FullFrame, panorama.imageSensorFormat());
        assertEquals(AspectRatio.SixteenByNine, panorama.aspectRatio());
        assertEquals(CameraOrientation.Landscape, panorama.cameraOrientation());
        // Grid items 0 to 3 are stepped in turn. The resulting sensor is ApsH, the focal length
        // 24, the aspect ratio 3:2 and the orientation portrait.
        pick(configuration, 0, R.id.picker_plus_button, 1);
        pick(configuration, 1, R.id.picker_plus_button, 8);
        pick(configuration, 2, R.id.picker_minus_button, 1);
        pick(configuration, 3, R.id.picker_plus_button, 1);
        assertEquals(ImageSensorFormat.ApsH, panorama.imageSensorFormat());
        assertEquals(24f, panorama.focalLength(), 0.01f);
        assertEquals(AspectRatio.ThreeByTwo, panorama.aspectRatio());
        assertEquals(CameraOrientation.Portrait, panorama.cameraOrientation());

        Activity setup = markArea(configuration);
        int tiles = tiles(setup);
        // The marked area needs more than one photo.
        assertTrue(tiles > 1);
        RecordingSession session = RecordingSession.getInstance();
        assertEquals(0, session.getCurrentFrame());

        GridLayout grid = setup.findViewById(R.id.activity_panorama_grid_layout);
        // A tile's background holds its 1-based photo number as its tag.
        View third = grid.getChildAt(2).findViewById(R.id.viewholder_panorama_grid_item_background);
        third.performClick();
        StartApp.pass(5000);
        // Pressing a tile moves to its frame, so tag 3 means frame 2.
        assertEquals((Integer) third.getTag() - 1, session.getCurrentFrame());

        setup.findViewById(R.id.simple_setup_record_button).performClick();
        StartApp.pass(500);
        assertTrue(session.isRecordingInProgress());
        TextView photos = setup.findViewById(R.id.panorama_bar_left_text);
        assertTrue(photos.isShown());
        // The photo counter ends with " / " and the session's frame count.
        assertTrue(photos.getText().toString().endsWith(" / " + session.getFrameCount()));
        // Two minutes of simulated time lets the recording shoot every tile and stop.
        StartApp.pass(120000);
        assertFalse(session.isRecordingInProgress());
        // The last frame index is one less than the tile count.
        assertEquals(tiles - 1, session.getCurrentFrame());
        for (int i = 0; i < tiles; i++)
        {
            // Every tile except the one tagged with the tile count, which is the last photo, has
            // gray index text.
            boolean last = (Integer) grid.getChildAt(i).findViewById(R.id.viewholder_panorama_grid_item_background).getTag() == tiles;
            assertEquals(!last, tileText(setup, i).getCurrentTextColor() == Color.GRAY);
        }

        setup.findViewById(R.id.panorama_additional_settings).performClick();
        Activity advanced = next(setup);
        long delay = panorama.moveShootDelay();
        // Item 1 of the advanced grid opens the move-shoot delay picker, whose title is checked
        // before three plus taps add 300.
        grid(advanced).getChildAt(1).performClick();
        assertEquals(advanced.getString(R.string.move_shoot_delay), ((TextView) shown(advanced, R.id.picker_title)).getText().toString());
        tap(shown(advanced, R.id.picker_plus_button), 3);
        shown(advanced, R.id.picker_ok_button).performClick();
        assertEquals(delay + 300, panorama.moveShootDelay());

        // Screens are backed out in the reverse order of opening, so each one can finish.
        back(advanced);
        back(setup);
        back(configuration);
        configuration = configuration();
        // The singleton is fetched again so the values read are the ones panorama restored when it
        // reopened.
        panorama = PanoramaControllerObject.getInstance();
        assertEquals(delay + 300, panorama.moveShootDelay());
        assertEquals(ImageSensorFormat.ApsH, panorama.imageSensorFormat());
        assertEquals(24f, panorama.focalLength(), 0.01f);
        assertEquals(AspectRatio.ThreeByTwo, panorama.aspectRatio());
        assertEquals(CameraOrientation.Portrait, panorama.cameraOrientation());
        List<View> shownAspect = new ArrayList<>();
        // Exactly one "3:2" text in the configuration grid shows that the restored aspect ratio is
        // displayed.
        Screens.find(grid(configuration), v -> v instanceof TextView && ((TextView) v).getText().toString().equals("3:2"), shownAspect);
        assertEquals(1, shownAspect.size());
    }

    @Test
    public void theGridFollowsFocalLengthOverlapAndOrientationAndANarrowAreaIsReported() throws Exception
    {
        // The area is marked with the default configuration.
        Activity setup = markArea(configuration());
        PanoramaControllerObject panorama = PanoramaControllerObject.getInstance();
        tiles(setup);

        setup.findViewById(R.id.panorama_focal_length_button).performClick();
        tap(shown(setup, R.id.picker_plus_button), 10);
        shown(setup, R.id.picker_ok_button).performClick();
        StartApp.pass(100);
        // Ten plus taps on the setup screen's focal-length picker give 26.
        assertEquals(26f, panorama.focalLength(), 0.01f);
        tiles(setup);

        setup.findViewById(R.id.panorama_overlay_button).performClick();
        tap(shown(setup, R.id.picker_plus_button), 30);
        shown(setup, R.id.picker_ok_button).performClick();
        StartApp.pass(100);
        // Thirty plus taps on the overlap picker give 0.4.
        assertEquals(0.4f, panorama.overlap(), 0.001f);
        tiles(setup);

        setup.findViewById(R.id.panorama_orientation_button).performClick();
        tap(shown(setup, R.id.picker_plus_button), 1);
        shown(setup, R.id.picker_ok_button).performClick();
        StartApp.pass(100);
        // One plus step on the orientation picker turns landscape into portrait.
        assertEquals(CameraOrientation.Portrait, panorama.cameraOrientation());
        tiles(setup);

        // the photo now sees more up and down than the marked area spans
        setup.findViewById(R.id.panorama_focal_length_button).performClick();
        // Thirty minus taps shorten the focal length, so the photo widens.
        tap(shown(setup, R.id.picker_minus_button), 30);
        shown(setup, R.id.picker_ok_button).performClick();
        StartApp.pass(100);
        // The setup screen reports the narrow span in an alert dialog with the narrow-span
        // message.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(setup.getString(R.string.narrow_span_error_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The grid still matches the controller's counts after the error.
        tiles(setup);
    }
}
