/*
 * Lists the devices that DeviceConnectionManager reports and turns taps on each row into connect,
 * disconnect, rename or firmware-update actions. Otto @Subscribe handlers rebuild or redraw the
 * list when devices, axes or firmware state change. A long press can force a firmware update,
 * either after a confirm dialog or, when BuildConfig.DROPBOX_CHOOSER is set, from a file picked
 * with the Dropbox chooser. That file is fetched by DownloadManager. The onComplete receiver then
 * starts the forced update on the device stored at long-press time. So forceUpdateDevice,
 * downloadManager and lastDownload must all be set before a download completes.
 */
package nz.co.zenmeto.genie.activity.connection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dropbox.chooser.android.DbxChooser;
import com.squareup.otto.Subscribe;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;

import timber.log.Timber;

import nz.co.zenmeto.genie.BuildConfig;
import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;
import nz.co.zenmeto.genie.activity.preset.PresetSelectionActivity;
import nz.co.zenmeto.genie.activity.setup.SetupRecordingTypeSelectionActivity;
import nz.co.zenmeto.genie.adapter.ConnectionListAdapter;
import nz.co.zenmeto.genie.event.AvailableDevicesChangedEvent;
import nz.co.zenmeto.genie.event.AxisStateChangedEvent;
import nz.co.zenmeto.genie.event.DeviceChangedEvent;
import nz.co.zenmeto.genie.event.FirmwareStateChangedEvent;
import nz.co.zenmeto.genie.event.FirmwareUpdateProgressEvent;
import nz.co.zenmeto.genie.event.WaitingForWifiConnectionEvent;
import nz.co.zenmeto.genie.network.DeviceConnectionManager;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.preference.SyrpPreferences;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.middleware.DeviceType;
import nz.co.zenmeto.middleware.LocalDevice;
import nz.co.zenmeto.middleware.UiEditorType;

public class ConnectionActivity extends SyrpBaseActivity implements ConnectionListAdapter.Listener {
    /**
     * Request code passed to mChooser.launch and matched in onActivityResult; results with any
     * other code go to the superclass.
     */
    static final int DBX_CHOOSER_REQUEST = 0;

    private RecyclerView connectionListRecyclerView;
    private View searchingView;

    private ConnectionListAdapter connectionListAdapter;

    /**
     * When this extra is present in onPostCreate, the first mandatory device update starts and the
     * extra is removed, so a later check of the same intent finds nothing.
     */
    public static final String INTENT_EXTRA_START_UPDATE = "INTENT_EXTRA_START_UPDATE";

    /**
     * Measures only the inserted text, not the existing name. An insert longer than
     * MAX_SYRP_DEVICE_NAME_LENGTH is cut to its first that-many characters. Returning source
     * unchanged accepts the edit as typed.
     */
    private InputFilter nameInputFilter = (source, start, end, dest, destart, dend) -> {
        if (source.length() > Constants.MAX_SYRP_DEVICE_NAME_LENGTH) {
            return source.subSequence(0, Constants.MAX_SYRP_DEVICE_NAME_LENGTH);
        }

        return source;
    };

    /**
     * The flag is only set by the OK button in showGenieUpdateAvailableMessage. So if the dialog
     * is cancelled another way, it shows again on the next connection of a SyrpGenieMini.
     */
    private void checkForGenieOneUpdate(SyrpDevice device) {
        if (!SyrpPreferences.getInstance().hasShownGenieUpdateAvailableMessage() &&
                device.middlewareDevice.type() == DeviceType.SyrpGenieMini) {
            this.showGenieUpdateAvailableMessage();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps both views' layout space. This runs at creation and on each
     * device list change, so an empty list always shows the searching view.
     */
    private void checkSearchingViewVisibility() {
        if (connectionListAdapter.getItemCount() == 0) {
            searchingView.setVisibility(View.VISIBLE);
            connectionListRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            searchingView.setVisibility(View.INVISIBLE);
            connectionListRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A custom TextView is used so the Linkify web-URL spans in the formatted message can get
     * LinkMovementMethod and become tappable inside the dialog.
     */
    private void showGenieUpdateAvailableMessage() {
        TextView textView = new TextView(this);
        textView.setTextColor(this.getResources().getColor(R.color.syrp_bg));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(this.getString(R.string.genie_update_available_alert_message, "downloads.example/update"));
        Linkify.addLinks(builder, Linkify.WEB_URLS);
        textView.setText(builder);
        // Padding is in raw pixels, 50 left and right, not density-scaled.
        textView.setPadding(50, 0, 50, 0);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ConnectionActivity.this);
        alertDialogBuilder.setTitle(R.string.genie_update_available_alert_title);
        alertDialogBuilder.setView(textView);
        alertDialogBuilder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
            SyrpPreferences.getInstance().onGenieUpdateAvailableMessageDismissed();
        });
        alertDialogBuilder.show();
    }

    private void showLowBatteryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.firmware_update_battery_too_low_dialog_title);
        builder.setMessage(R.string.firmware_update_battery_too_low_dialog_message);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    /**
     * The dialog is pre-filled with the current name, with the caret at the end. An empty entry
     * shows a snackbar and reopens the dialog with the device's stored name, so the typed text is
     * lost. A non-empty entry calls setName, and the success snackbar comes later from
     * onDeviceChanged.
     */
    private void showRenameDeviceDialog(SyrpDevice syrpDevice) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final EditText input = new EditText(this);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = this.getResources().getDimensionPixelOffset(R.dimen.rename_dialog_input_margin);
        linearLayoutParams.setMargins(margin, margin, margin, margin);
        input.setLayoutParams(linearLayoutParams);
        builder.setView(input);
        builder.setTitle(R.string.rename_device_title);
        input.setHint(R.string.rename_device_hint);
        // The name is appended before the filter is installed, so the existing name is not passed
        // through nameInputFilter.
        input.append(syrpDevice.getName());
        input.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        builder.setNegativeButton(R.string.cancel, null);
        input.setFilters(new InputFilter[]{this.nameInputFilter});
        // Puts the caret after the pre-filled text so typing extends the name.
        input.setSelection(input.getText().length(), input.getText().length());

        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
            if (input.length() == 0) {
                Snackbar.make(connectionListRecyclerView, R.string.rename_device_empty_name, Snackbar.LENGTH_LONG).show();
                showRenameDeviceDialog(syrpDevice);
            } else {
                syrpDevice.setName(input.getText().toString());
            }
        });
        builder.show();
    }

    // View overrides
    // ==============

    private DbxChooser mChooser;
    /**
     * Set in onActivityResult and read by onComplete to query the download just enqueued.
     */
    private DownloadManager downloadManager;
    private long lastDownload;
    /**
     * Remembered on long press before launching the chooser. The download receiver later
     * force-updates this device.
     */
    private SyrpDevice forceUpdateDevice;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == DBX_CHOOSER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                DbxChooser.Result result = new DbxChooser.Result(data);
                Timber.d("DbxChooser: Link to selected file: " + result.getLink());
                // The data directory's absolute path is used as the type argument of
                // getExternalFilesDir. The same value goes to setDestinationInExternalFilesDir, so
                // the cleared adhoc_firmware folder and the download target are the same folder.
                String sdcard = Environment.getDataDirectory()
                        .getAbsolutePath();
                File downloaded = new File(getExternalFilesDir(sdcard)
                        .getAbsolutePath() + "/adhoc_firmware");
                //Check if file exists already and clear the folder before downloading
                if (downloaded.exists() && downloaded.isDirectory()) {
                    // Deletes only the folder's direct children, and failures are ignored. Any
                    // leftover firmware file from an earlier pick is removed before the new one
                    // arrives.
                    for (File child : downloaded.listFiles()) {
                        //noinspection ResultOfMethodCallIgnored
                        child.delete();
                    }
                }

                DownloadManager.Request request = new DownloadManager.Request(result.getLink());

                // Wi-Fi or mobile data is allowed, but roaming is not.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE);

                request.setAllowedOverRoaming(false);

                // The title, description and destination are only set when the chooser returned a
                // name. Otherwise the request keeps DownloadManager's defaults.
                if (result.getName() != null) {
                    request.setTitle("Dropbox Downloading " + result.getName()
                            .toString());
                    request.setDescription("Downloading " + result.getName()
                            .toString());
                    request.setDestinationInExternalFilesDir(getApplicationContext(),
                            sdcard, "adhoc_firmware/" + result.getName().toString());
                }

                request.setVisibleInDownloadsUi(true);

                downloadManager = (DownloadManager) getSystemService(Context
                        .DOWNLOAD_SERVICE);

                // The receiver is registered before enqueue, so a fast completion broadcast is not
                // missed. Each file picked registers it again.
                registerReceiver(onComplete,
                        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                // The returned id is what onComplete filters its query by.
                lastDownload = downloadManager.enqueue(request);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Axis changes only alter row contents, so the list is redrawn without refetching devices.
     */
    @Subscribe
    public void onAxisStateChanged(AxisStateChangedEvent e) {
        connectionListAdapter.notifyDataSetChanged();
    }

    /**
     * At the task root, back opens a setup screen instead of leaving the app: recording type
     * selection in development builds, otherwise preset selection with the KeyFrameVideo editor
     * type. Otherwise, back is refused with a snackbar while any firmware update runs. The root
     * check comes first, so the update block does not apply there.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            if (BuildConfig.DEVELOPMENT_BUILD) {
                Intent intent = new Intent(this, SetupRecordingTypeSelectionActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, PresetSelectionActivity.class);
                intent.putExtra("EDITOR_TYPE", UiEditorType.KeyFrameVideo.toString());
                startActivity(intent);
            }
        } else if (DeviceConnectionManager.getInstance().isUpdateInProgress()) {
            Snackbar.make(connectionListRecyclerView.getRootView(), R.string.firmware_update_block_message, Snackbar.LENGTH_LONG).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Tapping the connection status behaves exactly like toggling the row.
     */
    @Override
    public void onConnectionStatusClicked(int position, SyrpDevice syrpDevice) {
        this.onDeviceItemToggled(position, syrpDevice);
    }

    @Override
    protected boolean needCheckUiEditorType() {
        return true;
    }

    /**
     * The adapter is backed by the manager's current device list. Visibility is computed at once,
     * so an empty list starts on the searching view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_connection);

        this.connectionListRecyclerView = this.findViewById(R.id.activity_connection_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.connectionListRecyclerView.setLayoutManager(linearLayoutManager);
        this.searchingView = this.findViewById(R.id.activity_connection_searching_view);

        this.connectionListAdapter = new ConnectionListAdapter(this, DeviceConnectionManager.getInstance().getAvailableSyrpDevices());
        this.connectionListRecyclerView.setAdapter(connectionListAdapter);

        this.checkSearchingViewVisibility();
        mChooser = new DbxChooser("YOUR_DROPBOX_APP_KEY");
    }

    @Subscribe
    public void onDeviceChanged(DeviceChangedEvent syrpDeviceChangedEvent) {
        // The list is rebuilt on every device change. The success snackbar appears only for name
        // changes on a device still awaiting its rename callback.
        this.connectionListAdapter.setDeviceItems(DeviceConnectionManager.getInstance().getAvailableSyrpDevices());
        if (syrpDeviceChangedEvent.type == DeviceChangedEvent.Type.Name && syrpDeviceChangedEvent.syrpDevice.isAwaitingNameChangeCallback()) {
            Snackbar.make(connectionListRecyclerView, R.string.rename_device_success, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Acts only on a connected device while no update is running anywhere. A low battery stops it
     * with a dialog before either force-update path is offered.
     */
    @Override
    public void onDeviceItemLongClicked(int position, SyrpDevice syrpDevice) {
        if (syrpDevice.isConnected() && !DeviceConnectionManager.getInstance().isUpdateInProgress()) {
            if (!syrpDevice.batteryStateSupportsFirmwareUpdate()) {
                showLowBatteryDialog();
            } else {
                if (!BuildConfig.DROPBOX_CHOOSER) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.force_update_dialog_title);
                    builder.setMessage(R.string.force_update_dialog_message);
                    builder.setPositiveButton(R.string.yes, (dialog, id1) -> {
                        // Checked again at confirm time, because the device may disconnect, or
                        // another update may start, while the dialog is open.
                        if (syrpDevice.isConnected() && !DeviceConnectionManager.getInstance().isUpdateInProgress()) {
                            syrpDevice.forceStartUpdate();
                        }
                    });
                    builder.setNegativeButton(R.string.no, null);
                    builder.show();
                } else {
                    // Stored before launching the chooser, because the update starts only after
                    // the download finishes, in onComplete.
                    this.forceUpdateDevice = syrpDevice;
                    mChooser.setLinkType(DbxChooser.LinkType.DIRECT_LINK);
                    mChooser.launch(this, DBX_CHOOSER_REQUEST);
                }
            }
        }
    }

    /**
     * Connections are refused while RecordingSession disallows them. Otherwise the manager's state
     * picks the action. CAN_CONNECT connects and may show the Genie update message.
     * DEVICE_NOT_IN_RECORDING connects only if the recording group can be recreated.
     * DEVICE_IS_RECORDING asks before disconnecting all. CONNECTED disconnects and stops the
     * animation.
     */
    @Override
    public void onDeviceItemToggled(int position, SyrpDevice syrpDevice) {
        if (!RecordingSession.getInstance().shouldAllowDeviceConnection()) {
            Snackbar.make(this.connectionListRecyclerView.getRootView(), R.string.device_in_connecting_state, Snackbar.LENGTH_LONG).show();
            return;
        }

        DeviceConnectionManager.DeviceConnectionState deviceConnectionState = DeviceConnectionManager.getInstance().canConnectToDevice(syrpDevice);
        if (deviceConnectionState == DeviceConnectionManager.DeviceConnectionState.CAN_CONNECT) {
            syrpDevice.connect();
            this.checkForGenieOneUpdate(syrpDevice);
        } else if (deviceConnectionState == DeviceConnectionManager.DeviceConnectionState.DEVICE_NOT_IN_RECORDING) {
            // Determine if we can rebuild the recording group
            if (RecordingSession.getInstance().shouldRecreateRecordingGroup()) {
                // If so, recreate it
                RecordingSession.getInstance().recreateRecordingGroup();

                // Then initiate connection to the device
                syrpDevice.connect();
            } else {
                Snackbar.make(connectionListRecyclerView.getRootView(), R.string.connection_device_not_in_recording, Snackbar.LENGTH_LONG).show();
            }
        } else if (deviceConnectionState == DeviceConnectionManager.DeviceConnectionState.DEVICE_IS_RECORDING) {
            // Indefinite, so the other devices are dropped only if the user explicitly taps OK.
            Snackbar snackbar = Snackbar.make(connectionListRecyclerView.getRootView(), R.string.connection_device_recording_disconnect_others, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.ok, v -> {
                DeviceConnectionManager.getInstance().disconnectAll();
                syrpDevice.connect();
            });
            snackbar.show();
        } else if (deviceConnectionState == DeviceConnectionManager.DeviceConnectionState.CONNECTED && !syrpDevice.isUpdating()) {
            syrpDevice.disconnect();
            RecordingSession.getInstance().stopAnimation();
        }

        // After a 250 ms delay, the list is redrawn so rows reflect state changes started above.
        // This runs for every state except the early return.
        new Handler().postDelayed(() -> ConnectionActivity.this.connectionListAdapter.notifyDataSetChanged(), 250);
    }

    @Subscribe
    public void onDeviceListChanged(AvailableDevicesChangedEvent availableDevicesChangedEvent) {
        // Unlike the other handlers, this one also rechecks the searching view, since only the
        // device list changes how many rows there are.
        this.connectionListAdapter.setDeviceItems(DeviceConnectionManager.getInstance().getAvailableSyrpDevices());
        this.checkSearchingViewVisibility();
    }

    @Override
    public void onDeviceNameClicked(int position, SyrpDevice syrpDevice) {
        // Renaming needs a connected, fully initialised device that is not updating. Any other
        // name tap falls back to a toggle; for example, tapping a disconnected device's name
        // connects it.
        if (syrpDevice.isConnected() && !syrpDevice.isUpdating() && syrpDevice.isFullyInitialised()) {
            this.showRenameDeviceDialog(syrpDevice);
        } else {
            this.onDeviceItemToggled(position, syrpDevice);
        }
    }

    @Subscribe
    public void onFirmwareStateChangedEvent(FirmwareStateChangedEvent firmwareStateChangedEvent) {
        // A firmware state change rebuilds the items, while progress events below only redraw the
        // existing rows.
        this.connectionListAdapter.setDeviceItems(DeviceConnectionManager.getInstance().getAvailableSyrpDevices());
    }

    @Subscribe
    public void onFirmwareUpdateEvent(FirmwareUpdateProgressEvent firmwareUpdateProgressEvent) {
        this.connectionListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFirmwareVersionClicked(int position, SyrpDevice syrpDevice) {
        // Starts an update only when one is available or a previous attempt failed, and no other
        // device is updating.
        if ((syrpDevice.hasUpdateAvailable() || syrpDevice.hasFirmwareUpdateFailed()) && !DeviceConnectionManager.getInstance().isUpdateInProgress()) {
            syrpDevice.startUpdate();
        }
    }

    @Override
    public void onOkButtonTapped() {
        this.finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        this.setTitle(R.string.connection);
        // Starting the update here, after the title is set, happens once per intent because the
        // extra is then removed.
        if (this.getIntent().hasExtra(INTENT_EXTRA_START_UPDATE)) {
            DeviceConnectionManager.getInstance().updateFirstMandatoryDevice();
            this.getIntent().removeExtra(INTENT_EXTRA_START_UPDATE);
        }
    }

    @Subscribe
    public void onWaitingForWifiConnectionEvent(WaitingForWifiConnectionEvent waitingForWifiConnectionEvent) {
        // On Android 10 and later, the dialog reports failure. Its OK button cancels the firmware
        // update and disconnects each device still updating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ConnectionActivity.this);
            alertDialogBuilder.setTitle(R.string.android_wifi_failed_dialog_title);
            alertDialogBuilder.setMessage(this.getString(R.string.android_wifi_failed_dialog_message));
            alertDialogBuilder.setPositiveButton(R.string.ok, (dialogInterface, which) -> {
                for (SyrpDevice device : DeviceConnectionManager.getInstance().getAvailableSyrpDevices()) {
                    if (device.isUpdating()) {
                        LocalDevice.instance().cancelFirmwareUpdate();
                        device.disconnect();
                    }
                }
            });
            alertDialogBuilder.show();
        } else {
            // On older versions, the dialog shows only when this window has focus. It gives the
            // SSID and password and offers the system Wi-Fi picker.
            if (this.hasWindowFocus()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ConnectionActivity.this);
                alertDialogBuilder.setTitle(R.string.android_waiting_for_wifi_dialog_title);
                alertDialogBuilder.setMessage(this.getString(R.string.android_waiting_for_wifi_dialog_message, waitingForWifiConnectionEvent.ssid, waitingForWifiConnectionEvent.password));
                alertDialogBuilder.setPositiveButton(R.string.wifi_settings, (dialogInterface, i) -> startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)));
                alertDialogBuilder.setNegativeButton(R.string.cancel, null);
                alertDialogBuilder.show();
            }
        }
    }

    /**
     * The receiver gets every completion broadcast, but the query filters by lastDownload. Only a
     * successful status for that id triggers forceStartUpdate, and the cursor is closed whether or
     * not a row was found.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(lastDownload));
            if (c != null && c.moveToFirst() && DownloadManager.STATUS_SUCCESSFUL == c
                        .getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                forceUpdateDevice.forceStartUpdate();
            }
            if (c != null) {
                c.close();
            }
        }
    };
}
