/*
 * Checks that a long press on a user preset tile asks for confirmation and then removes the tile,
 * while a long press on a default preset shows no dialog. The user preset is saved into the
 * session's simple-video presets before the grid opens, so it appears as the first tile. Tiles are
 * found and read through the Grid helper.
 */
package nz.co.zenmeto.genie.activity.preset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.data.preset.PresetsManager;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.UiEditorType;

/** Job: a long press deletes a user preset after a confirm; default presets stay. */
@RunWith(RobolectricTestRunner.class)
public class DeletePresetJobTest
{
    @Test
    public void aConfirmedLongPressRemovesAUserPresetAndDefaultsCannotBeDeleted() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenieMini2:Mini");
        PresetsManager.getInstance().saveAsUserPreset(RecordingSession.getInstance(), UiEditorType.SimpleVideo, "Mine");
        Activity grid = Screens.type(home, R.id.setup_selection_simple_video).get();
        // A saved user preset is listed ahead of the defaults.
        assertEquals("Mine", Grid.names(grid).get(0));

        Grid.tile(grid, "Fast").performLongClick();
        // No dialog at all for a default preset, not even a refusal.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Grid.tile(grid, "Mine").performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm message is formatted with the preset's name.
        assertEquals(grid.getString(R.string.delete_preset_dialog_message, "Mine"), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.pass(100);
        // After the delete only the four defaults of the simple-video grid remain.
        assertEquals(4, Grid.names(grid).size());
        assertEquals(-1, Grid.names(grid).indexOf("Mine"));
    }
}
