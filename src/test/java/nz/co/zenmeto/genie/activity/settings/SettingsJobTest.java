/*
 * Checks the app settings reached from Home. Changes to the first three rows show on reopening and
 * after a simulated process restart, new setups start at the chosen frame rate, and a slider value
 * is shown in the chosen units. The About row shows one line per bundled firmware archive and
 * leads on to the licence list. Robolectric does not launch started activities, so each one is
 * read from the recorded intent and built by hand. A row is opened by clicking it, which adds a
 * picker to the screen's root; the picker is found by type and driven by its plus and OK buttons.
 */
package nz.co.zenmeto.genie.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.licence.LicenceMenuActivity;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.application.TestSyrpApplication;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.view.picker.SwipePickerView;
import nz.co.zenmeto.genie.view.picker.time.TimeValuePicker;
import nz.co.zenmeto.middleware.AxisType;

/** Job: app settings from Home, kept across a restart; the About dialog and the licences. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest
{
    @Test
    public void changedSettingsShowOnReopenAndAfterARestart() throws Exception
    {
        Activity home = StartApp.launch();
        // Answers no to the welcome view, which the restart check below expects to stay dismissed.
        home.findViewById(R.id.welcome_view_no).performClick();
        Activity settings = openSettings(home);

        row(settings, 0).performClick();
        settings.findViewById(R.id.time_value_picker_seconds).performClick();
        press(picker(settings, TimeValuePicker.class), R.id.picker_plus_button, 3);
        row(settings, 1).performClick();
        press(picker(settings, SwipePickerView.class), R.id.picker_plus_button, 1);
        row(settings, 2).performClick();
        press(picker(settings, SwipePickerView.class), R.id.picker_plus_button, 1);
        // Rows 0 to 2 now read 0.5s, 48 fps and Imperial.
        assertRows(settings, "0.5s", "48 fps", "Imperial");

        settings.finish();
        assertRows(openSettings(home), "0.5s", "48 fps", "Imperial");

        restart();
        home = StartApp.launch();
        // The welcome answer also survived the restart.
        assertEquals(View.GONE, home.findViewById(R.id.welcome_view).getVisibility());
        settings = openSettings(home);
        assertRows(settings, "0.5s", "48 fps", "Imperial");
        row(settings, 1).performClick();
        // The frame-rate picker reopens on the stored choice, index 3.
        assertEquals(3, picker(settings, SwipePickerView.class).getSelectedIndex());
    }

    @Test
    public void newSetupsStartAtTheDefaultFrameRateAndTheSliderShowsTheChosenUnits() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenie2Linear:Slider");
        Activity settings = openSettings(home);
        row(settings, 1).performClick();
        // Three steps up from the default, read back below as 60 fps for a new setup.
        press(picker(settings, SwipePickerView.class), R.id.picker_plus_button, 3);
        row(settings, 2).performClick();
        press(picker(settings, SwipePickerView.class), R.id.picker_plus_button, 1);
        settings.finish();

        Activity presets = Screens.type(home, R.id.setup_selection_keyframe).get();
        presets.findViewById(R.id.activity_preset_selection_bottom_button).performClick();
        StartApp.pass(1000);

        RecordingSession session = RecordingSession.getInstance();
        assertEquals("60 fps", session.getValueStringForParameter(RecordingSession.Parameter.FRAME_RATE));
        AxisObject slider = session.getAxesOfType(AxisType.Track).get(0);
        // With Imperial chosen, the slider formats 1000 in feet and inches.
        assertEquals("3ft 3in", slider.getStringValueFormatted(1000f, false, true));
    }

    @Test
    public void aboutShowsTheBundledFirmwareAndOpensTheLicences() throws Exception
    {
        Activity home = StartApp.launch();
        home.findViewById(R.id.welcome_view_no).performClick();
        Activity settings = openSettings(home);
        // Row 3 shows the bundled firmware version.
        assertEquals("2.1.5", ((TextView) row(settings, 3).findViewById(R.id.viewholder_grid_item_detail)).getText().toString());

        row(settings, 3).performClick();
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        String summary = shadowOf(about).getMessage().toString();
        List<String> archives = new ArrayList<>();
        for (String folder : Constants.FIRMWARE_ASSET_PATHS)
        {
            archives.addAll(List.of(settings.getAssets().list(folder)));
        }
        // Each message line must name one archive found under the firmware asset folders, with no
        // extra or missing lines.
        String[] lines = summary.split("\n");
        assertEquals(archives.size(), lines.length);
        for (String line : lines)
        {
            // The regex keeps what is inside the last parentheses at the end of a line: "Unit
            // (a.zip)" yields "a.zip".
            assertTrue(line, archives.contains(line.replaceAll(".*\\((.*)\\)$", "$1")));
        }

        about.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the button click posted to the main looper, so the licences intent is
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent licences = shadowOf(settings).getNextStartedActivity();
        assertEquals(LicenceMenuActivity.class.getName(), licences.getComponent().getClassName());
        // Throws if the licences activity is not declared in the manifest.
        settings.getPackageManager().getActivityInfo(licences.getComponent(), 0);
        ListView list = Robolectric.buildActivity(LicenceMenuActivity.class, licences).setup().get().findViewById(R.id.activity_licence_menu_list);
        assertEquals(settings.getResources().getStringArray(R.array.licences).length, list.getAdapter().getCount());
    }

    /**
     * Clicks the Home settings button, checks the intent targets SettingsActivity and builds that
     * activity from it. The short pass lets the grid lay out its rows before they are read.
     */
    private static Activity openSettings(Activity home)
    {
        home.findViewById(R.id.home_activity_settings).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        StartApp.pass(100);
        return settings;
    }

    /**
     * Returns the attached child at the index, which equals the adapter position only while the
     * list is unscrolled.
     */
    private static View row(Activity settings, int index)
    {
        StartApp.pass(10);
        return ((RecyclerView) settings.findViewById(R.id.activity_grid_view_recycler)).getChildAt(index);
    }

    private static void assertRows(Activity settings, String... details)
    {
        for (int i = 0; i < details.length; i++)
        {
            TextView detail = row(settings, i).findViewById(R.id.viewholder_grid_item_detail);
            assertEquals(details[i], detail.getText().toString().trim());
        }
    }

    private static <T extends View> T picker(Activity settings, Class<T> type)
    {
        // Returns the first direct child of the root that is of the type, and fails naming the
        // type when none is there.
        android.view.ViewGroup root = settings.findViewById(R.id.activity_grid_view_root);
        for (int i = 0; i < root.getChildCount(); i++)
        {
            if (type.isInstance(root.getChildAt(i)))
            {
                return type.cast(root.getChildAt(i));
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Presses a picker's button the given times, then OK. */
    private static void press(View picker, int button, int times)
    {
        for (int i = 0; i < times; i++)
        {
            // Screens.tap is used for each step instead of performClick.
            Screens.tap(picker.findViewById(button));
        }
        picker.findViewById(R.id.picker_ok_button).performClick();
    }

    /**
     * The app's process ends and starts again: the preference files are read anew (Robolectric
     * caches them per process in ContextImpl, as Android does) and a new Application is created.
     */
    private static void restart()
    {
        // Clears the per-process preferences cache so files are read again, then builds a new
        // application on the old base context. It is made current before onCreate so startup code
        // that asks for the application gets the new one.
        Application old = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(old.getClassLoader(), "android.app.ContextImpl"), "sSharedPrefsCache", null);
        Application app = new TestSyrpApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach", ReflectionHelpers.ClassParameter.from(Context.class, old.getBaseContext()));
        RuntimeEnvironment.application = app;
        app.onCreate();
    }
}
