/*
 * Exercises the connection screen against devices described by a text list. openFromHome writes
 * that list into the middleware.devices system property, launches the app and opens the screen
 * from Home's Create button. Each test then passes time for scanning, connecting and updating. The
 * static helpers find a list row by device name and read texts, drawable resource ids, the current
 * snackbar and the GATT links the Bluetooth shadow holds; ConnectionRulesTest imports them.
 * Updates wait on a network request that the tests answer themselves through the registered
 * callback.
 */
package nz.co.zenmeto.genie.activity.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;

import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.network.DeviceConnectionManager;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.preference.SyrpPreferences;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.standin.RemoteDeviceStandIn;

/** Jobs of the connection screen: scan, connect and disconnect, rename, update, forced re-flash. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionJobsTest
{
    /** Animators end at once, so frames drawn for them don't move the clock on. */
    @Before
    public void noAnimations()
    {
        ValueAnimator.setDurationScale(0f);
    }

    /** Home past the welcome view, "Create" with no device connected: the connection screen. */
    static ConnectionActivity openFromHome(String devices) throws Exception
    {
        // Entries are comma separated and read type:name, optionally followed by parts such as
        // battery=60, fw=1.1 or charging; the property is set before the app launches.
        System.setProperty("middleware.devices", devices);
        Activity home = StartApp.launch();
        // Marks the welcome screen dismissed; the assertion below fails the test if Create leads
        // anywhere but the connection screen.
        SyrpPreferences.getInstance().onWelcomeScreenDismissed();
        home.findViewById(R.id.home_activity_create).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ConnectionActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ConnectionActivity.class, next).setup().get();
    }

    static View row(Activity connection, String name)
    {
        // Only rows currently attached to the RecyclerView are searched, so a row scrolled out of
        // view is not found.
        RecyclerView list = connection.findViewById(R.id.activity_connection_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++)
        {
            // Matching the name plus the newline before the axis line stops a name from matching a
            // longer one it begins, such as Pan against Pan tilt. The first match wins, and no
            // match throws an AssertionError naming the device.
            if (text(list.getChildAt(i), R.id.viewholder_connection_item_text).startsWith(name + "\n"))
            {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    static String text(View view, int id)
    {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int icon(View view, int id)
    {
        // Returns the resource id the view's drawable was created from, so tests compare it with
        // R.drawable constants.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The text of the snackbar shown on the screen, or null. */
    static String snackbar(View view)
    {
        // Searches depth-first from the given view for Material's snackbar text view and returns
        // the first found. A view that is not a ViewGroup ends its branch, and null means no
        // snackbar is in the tree.
        if (view.getId() == com.google.android.material.R.id.snackbar_text)
        {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            String found = snackbar(((ViewGroup) view).getChildAt(i));
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** The robots the system holds a GATT link to. */
    static List<BluetoothDevice> linked(Activity activity)
    {
        // This is the list the Bluetooth manager reports for the GATT profile; tests use its size
        // and names to check links the app opened or closed.
        return ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getConnectedDevices(BluetoothProfile.GATT);
    }

    static String title(AlertDialog dialog)
    {
        return shadowOf(dialog).getTitle().toString();
    }

    static String string(Activity activity, int id, Object... args)
    {
        // Formats a string resource with args, so expected texts come from the app's own
        // resources.
        return activity.getString(id, args);
    }

    @Test
    public void scanListsTheDevicesInRangeAndTheToolbarIconFollowsTheConnectedCount() throws Exception
    {
        ConnectionActivity connection = openFromHome("SyrpGenieMini2:Mini one:battery=60,SyrpGenie2PanTilt:Pan tilt");
        // Before any device connects, the toolbar's right icon is the plain connect list.
        assertEquals(R.drawable.connect_icon_state_list, icon(connection.getWindow().getDecorView(), R.id.toolbar_right_icon));

        // After 1500 ms of scanning both devices are listed. The mini's battery=60 gives battery
        // icon 4, while the pan-tilt, given no battery option, shows icon 6. Each row's second
        // line names its axes.
        StartApp.pass(1500);
        View mini = row(connection, "Mini one");
        View panTilt = row(connection, "Pan tilt");
        assertEquals("Mini one\nPanning", text(mini, R.id.viewholder_connection_item_text));
        assertEquals("Pan tilt\nPanning Tilting", text(panTilt, R.id.viewholder_connection_item_text));
        assertEquals(R.drawable.ic_genie_mini_2_logo_state_list, icon(mini, R.id.viewholder_connection_item_left_icon));
        assertEquals(R.drawable.ic_genie_2_logo_state_list, icon(panTilt, R.id.viewholder_connection_item_left_icon));
        assertEquals(R.drawable.ic_batteryicon_4, icon(mini, R.id.viewholder_connection_item_battery));
        assertEquals(R.drawable.ic_batteryicon_6, icon(panTilt, R.id.viewholder_connection_item_battery));
        // Once results are in, the searching view is invisible and exactly one scan callback is
        // registered with the LE scanner.
        assertEquals(View.INVISIBLE, connection.findViewById(R.id.activity_connection_searching_view).getVisibility());
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().size());

        // Tapping the row connects. After 2000 ms the system holds the link, and the last bytes
        // written on the GATT are the enable-notification descriptor value. The row shows firmware
        // 1.1.0 as up to date, and the toolbar icon switches to the connected list.
        mini.performClick();
        StartApp.pass(2000);
        assertEquals("Mini one", linked(connection).get(0).getName());
        BluetoothGatt gatt = shadowOf(linked(connection).get(0)).getBluetoothGatts().get(0);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
        assertEquals(string(connection, R.string.firmware_up_to_date, "1.1.0"), text(row(connection, "Mini one"), R.id.viewholder_connection_firmware_version));
        assertEquals(R.drawable.connect_icon_connected_state_list, icon(connection.getWindow().getDecorView(), R.id.toolbar_right_icon));
    }

    @Test
    public void connectedDevicesJoinTheRecordingGroupWithTheirAxesAndLeaveItOnDisconnect() throws Exception
    {
        ConnectionActivity connection = openFromHome("SyrpGenieMini2:Mini one,SyrpGenie2PanTilt:Pan tilt");
        StartApp.pass(1500);
        // Tapping the status area also connects: 300 ms in, the row shows a progress view, and
        // 2000 ms later a check mark.
        row(connection, "Mini one").findViewById(R.id.viewholder_connection_item_connection_status_layout).performClick();
        StartApp.pass(300);
        assertEquals(View.VISIBLE, row(connection, "Mini one").findViewById(R.id.viewholder_connection_item_progress_view).getVisibility());

        StartApp.pass(2000);
        assertEquals(View.VISIBLE, row(connection, "Mini one").findViewById(R.id.viewholder_connection_item_check).getVisibility());
        row(connection, "Pan tilt").performClick();
        StartApp.pass(2000);
        assertEquals(2, linked(connection).size());
        RecordingSession session = RecordingSession.getInstance();
        // Both devices join the recording group. The mini adds one pan axis and the pan-tilt adds
        // a pan and a tilt, giving 2 pan axes and 3 movement axes.
        assertEquals(2, session.getRecording().devices().size());
        assertEquals(2, session.getAxisCountOfType(AxisType.Pan));
        assertEquals(3, session.getAvailableMovementAxes().size());

        // Tapping a connected row disconnects it. The mini leaves the group along with its pan
        // axis, its check hides, and a single link remains, to the pan-tilt.
        row(connection, "Mini one").performClick();
        StartApp.pass(2000);
        assertEquals(1, session.getRecording().devices().size());
        assertEquals("Pan tilt", session.getRecording().devices().get(0).name());
        assertEquals(1, session.getAxisCountOfType(AxisType.Pan));
        assertEquals(1, session.getAxisCountOfType(AxisType.Tilt));
        assertEquals(View.GONE, row(connection, "Mini one").findViewById(R.id.viewholder_connection_item_check).getVisibility());
        assertEquals(1, DeviceConnectionManager.getInstance().getConnectedDevicesCount());
        assertEquals("Pan tilt", linked(connection).get(0).getName());
        assertEquals(1, linked(connection).size());
    }

    @Test
    public void tappingTheNameOfAConnectedDeviceRenamesIt() throws Exception
    {
        ConnectionActivity connection = openFromHome("SyrpGenieMini2:Mini one,SyrpGenie2PanTilt:Pan tilt");
        StartApp.pass(1500);
        row(connection, "Mini one").performClick();
        StartApp.pass(2000);

        // Tapping the name text of a connected row opens the rename dialog, filled with the
        // current name.
        row(connection, "Mini one").findViewById(R.id.viewholder_connection_item_text).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(connection, R.string.rename_device_title), title(dialog));
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("Mini one", input.getText().toString());
        input.setText("Studio pan");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.pass(500);

        // Confirming renames the row, shows the success snackbar and changes the name the system
        // reports for the linked device.
        assertEquals("Studio pan\nPanning", text(row(connection, "Studio pan"), R.id.viewholder_connection_item_text));
        assertEquals(string(connection, R.string.rename_device_success), snackbar(connection.getWindow().getDecorView()));
        assertEquals("Studio pan", linked(connection).get(0).getName());
    }

    @Test
    public void aRenameTheBusyLinkRefusesOnceIsSentAgain() throws Exception
    {
        ConnectionActivity connection = openFromHome("SyrpGenieMini2:Mini one");
        StartApp.pass(1500);
        row(connection, "Mini one").performClick();
        StartApp.pass(2000);
        BluetoothGatt gatt = shadowOf(linked(connection).get(0)).getBluetoothGatts().get(0);

        row(connection, "Mini one").findViewById(R.id.viewholder_connection_item_text).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Studio pan");
        // the link is busy when the app first writes the name, and free again right after
        Handler main = new Handler(Looper.getMainLooper());
        // The first write of the new name fails. The nested posts set success again two turns of
        // the main queue later, after that first attempt, so the name reaching the device shows
        // that the app sent it again.
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        main.post(() -> main.post(() -> shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_SUCCESS)));
        StartApp.pass(500);

        assertEquals("Studio pan", linked(connection).get(0).getName());
    }

    @Test
    public void tappingTheVersionUpdatesTheDeviceOverItsWifiWithProgress() throws Exception
    {
        // fw=1.1 gives the pan-tilt older firmware, so its row offers the update from 1.1.0 to
        // 1.2.0; the mini is connected as well.
        ConnectionActivity connection = openFromHome("SyrpGenieMini2:Mini one,SyrpGenie2PanTilt:Pan tilt:fw=1.1");
        StartApp.pass(1500);
        row(connection, "Mini one").performClick();
        StartApp.pass(2000);
        row(connection, "Pan tilt").performClick();
        StartApp.pass(2000);
        View panTilt = row(connection, "Pan tilt");
        assertEquals(string(connection, R.string.firmware_update_available, "1.1.0", "1.2.0"), text(panTilt, R.id.viewholder_connection_firmware_version));

        panTilt.findViewById(R.id.viewholder_connection_firmware_version).performClick();
        StartApp.pass(100);
        // Tapping the version text starts the update, which registers one network callback with
        // the ConnectivityManager; the test answers it by calling onAvailable.
        assertTrue(DeviceConnectionManager.getInstance().isUpdateInProgress());
        // the system joins the device's Wi-Fi network that the app's station asked for
        ConnectivityManager cm = (ConnectivityManager) connection.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        shadowOf(cm).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(7));

        StartApp.pass(1000);
        panTilt = row(connection, "Pan tilt");
        assertEquals(string(connection, R.string.update_in_progress), text(panTilt, R.id.viewholder_connection_firmware_version));
        // One second after the network is available, the row shows the in-progress text and 63%
        // progress.
        assertEquals("63%", text(panTilt, R.id.viewholder_connection_update_progress));

        StartApp.pass(2000);
        // After 2000 ms more the update has ended and the network callback is unregistered. The
        // row shows 1.2.0 as current, and two images were flashed to the pan-tilt.
        assertFalse(DeviceConnectionManager.getInstance().isUpdateInProgress());
        assertEquals(0, shadowOf(cm).getNetworkCallbacks().size());
        assertEquals(string(connection, R.string.firmware_up_to_date, "1.2.0"), text(row(connection, "Pan tilt"), R.id.viewholder_connection_firmware_version));
        assertEquals(List.of("G02_4_V1.2.0.bin", "G02_7_V1.2.0.bin"), RemoteDeviceStandIn.imagesFlashed("Pan tilt"));
    }

    @Test
    public void longPressOnAConnectedDeviceReflashesItAfterConfirming() throws Exception
    {
        ConnectionActivity connection = openFromHome("SyrpGenieMini2:Mini one,SyrpGenie2PanTilt:Pan tilt");
        StartApp.pass(1500);
        row(connection, "Mini one").performClick();
        StartApp.pass(2000);

        // A long press on a connected row asks for confirmation, and the positive button starts
        // the forced update. It finishes without the test answering any network callback, keeping
        // version 1.1.0 and flashing one image.
        row(connection, "Mini one").performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(connection, R.string.force_update_dialog_title), title(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.pass(300);
        assertEquals(string(connection, R.string.update_in_progress), text(row(connection, "Mini one"), R.id.viewholder_connection_firmware_version));

        StartApp.pass(1000);
        assertFalse(DeviceConnectionManager.getInstance().isUpdateInProgress());
        assertEquals(string(connection, R.string.firmware_up_to_date, "1.1.0"), text(row(connection, "Mini one"), R.id.viewholder_connection_firmware_version));
        assertEquals(List.of("GM02_21_V1.1.0.bin"), RemoteDeviceStandIn.imagesFlashed("Mini one"));
    }
}
