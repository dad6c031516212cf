/*
 * Binds one device row of a connection list to a SyrpDevice. setData stores the device and its
 * position, then rewrites the name, connection or update state, battery and icon views, so a
 * recycled row keeps nothing from its previous device. setConnectionState picks the row's display,
 * and the connected path hands off to setFirmwareStateUI to fill the firmware line below the name.
 * The click and long-click handlers are set once in the constructor and read the index and
 * syrpDevice fields when the event fires, so they report the most recently bound device to the
 * adapter's listener.
 */
package nz.co.zenmeto.genie.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.adapter.ConnectionListAdapter;
import nz.co.zenmeto.genie.middleware.MiddlewareManager;
import nz.co.zenmeto.genie.network.DeviceConnectionManager;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.utils.ImageUtils;
import nz.co.zenmeto.genie.utils.log.SyrpLogger;
import nz.co.zenmeto.genie.view.progress.SyrpCircularProgressView;
import nz.co.zenmeto.middleware.FirmwareState;

public class ConnectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Position and device from the latest setData; every listener lambda reads these at event time
     * rather than capturing values at construction.
     */
    protected int index;
    protected SyrpDevice syrpDevice;
    protected ImageView connectionItemLeftIcon;
    protected ConnectionListAdapter.Listener listener;
    private TextView deviceName;
    private SyrpCircularProgressView progressView;
    private ImageView connectionStateImage;
    private ImageView batteryLevelImage;
    private View checkIcon;
    private TextView firmwareVersion;
    private TextView firmwareUpdateProgressText;
    private View connectionStatusLayout;
    private View divider;

    public ConnectionViewHolder(View itemView, ConnectionListAdapter.Listener listener) {
        super(itemView);
        this.listener = listener;
        // Long clicks on the row and on the firmware text both go to onDeviceItemLongClicked;
        // returning true consumes the event so no plain click follows.
        itemView.setOnLongClickListener(v -> {
            listener.onDeviceItemLongClicked(index, syrpDevice);
            return true;
        });
        deviceName = (TextView) itemView.findViewById(R.id.viewholder_connection_item_text);
        deviceName.setOnClickListener(view -> listener.onDeviceNameClicked(index, syrpDevice));
        progressView = (SyrpCircularProgressView) itemView.findViewById(R.id.viewholder_connection_item_progress_view);
        // A maximum of 100 treats firmwareUpdateProgress as a percentage, e.g. a progress of 42
        // fills 42% of the ring.
        progressView.setMaxProgress(100f);
        connectionStateImage = (ImageView) itemView.findViewById(R.id.viewholder_connection_item_state_indicator);
        connectionItemLeftIcon = (ImageView) itemView.findViewById(R.id.viewholder_connection_item_left_icon);
        batteryLevelImage = (ImageView) itemView.findViewById(R.id.viewholder_connection_item_battery);
        checkIcon = itemView.findViewById(R.id.viewholder_connection_item_check);
        firmwareVersion = (TextView) itemView.findViewById(R.id.viewholder_connection_firmware_version);
        firmwareVersion.setOnClickListener(view -> listener.onFirmwareVersionClicked(index, syrpDevice));
        firmwareVersion.setOnLongClickListener(v -> {
            listener.onDeviceItemLongClicked(index, syrpDevice);
            return true;
        });
        firmwareUpdateProgressText = (TextView) itemView.findViewById(R.id.viewholder_connection_update_progress);
        divider = itemView.findViewById(R.id.viewholder_connection_item_divider);
        // A plain row click toggles the device through onClick, while the name, firmware text and
        // status area have their own handlers that take the click when they are touched.
        itemView.setOnClickListener(this);
        connectionStatusLayout = itemView.findViewById(R.id.viewholder_connection_item_connection_status_layout);
        connectionStatusLayout.setOnClickListener(view -> listener.onConnectionStatusClicked(index, syrpDevice));
    }

    /**
     * Formats a string resource with the given arguments, e.g. placing firmware versions or a
     * module number into a message template.
     */
    private String getString(int resId, Object ... arguments) {
        return itemView.getResources().getString(resId, arguments);
    }

    private void setBatteryLevel() {
        batteryLevelImage.setImageResource(ImageUtils.getBatteryLevelResource(syrpDevice.middlewareDevice.battery()));
    }

    /**
     * Chooses one display in priority order: an active update wins over every connection state,
     * then connecting, connected, disconnecting, and finally available.
     */
    private void setConnectionState() {
        if (syrpDevice.isUpdating()) {
            setUpdateInProgressState();
        } else {
            // Not updating: clear the update progress and use the indeterminate accent spinner
            firmwareUpdateProgressText.setText("");

            // The update display sets the ring to determinate, so it is switched back only when
            // needed.
            if (!progressView.isIndeterminate()) {
                progressView.setIndeterminate(true);
            }

            // Restores the accent colour because setUpdateInProgressState recolours the ring, and
            // this view may have shown an update in an earlier bind.
            progressView.setColor(progressView.getResources().getColor(R.color.colorAccent));

            // Figure out the connection state
            if (syrpDevice.isConnecting()){
                // Connecting and disconnecting share one busy display: spinner visible, state icon
                // and check hidden, the rename drawable removed from the name and the firmware
                // line's container collapsed.
                connectionStateImage.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
                checkIcon.setVisibility(View.INVISIBLE);
                deviceName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                ((View) firmwareVersion.getParent()).setVisibility(View.GONE);
            } else if (syrpDevice.isConnected()) {
                setIsConnectedState();
            } else if (syrpDevice.isDisconnecting()) {
                connectionStateImage.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
                checkIcon.setVisibility(View.INVISIBLE);
                deviceName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                ((View) firmwareVersion.getParent()).setVisibility(View.GONE);
            } else {
                deviceName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                // An available device shows a different icon while it is recording.
                int resource = syrpDevice.isRecording() ? R.drawable.connection_list_icon_state_available_recording : R.drawable.connection_list_icon_state_available;
                connectionStateImage.setImageResource(resource);
                connectionStateImage.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.GONE);
                ((View) firmwareVersion.getParent()).setVisibility(View.GONE);
            }
        }
    }

    private void setDeviceImage() {
        // A resource id of 0 means no icon, and the image is cleared so a recycled row does not
        // keep the previous device's picture.
        int resource = syrpDevice.getIconResource();
        if (resource != 0) {
            connectionItemLeftIcon.setImageResource(resource);
        } else {
            connectionItemLeftIcon.setImageDrawable(null);
        }
    }

    private void setFirmwareStateUI(boolean connected) {

        // Starts from the neutral grey so a colour set by an earlier bind does not persist; the
        // failure and warning branches then override it.
        firmwareVersion.setTextColor(itemView.getResources().getColor(R.color.menu_item_light_grey));

        // Show firmware checks once the firmware state is known and no update is running
        if ((syrpDevice.firmwareState != null) && !(DeviceConnectionManager.getInstance().isUpdateInProgress())) {

            String version = syrpDevice.getCurrentFirmwareVersion();
            String hyperlapseLatestVersion = MiddlewareManager.getLatestVersionStringForDevice(syrpDevice.middlewareDevice.type());

            ((View) firmwareVersion.getParent()).setVisibility(View.VISIBLE);

            // A failed update outranks every firmware state; when the failing module number is
            // known, it is formatted into the message.
            if (syrpDevice.hasFirmwareUpdateFailed()) {

                Integer module = syrpDevice.firmwareUpdateModule;

                if (module != null) {
                    firmwareVersion.setText(getString(R.string.firmware_update_failed_module, syrpDevice.firmwareUpdateModule));
                } else {
                    firmwareVersion.setText(R.string.firmware_update_failed);
                }

                firmwareVersion.setTextColor(itemView.getResources().getColor(R.color.update_required));
                firmwareVersion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_firmware_update_failed, 0, 0, 0);

            } else {
                FirmwareState firmwareState = syrpDevice.firmwareState;
                // Update required and update available are checked before the connected flag, so
                // they show even on a device that is not fully initialised.
                if (firmwareState == FirmwareState.UpdateRequired) {
                    firmwareVersion.setText(getString(R.string.firmware_update_required, version, hyperlapseLatestVersion));
                    firmwareVersion.setTextColor(itemView.getResources().getColor(R.color.update_required));
                    firmwareVersion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_update_required_state_list, 0, 0, 0);
                } else if (firmwareState == FirmwareState.UpdateAvailable) {
                    firmwareVersion.setTextColor(itemView.getResources().getColor(R.color.update_required));
                    firmwareVersion.setText(getString(R.string.firmware_update_available, version, hyperlapseLatestVersion));
                    firmwareVersion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_update_available_state_list, 0, 0, 0);
                } else if (!connected) {
                    // Not fully initialised: explain why, taking the battery state into account
                    int resId = R.string.device_not_initialised;
                    // Low battery refines the message and charging refines it further, so a low
                    // battery that is charging gives the charging variant.
                    if (syrpDevice.hasLowBattery()) {
                        resId = R.string.device_not_initialised_low_battery;
                        if (syrpDevice.isCharging()) {
                            resId = R.string.device_not_initialised_low_battery_charging;
                        }
                    }
                    firmwareVersion.setText(resId);
                    firmwareVersion.setTextColor(itemView.getResources().getColor(R.color.update_required));
                    firmwareVersion.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if (firmwareState == FirmwareState.NoArchive || firmwareState == FirmwareState.Newer) {
                    // These two states and up-to-date are only reached on a fully initialised
                    // device.
                    int resId = (syrpDevice.firmwareState == FirmwareState.NoArchive) ? R.string.firmware_no_archive : R.string.firmware_newer_firmware_on_device;
                    firmwareVersion.setText(getString(resId));
                    firmwareVersion.setTextColor(itemView.getResources().getColor(R.color.update_required));
                    firmwareVersion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_update_required_state_list, 0, 0, 0);
                } else if (firmwareState == FirmwareState.UpToDate) {
                    firmwareVersion.setText(getString(R.string.firmware_up_to_date, version));
                    firmwareVersion.setTextColor(itemView.getResources().getColor(R.color.menu_item_light_grey));
                    firmwareVersion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_firmware_up_to_date, 0, 0, 0);
                }
            }
        } else {

            // When the firmware state is unknown or an update is running, the line appears only to
            // say that a connected device is still initialising; otherwise it is collapsed.
            if (syrpDevice.isConnected() && !connected) {
                ((View) firmwareVersion.getParent()).setVisibility(View.VISIBLE);
                firmwareVersion.setText(getString(R.string.device_not_initialised));
                firmwareVersion.setTextColor(itemView.getResources().getColor(R.color.update_required));
                firmwareVersion.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                ((View) firmwareVersion.getParent()).setVisibility(View.GONE);
            }
        }
    }

    /**
     * A connected device that is not fully initialised gets its own circle icon, only
     * initialisation or update warnings on the firmware line, and no rename drawable on its name.
     */
    private void setIsConnectedState() {
        int resource = syrpDevice.isRecording() ? R.drawable.connection_list_icon_circle_connected_recording : R.drawable.connection_list_icon_circle_connected;

        boolean connected = syrpDevice.isFullyInitialised();
        if (!connected){
            resource = R.drawable.connection_list_icon_circle_connected_not_initialised;
        }
        connectionStateImage.setImageResource(resource);
        connectionStateImage.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        checkIcon.setVisibility(View.VISIBLE);

        // Passes the initialisation flag on so the firmware line can explain an incomplete setup.
        setFirmwareStateUI(connected);

        if (connected) {
            deviceName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rename_device_state_list, 0);
        } else {
            deviceName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void setTextForObject() {
        // The name and the axis summary share one label, on two lines.
        deviceName.setText(syrpDevice.getName() + "\n" + syrpDevice.getAxisSummary());
    }

    private void setUpdateInProgressState() {
        // When firmware update is in progress, hide check and show progress indicator
        if (progressView.getProgress() == 100) {
            firmwareVersion.setText(itemView.getResources().getString(R.string.finishing_update));
        } else {
            Integer module = syrpDevice.firmwareUpdateModule;
            firmwareVersion.setText(itemView.getResources().getString(R.string.update_in_progress));
        }

        ((View) firmwareVersion.getParent()).setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);

        progressView.setIndeterminate(false);
        // Progress and colour are set only when they differ, which also limits the firmware log to
        // real changes.
        if (progressView.getProgress() != syrpDevice.firmwareUpdateProgress) {
            SyrpLogger.logFirmware("ConnectionViewHolder Setting update progress to %d", syrpDevice.firmwareUpdateProgress);
            progressView.setProgress((float) syrpDevice.firmwareUpdateProgress);
        }
        if (progressView.getColor() != progressView.getResources().getColor(R.color.update_required)) {
            progressView.setColor(progressView.getResources().getColor(R.color.update_required));
        }
        checkIcon.setVisibility(View.INVISIBLE);
        connectionStateImage.setVisibility(View.INVISIBLE);
        // For example, a progress of 42 shows "42%"; the doubled percent sign prints a literal
        // percent sign.
        firmwareUpdateProgressText.setText(String.format("%d%%", syrpDevice.firmwareUpdateProgress));
        firmwareVersion.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        connectionStateImage.setImageResource(R.drawable.connection_list_icon_circle_update_available);
        deviceName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        listener.onDeviceItemToggled(index, syrpDevice);
    }

    /**
     * Called on every bind: it replaces the device and index, then rewrites the name, connection
     * state, battery and icon in that order.
     */
    public void setData(int index, SyrpDevice syrpDevice) {
        this.syrpDevice = syrpDevice;
        this.index = index;
        setTextForObject();
        setConnectionState();
        setBatteryLevel();
        setDeviceImage();
        // The first row hides its divider.
        divider.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
    }

}
