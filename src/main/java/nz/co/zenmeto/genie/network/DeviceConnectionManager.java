/*
 * Keeps the app's table of middleware devices, keyed by middleware handle, and answers queries
 * about them. onLocalDeviceChildrenChanged is called from MiddlewareManager. It adds a SyrpDevice
 * for each new child whose type is not hidden, drops entries that are no longer reported, posts
 * AvailableDevicesChangedEvent, and may auto-connect by name. Each query walks a new list from
 * getAvailableSyrpDevices, and several consult the shared RecordingSession. A second map caches
 * one display colour per axis object, with repeated axis types given alternate colours from a
 * resource array.
 */
package nz.co.zenmeto.genie.network;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nz.co.zenmeto.genie.BuildConfig;
import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.event.AvailableDevicesChangedEvent;
import nz.co.zenmeto.genie.event.SyrpBus;
import nz.co.zenmeto.genie.middleware.MiddlewareManager;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.ImageUtils;
import nz.co.zenmeto.middleware.Axis;
import nz.co.zenmeto.middleware.Device;
import nz.co.zenmeto.middleware.DeviceType;
import nz.co.zenmeto.middleware.FirmwareState;
import nz.co.zenmeto.middleware.LocalDevice;

public class DeviceConnectionManager {
    /**
     * Keyed by the middleware device handle, so a child that is reported again keeps its existing
     * SyrpDevice.
     */
    private HashMap<Long, SyrpDevice> availableDevices;
    /**
     * Caches the colour chosen for each axis object, so the same axis keeps its colour across
     * calls.
     */
    private HashMap<AxisObject, Integer> axisColoursMap;

    /**
     * Next unused entry in the alternate-colour array. It is shared by all axis types and is never
     * moved back.
     */
    private int currentIndexOfAlternateColours = 0;

    private Context context;

    public DeviceConnectionManager(Context context) {
        this.context = context;

        availableDevices = new HashMap<>();
        axisColoursMap = new HashMap<>();
    }

    public static DeviceConnectionManager getInstance() {
        return MiddlewareManager.getInstance().getDeviceConnectionManager();
    }

    public void assignAxisColour(AxisObject axis) {
        axis.setAxisColor(getColourForAxis(axis));
    }

    public void autoConnectDevices() {

        if(BuildConfig.AUTO_CONNECT_DEVICES != null) {
            List<SyrpDevice> devices = getAvailableSyrpDevices();

            for (SyrpDevice device : devices) {
                if (!TextUtils.isEmpty(device.getName())) {
                    for(String name : BuildConfig.AUTO_CONNECT_DEVICES) {
                        if (name.equalsIgnoreCase(device.getName()) && device.isDisconnected() && !device.isConnecting()) {
                            device.connect();
                        }
                    }
                }
            }
        }
    }

    public DeviceConnectionState canConnectToDevice(SyrpDevice device) {
        // The order of checks matters for a disconnected device. An updating device is refused
        // first. Then the device may connect when there is no recording or the session allows it.
        // Otherwise the result says whether the device itself is recording.
        if ( (device.isDisconnected()) ) {
            if(device.isUpdating()) {
                return DeviceConnectionState.CURRENTLY_UPDATING;
            } else if (RecordingSession.getInstance().getRecording() == null) {
                return DeviceConnectionState.CAN_CONNECT;
            } else if (RecordingSession.getInstance().isDeviceAllowedToConnect(device)) {
                return DeviceConnectionState.CAN_CONNECT;
            } else if (device.isRecording()) {
                return DeviceConnectionState.DEVICE_IS_RECORDING;
            } else {
                return DeviceConnectionState.DEVICE_NOT_IN_RECORDING;
            }
        } else if (device.isConnected()) {
            return DeviceConnectionState.CONNECTED;
        } else if (device.isConnecting()) {
            return DeviceConnectionState.CONNECTING;
        }

        // Reached when the device is neither disconnected, connected nor connecting.
        return DeviceConnectionState.UNKNOWN;
    }

    public boolean connectedToOnlyVirtualDevices() {
        // No connected devices counts as false, not as "all virtual".
        if(getConnectedDevices().size() == 0) {
            return false;
        }

        for(SyrpDevice device : getConnectedDevices()) {
            if(!device.middlewareDevice.isVirtual()){
                return false;
            }
        }
        return true;
    }

    public void disconnectAll() {
        List<SyrpDevice> connectedDevices = getConnectedDevices();

        for (SyrpDevice device : connectedDevices) {
            device.disconnect();
        }
    }

    public List<SyrpDevice> getAvailableSyrpDevices() {
        // The map's values are copied into a new list before sorting, so sorting never touches the
        // map.
        return SyrpDevice.getSortedList(new ArrayList<>(availableDevices.values()));
    }

    public int getColourForAxis(AxisObject axis){
        int color;

        // On a cache hit, the stored colour is returned even if the middleware's colour has since
        // changed.
        if (axisColoursMap.containsKey(axis)) {

            color = axisColoursMap.get(axis);
        } else {

            boolean isFirstOfItsKind = true; //the first of its kind (ex: roll0, tilt1) gets its own colour as determined by the middleware.  Otherwise, the axis gets a colour defined in xml.
            // Only axis objects already cached count here. Removing a device's axes with
            // removeAxisColours lets the next axis of that type be first again.
            for (AxisObject axisObject : axisColoursMap.keySet()) {
                if (axisObject.getAxisType() == axis.getAxisType()) {
                    isFirstOfItsKind = false;
                }
            }
            Axis middlewareAxis = axis.getMiddlewareAxis();

            color = Color.rgb(middlewareAxis.color().getRed(),
                    middlewareAxis.color().getGreen(),
                    middlewareAxis.color().getBlue());

            // Repeated types take the next alternate colour. For example, a first roll axis keeps
            // its middleware colour, a second roll axis takes entry 0, and a second tilt axis then
            // takes entry 1. Once the array is used up, repeats fall back to the middleware
            // colour.
            if (!isFirstOfItsKind) {
                TypedArray colours = SyrpApplication.getInstance().getResources().obtainTypedArray(R.array.duplicate_axis_colors);
                if (currentIndexOfAlternateColours < colours.length()) {
                    // An entry that is not a colour yields transparent.
                    color = colours.getColor(currentIndexOfAlternateColours, Color.TRANSPARENT);
                    currentIndexOfAlternateColours++;
                }
                // The TypedArray is recycled on every path after it is obtained.
                colours.recycle();
            }

            axisColoursMap.put(axis, color);
        }

        return color;
    }

    @Deprecated
    public SyrpDevice getConnectedDevice() {
        for (SyrpDevice syrpDevice : getAvailableSyrpDevices()) {
            if (syrpDevice.isConnected()) {
                return syrpDevice;
            }
        }

        return null;
    }

    /**
     * Sorted by movement-axis count, largest first. For example, a three-axis device comes before
     * a one-axis device. Collections.sort is stable, so ties keep the order of
     * getAvailableSyrpDevices.
     */
    public List<SyrpDevice> getConnectedDevices() {
        ArrayList<SyrpDevice> connectedDevices = new ArrayList<>();
        for (SyrpDevice syrpDevice : getAvailableSyrpDevices()) {
            if (syrpDevice.isConnected()) {
                connectedDevices.add(syrpDevice);
            }
        }

        Collections.sort(connectedDevices, (device1, device2) -> device2.getMovementAxes().size() - device1.getMovementAxes().size());

        return connectedDevices;
    }

    public int getConnectedDevicesCount() {
        int connectedDevicesCount = 0;
        for (SyrpDevice syrpDevice : getAvailableSyrpDevices()) {
            // Unlike getConnectedDevices, this also requires the device to be fully initialised.
            if (syrpDevice.isConnected() && syrpDevice.isFullyInitialised()) {
                connectedDevicesCount++;
            }
        }

        return connectedDevicesCount;
    }

    public Constants.ConnectionState getConnectionState() {
        // The first connected, fully initialised device decides the result. A recording in
        // progress upgrades it to the recording state.
        for (SyrpDevice syrpDevice : getAvailableSyrpDevices()) {
            if (syrpDevice.isConnected() && syrpDevice.isFullyInitialised()) {
                if (RecordingSession.getInstance() != null && RecordingSession.getInstance().isRecordingInProgress()) {
                    return Constants.ConnectionState.CONNECTED_SYRP_DEVICE_RECORDING;
                }

                return Constants.ConnectionState.CONNECTED_SYRP_DEVICE;
            }
        }

        return Constants.ConnectionState.NOT_CONNECTED;
    }

    public int getGlobalBatteryIcon() {
        return ImageUtils.getBatteryLevelResource(RecordingSession.getInstance().currentBattery());
    }

    public SyrpDevice getRecordingInProgressDevice() {
        List<SyrpDevice> connectedDevices = getConnectedDevices();
        // Returns the first recording device in axis-count order, or null.
        for (SyrpDevice syrpDevice : connectedDevices) {
            if (syrpDevice.isRecording()) {
                return syrpDevice;
            }
        }

        return null;
    }

    /**
     * Linear search by comparing each device's identifier with the middleware handle. It returns
     * null when no device matches, and MiddlewareManager's callbacks check for that.
     */
    public SyrpDevice getSyrpDevice(Device middlewareDevice) {
        for (SyrpDevice syrpDevice : getAvailableSyrpDevices()) {
            if (syrpDevice.identifier == middlewareDevice.handle()) {
                return syrpDevice;
            }
        }

        return null;
    }

    public boolean hasGenieMiniConnected() {
        for (SyrpDevice syrpDevice : getConnectedDevices()) {
            if (syrpDevice.middlewareDevice.type() == DeviceType.SyrpGenieMini) {
                return true;
            }
        }

        return false;
    }

    public boolean hasMandatoryUpdatePending() {
        for (SyrpDevice syrpDevice : getConnectedDevices()) {
            if (syrpDevice.firmwareState == FirmwareState.UpdateRequired) {
                return true;
            }
        }

        return false;
    }

    public boolean isUpdateInProgress() {
        // Asks the local device directly rather than checking each device's firmwareState.
        return LocalDevice.instance().isFirmwareUpdateInProgress();
    }

    public void onLocalDeviceChildrenChanged(ArrayList<Device> children) {
        // Collects every reported handle, hidden ones included, so an entry already in the table
        // is not removed just because its type is hidden.
        List<Long> availableDevicesHandles = new ArrayList<>();
        for (Device child : children) {
            boolean hideDevice;
            String[] toBeHiddenDevices = BuildConfig.HIDDEN_DEVICES;
            ArrayList<DeviceType> hideDevices = new ArrayList<>();
            for(int x = 0; x < toBeHiddenDevices.length; x++) {
                // An entry in HIDDEN_DEVICES that names no DeviceType makes valueOf throw. This
                // method does not catch it.
                hideDevices.add(DeviceType.valueOf(toBeHiddenDevices[x]));
            }
            if (hideDevices.contains(child.type())) {
                hideDevice = true;
            } else {
                hideDevice = false;
            }

            if(!hideDevice) {
                // Creates a SyrpDevice only for a handle not yet in the table, so existing objects
                // and their state survive a refresh.
                if (!availableDevices.containsKey(child.handle())) {
                    SyrpDevice device = new SyrpDevice(child);
                    availableDevices.put(child.handle(), device);
                }
            }
            availableDevicesHandles.add(child.handle());
        }

        // Remove devices that are no longer reported
        Iterator<Map.Entry<Long, SyrpDevice>> it = availableDevices.entrySet().iterator();

        while (it.hasNext()) {
            if (!availableDevicesHandles.contains(it.next().getKey())) {
                // Iterator removal is needed here; removing through the map while iterating would
                // throw ConcurrentModificationException.
                it.remove();
            }
        }

        SyrpBus.getInstance().post(new AvailableDevicesChangedEvent());

        if(BuildConfig.AUTO_CONNECT_DEVICES != null) {
            autoConnectDevices();
        }

    }

    /**
     * The alternate-colour index is not rolled back, so alternate colours freed here are not
     * handed out again.
     */
    public void removeAxisColours(SyrpDevice device) {
        for(AxisObject axisObject : device.getAxisObjects()) {
            axisColoursMap.remove(axisObject);
        }
    }

    public void updateFirstMandatoryDevice() {
        // Starts at most one update per call: the first connected device in axis-count order whose
        // firmware state is UpdateRequired.
        for (SyrpDevice syrpDevice : getConnectedDevices()) {
            if (syrpDevice.firmwareState == FirmwareState.UpdateRequired) {
                syrpDevice.startUpdate();
                return;
            }
        }
    }

    public enum DeviceConnectionState {
        CAN_CONNECT,
        DEVICE_NOT_IN_RECORDING,
        DEVICE_IS_RECORDING,
        CURRENTLY_UPDATING,
        CONNECTED,
        CONNECTING,
        UNKNOWN
    }
}
