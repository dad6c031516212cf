/*
 * Checks the rules behind the connection screen's actions, reusing openFromHome and the row, text,
 * snackbar, string and title helpers of ConnectionJobsTest. Tests read device state through
 * DeviceConnectionManager, whose available devices device() searches by name. To reach a refusal
 * case, some tests set a device's firmware state or start a recording directly. Each test passes
 * time for scans, connections and updates, then checks snackbars, dialog titles, firmware states
 * and the answers canConnectToDevice gives.
 */
package nz.co.zenmeto.genie.activity.connection;

import static nz.co.zenmeto.genie.activity.connection.ConnectionJobsTest.openFromHome;
import static nz.co.zenmeto.genie.activity.connection.ConnectionJobsTest.row;
import static nz.co.zenmeto.genie.activity.connection.ConnectionJobsTest.snackbar;
import static nz.co.zenmeto.genie.activity.connection.ConnectionJobsTest.string;
import static nz.co.zenmeto.genie.activity.connection.ConnectionJobsTest.text;
import static nz.co.zenmeto.genie.activity.connection.ConnectionJobsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.setup.SetupRecordingTypeSelectionActivity;
import nz.co.zenmeto.genie.network.DeviceConnectionManager;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.FirmwareState;
import nz.co.zenmeto.middleware.UiEditorType;

/** Rules the connection jobs rest on: connection refusals, listed types, rename, battery, update blocks. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionRulesTest
{
    @Before
    public void noAnimations()
    {
        ValueAnimator.setDurationScale(0f);
    }

    private static SyrpDevice device(String name)
    {
        // Searches the manager's available devices by exact name; an unknown name fails the test
        // with that name as the message.
        for (SyrpDevice device : DeviceConnectionManager.getInstance().getAvailableSyrpDevices())
        {
            if (device.getName().equals(name))
            {
                return device;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void connectingIsRefusedWhileAnotherConnectsOrARecordingRunsWithoutTheDeviceOrItUpdates() throws Exception
    {
        ConnectionActivity connection = openFromHome("SyrpGenieMini2:Mini one,SyrpGenie2PanTilt:Pan tilt,SyrpGenie2Linear:Slider");
        StartApp.pass(1500);
        // Pan tilt is tapped 100 ms after Mini one, while the first connection is still running.
        // It is refused with the connecting snackbar and is still disconnected after 2000 ms.
        row(connection, "Mini one").performClick();
        StartApp.pass(100);
        row(connection, "Pan tilt").performClick();
        StartApp.pass(100);
        assertEquals(string(connection, R.string.device_in_connecting_state), snackbar(connection.getWindow().getDecorView()));
        StartApp.pass(2000);
        assertTrue(device("Pan tilt").isDisconnected());

        RecordingSession session = RecordingSession.getInstance();
        // A simple-video recording is started with only the mini connected. The pan-tilt, not part
        // of that recording, gets DEVICE_NOT_IN_RECORDING, and its tap is refused too.
        session.loadNewSession(UiEditorType.SimpleVideo, false);
        session.startRecording();
        assertTrue(session.isRecordingInProgress());
        DeviceConnectionManager manager = DeviceConnectionManager.getInstance();
        assertEquals(DeviceConnectionManager.DeviceConnectionState.DEVICE_NOT_IN_RECORDING, manager.canConnectToDevice(device("Pan tilt")));
        row(connection, "Pan tilt").performClick();
        StartApp.pass(2000);
        assertEquals(string(connection, R.string.connection_device_not_in_recording), snackbar(connection.getWindow().getDecorView()));
        assertTrue(device("Pan tilt").isDisconnected());

        // The slider's firmware state is set directly to Updating to reach the CURRENTLY_UPDATING
        // answer; the mini, already connected, gets CONNECTED.
        device("Slider").firmwareState = FirmwareState.Updating;
        assertEquals(DeviceConnectionManager.DeviceConnectionState.CURRENTLY_UPDATING, manager.canConnectToDevice(device("Slider")));
        assertEquals(DeviceConnectionManager.DeviceConnectionState.CONNECTED, manager.canConnectToDevice(device("Mini one")));
    }

    @Test
    public void onlyDevicesOfAKnownTypeAreListed() throws Exception
    {
        // Entries of type Unknown and None are left out, so two rows remain, in the order given.
        ConnectionActivity connection = openFromHome("SyrpGenieMini2:Mini one,Unknown:Ghost,None:Phone,SyrpGenie2Linear:Slider");
        StartApp.pass(1500);
        RecyclerView list = connection.findViewById(R.id.activity_connection_recycler_view);
        assertEquals(2, list.getChildCount());
        assertEquals("Mini one\nPanning", text(list.getChildAt(0), R.id.viewholder_connection_item_text));
        assertEquals("Slider\nLinear", text(list.getChildAt(1), R.id.viewholder_connection_item_text));
    }

    @Test
    public void anEmptyNameIsRefusedAndALongOneIsCut() throws Exception
    {
        ConnectionActivity connection = openFromHome("SyrpGenieMini2:Mini one,SyrpGenie2PanTilt:Pan tilt");
        StartApp.pass(1500);
        row(connection, "Pan tilt").performClick();
        StartApp.pass(2000);
        row(connection, "Pan tilt").findViewById(R.id.viewholder_connection_item_text).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.pass(100);
        assertEquals(string(connection, R.string.rename_device_empty_name), snackbar(connection.getWindow().getDecorView()));
        assertEquals("Pan tilt", device("Pan tilt").middlewareDevice.name());

        AlertDialog reopened = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(reopened).getView();
        assertEquals("Pan tilt", input.getText().toString());
        // This 32-character name is cut to its first 22 characters, so the connected device ends
        // up named "Pan tilt head on the l".
        input.setText("Pan tilt head on the long slider");
        reopened.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.pass(500);
        assertEquals("Pan tilt head on the l", DeviceConnectionManager.getInstance().getConnectedDevices().get(0).getName());
    }

    @Test
    public void lowBatteryRefusesAForcedUpdateUnlessCharging() throws Exception
    {
        // The mini at battery 19 and not charging gets the low-battery dialog. The pan-tilt at
        // battery 15 but charging gets the normal confirm dialog, and neither long press starts an
        // update.
        ConnectionActivity connection = openFromHome("SyrpGenieMini2:Mini one:battery=19,SyrpGenie2PanTilt:Pan tilt:battery=15:charging");
        StartApp.pass(1500);
        row(connection, "Mini one").performClick();
        StartApp.pass(2000);
        row(connection, "Pan tilt").performClick();
        StartApp.pass(2000);

        row(connection, "Mini one").performLongClick();
        assertEquals(string(connection, R.string.firmware_update_battery_too_low_dialog_title), title(ShadowAlertDialog.getLatestAlertDialog()));
        row(connection, "Pan tilt").performLongClick();
        assertEquals(string(connection, R.string.force_update_dialog_title), title(ShadowAlertDialog.getLatestAlertDialog()));
        assertFalse(DeviceConnectionManager.getInstance().isUpdateInProgress());
    }

    @Test
    public void setupIsBlockedWhileAnUpdateIsRequiredOrRunningAndUpdateNowStartsIt() throws Exception
    {
        // With fw=0.9 the pan-tilt's firmware state is UpdateRequired. Clearing the started
        // intents means the null checks below see only what Create starts.
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenieMini2:Mini one,SyrpGenie2PanTilt:Pan tilt:fw=0.9");
        assertEquals(FirmwareState.UpdateRequired, device("Pan tilt").firmwareState);
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.home_activity_create).performClick();
        StartApp.pass(100);
        // Create is blocked with the update-required snackbar, and no activity starts.
        assertEquals(string(home, R.string.update_required_snackbar_message), snackbar(home.getWindow().getDecorView()));
        assertNull(shadowOf(home).getNextStartedActivity());

        // The snackbar's action starts the connection screen. Building that screen begins the
        // update, and Create stays blocked while it runs.
        home.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent update = shadowOf(home).getNextStartedActivity();
        Robolectric.buildActivity(ConnectionActivity.class, update).setup();
        StartApp.pass(100);
        assertTrue(device("Pan tilt").isUpdating());
        home.findViewById(R.id.home_activity_create).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Answering the network request and passing 3000 ms completes the update, after which
        // Create opens the recording type selection.
        shadowOf(cm).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(3));
        StartApp.pass(3000);
        assertEquals(FirmwareState.UpToDate, device("Pan tilt").firmwareState);
        home.findViewById(R.id.home_activity_create).performClick();
        assertEquals(SetupRecordingTypeSelectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedWifiJoinShowsTheDialogWhoseOkCancelsTheUpdate() throws Exception
    {
        ConnectionActivity connection = openFromHome("SyrpGenieMini2:Mini one,SyrpGenie2Linear:Slider:fw=1.1");
        StartApp.pass(1500);
        row(connection, "Slider").performClick();
        StartApp.pass(2000);
        row(connection, "Slider").findViewById(R.id.viewholder_connection_firmware_version).performClick();
        StartApp.pass(100);

        ConnectivityManager cm = (ConnectivityManager) connection.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Calling onUnavailable makes the Wi-Fi join fail, and the screen shows the Wi-Fi-failed
        // dialog. Its positive button cancels the update, leaving the slider Failed and
        // disconnected.
        shadowOf(cm).getNetworkCallbacks().iterator().next().onUnavailable();
        StartApp.pass(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(connection, R.string.android_wifi_failed_dialog_title), title(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.pass(1000);
        assertFalse(DeviceConnectionManager.getInstance().isUpdateInProgress());
        assertEquals(FirmwareState.Failed, device("Slider").firmwareState);
        assertTrue(device("Slider").isDisconnected());
    }
}
