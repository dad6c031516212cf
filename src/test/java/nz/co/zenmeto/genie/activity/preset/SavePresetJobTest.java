/*
 * Checks that the editor's settings screen can save the current setup as a named preset. The route
 * runs from a grid tile through the start-position screen and the editor into settings and the
 * create screen. An empty name is refused with a snackbar and the create screen stays open; a
 * named save closes it. Back on the grid the new preset is the first tile, and starting from it
 * restores the duration and keyframes it was saved with.
 */
package nz.co.zenmeto.genie.activity.preset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.AxisType;

/** Job: the editor's settings save the current setup as a named preset. */
@RunWith(RobolectricTestRunner.class)
public class SavePresetJobTest
{
    @Test
    public void aNamedPresetJoinsTheGridAndStartsAsSavedButAnEmptyNameIsRefused() throws Exception
    {
        ActivityController<? extends Activity> shown = Screens.type("SyrpGenie2Linear:Slider", R.id.setup_selection_keyframe);
        Activity grid = shown.get();
        Grid.tile(grid, "Long track").performClick();
        shown.pause().stop();
        Activity start = Screens.next(grid).get();
        start.findViewById(R.id.activity_joysticks_ok_button).performClick();
        Activity editor = Screens.next(start).get();
        editor.findViewById(R.id.axis_adjustment_additional_settings).performClick();
        Activity settings = Screens.next(editor).get();
        Grid.tile(settings, settings.getString(R.string.save_new_preset)).performClick();
        // Confirms the started create screen is declared in the manifest before building it
        // directly.
        assertNotNull(settings.getPackageManager().resolveActivity(shadowOf(settings).peekNextStartedActivity(), 0));
        Activity create = Screens.next(settings).get();

        create.findViewById(R.id.activity_create_preset_save_button).performClick();
        StartApp.pass(100);
        // The refusal is a snackbar, so its text is looked up through the window's decor view.
        TextView refusal = create.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(create.getString(R.string.preset_name_empty), refusal.getText().toString());
        assertFalse(create.isFinishing());

        ((EditText) create.findViewById(R.id.activity_create_preset_name)).setText("Long slide");
        create.findViewById(R.id.activity_create_preset_save_button).performClick();
        assertTrue(create.isFinishing());

        shown.restart().start().resume();
        // Eleven tiles: the ten keyframe defaults plus the new preset, listed first.
        assertEquals(11, Grid.names(grid).size());
        assertEquals("Long slide", Grid.names(grid).get(0));
        grid.findViewById(R.id.activity_preset_selection_bottom_button).performClick();
        Screens.next(grid).get().finish();
        // The fresh setup clears the track keyframes, so the checks after the tile click show that
        // the preset restores them.
        assertEquals("", StartFromPresetJobTest.keyFrames(AxisType.Track));

        Grid.tile(grid, "Long slide").performClick();
        start = Screens.next(grid).get();
        start.findViewById(R.id.activity_joysticks_ok_button).performClick();
        Screens.next(start);
        assertEquals(40000, RecordingSession.getInstance().getPlayDuration());
        // Same duration and keyframes as Long track, the setup that was saved.
        assertEquals("0:0 1199:5350", StartFromPresetJobTest.keyFrames(AxisType.Track));
    }
}
