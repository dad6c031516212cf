/*
 * Drives the keyframe editor's additional-settings screen under Robolectric and checks that each
 * confirmed picker changes the shared RecordingSession singleton. It then checks that the editor's
 * status bar shows a new record time once the user returns. The single test runs the flow in a
 * fixed order, and later assertions depend on the state that earlier steps left. The helper row
 * scrolls the recycler until a row's flattened text starts with a title. The helper confirm finds
 * the open picker among the grid root's children, steps it and confirms it. The helper text
 * flattens a view tree into one string for both of them.
 */
package nz.co.zenmeto.genie.activity.setup.keyframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.settings.KeyFramingSettingsActivity;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.view.picker.SwipePickerView;
import nz.co.zenmeto.genie.view.picker.time.TimeValuePicker;
import nz.co.zenmeto.middleware.MovementType;

/** Job: the extra recording settings of a keyframe move. */
@RunWith(RobolectricTestRunner.class)
public class KeyFramingSettingsJobTest
{
    @Test
    public void settingsChangeTheSessionAndShowOnReturn() throws Exception
    {
        // Timeline.open walks from home through a new keyframe setup to the editor for a pan-tilt
        // device.
        ActivityController<? extends Activity> editorScreen = Timeline.open("SyrpGenie2PanTilt:Pan tilt");
        Activity editor = editorScreen.get();
        RecordingSession session = RecordingSession.getInstance();
        // The record time is read only after the shooting mode is stepped once, so the later
        // comparison sees only the settings' effect.
        Timeline.pick(editor, R.id.axis_adjustment_shooting_mode_selection, 1);
        String recordTime = text(editor.findViewById(R.id.keyframe_status_bar_left_text));
        editor.findViewById(R.id.axis_adjustment_additional_settings).performClick();
        // The editor is paused, as it would be under the settings screen, before Screens.next
        // fetches the screen it started.
        editorScreen.pause();
        ActivityController<? extends Activity> settingsScreen = Screens.next(editor);
        Activity settings = settingsScreen.get();
        assertTrue(settings instanceof KeyFramingSettingsActivity);

        // The delay is read first so that the expectation is relative: one plus step adds 100, so
        // 0 becomes 100.
        long delay = session.getMoveShootDelay();
        row(settings, R.string.setting_move_shoot_delay).performClick();
        confirm(settings, TimeValuePicker.class, 1);
        assertEquals(delay + 100, session.getMoveShootDelay());
        // A row's text is all its TextViews joined with no separator, so the session's value
        // string must be its tail.
        assertTrue(text(row(settings, R.string.setting_move_shoot_delay))
                .endsWith(session.getValueStringForParameter(RecordingSession.Parameter.MSD_TIME)));

        row(settings, R.string.long_exposure_picker_title).performClick();
        // Two plus steps on the long-exposure picker must leave an HDR value of exactly 200.
        confirm(settings, TimeValuePicker.class, 2);
        assertEquals(200, session.getCurrentHDR());

        // The rate list and the current rate are read before the change. The loop finds the
        // current rate and expects the rate after it. If the current rate is the last entry or is
        // missing, nothing is asserted.
        int[] rates = session.getAvailableFrameRates();
        float rate = session.getFrameRate();
        row(settings, R.string.setting_frame_rate).performClick();
        confirm(settings, SwipePickerView.class, 1);
        for (int i = 0; i + 1 < rates.length; i++)
        {
            if (rates[i] == rate)
            {
                assertEquals(rates[i + 1], session.getFrameRate(), 0);
            }
        }

        // continuous movement has no move-shoot delay to set
        row(settings, R.string.setting_movement_type).performClick();
        confirm(settings, SwipePickerView.class, 1);
        // Once the movement is Continuous, row finds no delay row and returns null.
        assertEquals(MovementType.Continuous, session.getMovementType());
        assertNull(row(settings, R.string.setting_move_shoot_delay));

        // The settings screen is closed and driven through its lifecycle, and the editor is
        // resumed before the status bar is read.
        settings.onBackPressed();
        settingsScreen.pause().stop().destroy();
        editorScreen.resume();
        // 500 ms passes so the resumed editor can refresh its status bar.
        StartApp.pass(500);
        String shown = text(editor.findViewById(R.id.keyframe_status_bar_left_text));
        // The text must differ from the one captured before the settings changed and must end with
        // the session's current record time.
        assertNotEquals(recordTime, shown);
        assertTrue(shown.endsWith(session.getValueStringForParameter(RecordingSession.Parameter.RECORD_TIME)));
    }

    /** Steps the open picker of the class on and confirms it. */
    private static void confirm(Activity settings, Class<? extends View> pickerClass, int steps)
    {
        // Pickers are direct children of the grid root. If no child has the class, picker stays
        // null and the visibility check throws.
        ViewGroup root = settings.findViewById(R.id.activity_grid_view_root);
        View picker = null;
        for (int i = 0; i < root.getChildCount(); i++)
        {
            // A later match overwrites an earlier one, so the last child of the class is used.
            picker = pickerClass.isInstance(root.getChildAt(i)) ? root.getChildAt(i) : picker;
        }
        assertEquals(View.VISIBLE, picker.getVisibility());
        for (int i = 0; i < steps; i++)
        {
            Screens.tap(picker.findViewById(R.id.picker_plus_button));
        }
        picker.findViewById(R.id.picker_ok_button).performClick();
        // 100 ms passes so the confirmed value reaches the session before the caller asserts.
        StartApp.pass(100);
    }

    /** The settings row with the title, scrolled to, or null. */
    private static View row(Activity settings, int title)
    {
        // Each position is scrolled to, and time is passed, before findViewByPosition. Without the
        // layout pass, rows that are off screen would have no view.
        RecyclerView grid = settings.findViewById(R.id.activity_grid_view_recycler);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++)
        {
            grid.scrollToPosition(i);
            StartApp.pass(100);
            View item = grid.getLayoutManager().findViewByPosition(i);
            // The match is by prefix of the row's flattened text, because the title comes before
            // the value. If no row matches, null is returned, which callers use to assert that a
            // row is absent.
            if (text(item).startsWith(settings.getString(title)))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Depth-first concatenation of every TextView's text under the view. A view that is neither a
     * TextView nor a ViewGroup, or null, gives "".
     */
    private static String text(View view)
    {
        if (view instanceof TextView)
        {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            texts.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
