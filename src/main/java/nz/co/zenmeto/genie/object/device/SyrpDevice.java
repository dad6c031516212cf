/*
 * Wraps one middleware Device for the app: the constructor registers the object as that device's
 * callbacks, and the middleware then drives the overridden methods, which update local mirrors of
 * connection and device state and post DeviceChangedEvent on SyrpBus for listeners. An AxisObject
 * wrapper is kept per Axis, created as axes appear or when the device reaches Initialized.
 * Reaching Initialized also registers the device with RecordingSession and may connect other
 * recording devices. Each Connected status schedules a check 10 s later that flags devices that
 * never fully initialised. The static getSortedList filters and orders device lists.
 */
package nz.co.zenmeto.genie.object.device;

import android.content.res.Resources;
import android.os.Handler;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import nz.co.zenmeto.genie.BuildConfig;
import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.event.AvailableDevicesChangedEvent;
import nz.co.zenmeto.genie.event.DeviceChangedEvent;
import nz.co.zenmeto.genie.event.SyrpBus;
import nz.co.zenmeto.genie.middleware.MiddlewareManager;
import nz.co.zenmeto.genie.network.DeviceConnectionManager;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.Axis;
import nz.co.zenmeto.middleware.AxisState;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.BatteryInfo;
import nz.co.zenmeto.middleware.BatteryState;
import nz.co.zenmeto.middleware.Device;
import nz.co.zenmeto.middleware.DeviceCallbacks;
import nz.co.zenmeto.middleware.DeviceConnectionStatus;
import nz.co.zenmeto.middleware.DeviceState;
import nz.co.zenmeto.middleware.DeviceType;
import nz.co.zenmeto.middleware.DeviceVersion;
import nz.co.zenmeto.middleware.FirmwareState;
import nz.co.zenmeto.middleware.FlavouredVersionHelper;
import nz.co.zenmeto.middleware.LocalDevice;
import nz.co.zenmeto.middleware.Orientation;
import nz.co.zenmeto.middleware.RecordingMode;

/**
 * Ordering is by case-insensitive name (compareTo), while equals and hashCode go by middleware
 * handle, so two distinct devices with equal names compare as 0.
 */
public class SyrpDevice extends DeviceCallbacks implements Comparable<SyrpDevice> {


    /**
     * Copied once from the middleware handle in the constructor; equals and hashCode read the
     * handle from middlewareDevice instead.
     */
    public long identifier;
    /**
     * Local mirror written only by connectionStatusChanged; isConnecting and isDisconnecting read
     * it, whereas isConnected and isDisconnected ask the middleware directly.
     */
    private DeviceConnectionStatus connectionStatus = DeviceConnectionStatus.Disconnected;
    /**
     * Written by stateChanged and read by isInitialised and isFullyInitialised.
     */
    private DeviceState deviceState = DeviceState.NotInitialized;
    /**
     * Set by the delayed check when the device is still not fully initialised 10 s after
     * connecting, and cleared on Disconnected; while true, isConnecting reports false for a
     * Connected device.
     */
    private boolean hasNotInitialisedProperly = false;
    private HashMap<Axis, AxisObject> axisObjects;
    /**
     * True from setName until the middleware calls nameChanged.
     */
    private boolean isAwaitingNameChangeCallback;

    public Device middlewareDevice;
    /**
     * A null firmwareState makes hasFirmwareUpdateFailed, hasUpdateAvailable and isUpdating all
     * false.
     */
    public FirmwareState firmwareState;
    public Integer firmwareUpdateModule;
    public int firmwareUpdateProgress;

    /**
     * Handler() with no Looper argument binds to the constructing thread's Looper, so the
     * constructor has to run on a thread that has one.
     */
    private Handler checkInitialisedHandler;

    public SyrpDevice(Device device) {
        this.middlewareDevice = device;
        this.identifier = device.handle();
        // Registering before the axis loop means middleware callbacks can reach this object while
        // the constructor is still running.
        device.setCallbacks(this);

        axisObjects = new HashMap<>();
        for (Axis axis : device.axes()) {
            // Goes through axisAdded, so a DeviceChangedEvent of type Axis is posted for each
            // existing axis during construction.
            axisAdded(axis);
        }

        checkInitialisedHandler = new Handler();
    }

    /**
     * Does nothing for an axis already wrapped, so stateChanged can call it again for every axis
     * on Initialized without duplicating wrappers.
     */
    private void addAxisObject(Axis axis) {
        if (!axisObjects.containsKey(axis)) {
            AxisObject axisObject = AxisObject.init(axis, this);
            // If AxisObject.init returns null the axis stays untracked, and lookups such as
            // getAxisOfType then get null for it.
            if (axisObject != null) {
                axisObjects.put(axis, axisObject);
                // Pushes the axis's current state straight away so the new wrapper starts in step
                // with the middleware.
                axisObject.stateChanged(axis.state());
            }
        }
    }

    /**
     * Removes invalid devices from the caller's list itself through the iterator, so source must
     * be a list that supports removal and will be changed.
     */
    public static ArrayList<SyrpDevice> getSortedList(List<SyrpDevice> source) {
        Iterator<SyrpDevice> sourceIter = source.iterator();

        //strip out unwanted devices (Unknown, None)
        while (sourceIter.hasNext()) {
            SyrpDevice device = sourceIter.next();
            if (!device.isValidDevice()) {
                sourceIter.remove();
            }
        }

        // With SHOW_ONLY_VIRTUAL set, the result holds only virtual devices, in source order and
        // unsorted.
        if (BuildConfig.SHOW_ONLY_VIRTUAL) {
            //show only virtual devices
            ArrayList<SyrpDevice> filtered = new ArrayList<>();
            for (SyrpDevice device : source) {
                if (device.isVirtual()) {
                    filtered.add(device);
                }
            }
            return filtered;
        } else {
            //sort by name
            ArrayList<SyrpDevice> list = new ArrayList<>(source);
            // Uses compareTo, so for example "alpha", "Beta" and "gamma" sort in that order
            // regardless of case.
            Collections.sort(list);
            return list;
        }
    }

    private boolean isVirtual() {
        return middlewareDevice.isVirtual();
    }

    /**
     * Read fresh from the middleware on every call; the getters below walk this list and look up
     * wrappers in axisObjects.
     */
    public List<Axis> axes() {
        return middlewareDevice.axes();
    }

    @Override
    public void axesChanged() {

    }

    @Override
    public void axisAdded(Axis axis) {
        addAxisObject(axis);
        SyrpBus.getInstance().post(new DeviceChangedEvent(this, DeviceChangedEvent.Type.Axis));
    }

    @Override
    public void axisRemoved(Axis axis) {
        // Drops the wrapper so getAxisObjects no longer returns it.
        axisObjects.remove(axis);
        SyrpBus.getInstance().post(new DeviceChangedEvent(this, DeviceChangedEvent.Type.Axis));
    }

    @Override
    public void batteryChanged(BatteryInfo batteryInfo) {
        SyrpBus.getInstance().post(new DeviceChangedEvent(this, DeviceChangedEvent.Type.Battery));
    }

    public boolean batteryStateSupportsFirmwareUpdate() {
        // Example: a battery level of 0.19 gives 19 percent, so an update is allowed only while
        // charging or when the battery state is NotAvailable.
        return getBatteryLevelPercent() >= 20 || isCharging() || getBatteryState() == BatteryState.NotAvailable;
    }

    @Override
    public void changed() {

    }

    @Override
    public void childrenChanged(ArrayList<Device> arrayList) {
        // A change in child devices is announced as a change in available devices rather than as a
        // DeviceChangedEvent.
        SyrpBus.getInstance().post(new AvailableDevicesChangedEvent());
    }

    public void connect() {
        this.middlewareDevice.connect();
    }

    @Override
    public void connectionStatusChanged(DeviceConnectionStatus deviceConnectionStatus) {
        connectionStatus = deviceConnectionStatus;

        if (connectionStatus == DeviceConnectionStatus.Disconnected) {
            // Cancels the pending initialisation check so it cannot flag a device that has already
            // gone away.
            checkInitialisedHandler.removeCallbacks(checkInitialisedRunnable);
            hasNotInitialisedProperly = false;
        } else if (deviceConnectionStatus == DeviceConnectionStatus.Connected) {
            // A new runnable replaces the field on each Connected, so a later Disconnected can
            // cancel only the most recently scheduled check.
            checkInitialisedRunnable = () -> {
                if (!isFullyInitialised() && !isUpdating()) {
                    //Device has not properly initialised...
                    hasNotInitialisedProperly = true;
                }

                // Posted again after the check so listeners re-read isConnecting once the flag may
                // have changed.
                SyrpBus.getInstance().post(new DeviceChangedEvent(this, DeviceChangedEvent.Type.Connection));

            };

            // 10000 ms, so the check runs 10 s after the Connected status arrived.
            checkInitialisedHandler.postDelayed(checkInitialisedRunnable, 10000);
        }

        Timber.d("%s Device connection status changed: %s", getName(), deviceConnectionStatus.toString());
        // Posted for every status, so a Connected status produces one event now and another when
        // the check runs.
        SyrpBus.getInstance().post(new DeviceChangedEvent(this, DeviceChangedEvent.Type.Connection));
    }

    /**
     * Stays null until the first Connected status.
     */
    private Runnable checkInitialisedRunnable;

    @Override
    public void destroyed() {
        //Clear axis objects
        axisObjects.clear();

        //Update UI
        SyrpBus.getInstance().post(new DeviceChangedEvent(this, DeviceChangedEvent.Type.Axis));
    }

    public void disconnect() {
        this.middlewareDevice.disconnect();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SyrpDevice) {
            return middlewareDevice.handle() == ((SyrpDevice) obj).middlewareDevice.handle();
        }
        // Anything that is not a SyrpDevice falls back to Object identity.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals, which also compares only handles.
        return Long.hashCode(middlewareDevice.handle());
    }

    public void forceStartUpdate() {
        // Resets progress before the update starts so the previous run's value is not shown.
        firmwareUpdateProgress = 0;
        LocalDevice.instance().startForcedFirmwareUpdate(this.middlewareDevice);
    }

    public List<AxisObject> getAxisObjects() {
        // Returns a copy, so callers can remove entries without touching the map; order follows
        // the HashMap and is unspecified.
        return new ArrayList<>(axisObjects.values());
    }

    public Collection<? extends AxisObject> getAxisOfType(AxisType axisType) {
        ArrayList<AxisObject> axes = new ArrayList<>();

        // Iterates the middleware axes rather than the map, so an axis without a wrapper
        // contributes a null entry.
        for (Axis axis : axes()) {
            if (axisType == axis.type()) {
                axes.add(axisObjects.get(axis));
            }
        }

        return axes;
    }

    public String getAxisSummary() {
        Resources res = SyrpApplication.getRes();
        StringBuilder axisNames = new StringBuilder();

        String pan = res.getString(R.string.axis_name_panning);
        String tilt = res.getString(R.string.axis_name_tilting);
        String linear = res.getString(R.string.axis_name_linear);

        // Device types without a case, and SyrpGenie, SyrpGenieOne and SyrpGenieMicro, give an
        // empty summary.
        switch (middlewareDevice.type()) {
            case SyrpGenie:
                break;
            case SyrpGenieOne:
                break;
            case SyrpGenie2PanTilt:
                axisNames.append(pan);
                axisNames.append(" ").append(tilt);
                break;
            case SyrpGenie2Linear:
                axisNames.append(linear);
                break;
            case SyrpGenieMicro:
                break;
            case SyrpGenieMini:
                if (middlewareDevice.isVirtual()) {
                    axisNames.append(pan);
                } else {
                    axisNames.append(middlewareDevice.orientation() == Orientation.Horizontal ? pan : tilt);
                    // Example: a non-virtual horizontal Mini with one child yields the pan string,
                    // then " + ", then the linear string.
                    if (middlewareDevice.children().size() != 0) {
                        axisNames.append(" + ");
                        axisNames.append(linear);
                    }
                }
                break;
            case SyrpGenieMini2:
                if (middlewareDevice.isVirtual()) {
                    axisNames.append(pan);
                } else {
                    axisNames.append(middlewareDevice.orientation() == Orientation.Horizontal ? pan : tilt);
                }
                break;
        }

        return axisNames.toString();
    }

    public int getBatteryLevelPercent() {
        // The cast truncates, so a level of 0.456 gives 45.
        return (int) (middlewareDevice.battery().level() * 100.0f);
    }

    public BatteryState getBatteryState() {
        return middlewareDevice.battery().state();
    }

    public String getCurrentFirmwareVersion() {
        return FlavouredVersionHelper.toString(this.middlewareDevice.version().getSoftwareVersion());
    }

    public List<AxisObject> getEditableAxisObjects() {

        List<AxisObject> axisObjectsCopy = getAxisObjects();
        Iterator<AxisObject> iterator = axisObjectsCopy.iterator();
        while (iterator.hasNext()) {
            AxisObject axisObject = iterator.next();

            // Keeps only wrappers that are both Initialized and user editable; the copy is
            // filtered, so axisObjects is unaffected.
            if (axisObject.getAxisState() == AxisState.Initialized && axisObject.isUserEditable()) {

            } else {
                iterator.remove();
            }
        }
        return axisObjectsCopy;
    }

    public int getIconResource() {
        switch (middlewareDevice.type()) {
            case SyrpGenie:
                return R.drawable.ic_genie_logo_state_list;
            case SyrpGenieOne:
                return R.drawable.ic_genie_one_logo_state_list;
            case SyrpGenie2PanTilt:
            case SyrpGenie2Linear:
                return R.drawable.ic_genie_2_logo_state_list;
            case SyrpGenieMicro:
                return R.drawable.ic_genie_micro_logo_state_list;
            case SyrpGenieMini2:
                return R.drawable.ic_genie_mini_2_logo_state_list;
            case SyrpGenieMini:
                return R.drawable.ic_genie_mini_logo_state_list;
        }

        // 0 is returned for any type not listed above.
        return 0;
    }

    public Collection<? extends AxisObject> getMovementAxes() {
        ArrayList<AxisObject> axes = new ArrayList<>();

        for (Axis axis : axes()) {
            // Only Pan, Tilt and Track count as movement axes; movementAxisCount counts the same
            // types, including axes with no wrapper.
            switch (axis.type()) {
                case Pan:
                case Tilt:
                case Track:
                    axes.add(axisObjects.get(axis));
                    break;
            }
        }

        return axes;
    }

    public String getName() {
        return middlewareDevice.name();
    }

    public DeviceState getState() {
        return middlewareDevice.state();
    }

    public boolean hasFirmwareUpdateFailed() {
        return this.firmwareState != null && (this.firmwareState == FirmwareState.Invalid
                || this.firmwareState == FirmwareState.Failed
                || this.firmwareState == FirmwareState.UpdateForced);
    }

    public boolean hasInitialisedAxes() {
        // With no wrappers the device counts as not initialised, which keeps isFullyInitialised
        // false until at least one axis exists.
        if (getAxisObjects() == null || getAxisObjects().size() == 0) {
            return false;
        }

        boolean allAxesInitialised = true;
        for (AxisObject axisObject : getAxisObjects()) {
            // Only NotInitialized blocks; an axis in any other state counts as initialised.
            if (axisObject.getAxisState() == AxisState.NotInitialized) {
                allAxesInitialised = false;
                break;
            }
        }

        return allAxesInitialised;
    }

    public boolean hasLowBattery() {
        // Checks for a null battery here, while getBatteryLevelPercent, getBatteryState and
        // isCharging call battery() without a check.
        return (middlewareDevice.battery() != null && !middlewareDevice.battery().isSuitableForNormalOperation());
    }

    public boolean hasUpdateAvailable() {
        return this.firmwareState != null && (this.firmwareState == FirmwareState.UpdateAvailable || this.firmwareState == FirmwareState.UpdateRequired);
    }

    public boolean isAwaitingNameChangeCallback() {
        return isAwaitingNameChangeCallback;
    }

    public boolean isCharging() {
        return middlewareDevice.battery().state() == BatteryState.Charging;
    }

    public boolean isConnected() {
        return middlewareDevice.connectionStatus() == DeviceConnectionStatus.Connected;
    }

    public boolean isConnecting() {
        // Example: Connected, device Initialized but one axis still NotInitialized, check not yet
        // run and no failed update gives true; once the 10 s check sets hasNotInitialisedProperly
        // it gives false.
        return connectionStatus == DeviceConnectionStatus.Connecting ||
                (connectionStatus == DeviceConnectionStatus.Connected && (!isFullyInitialised()) && !hasNotInitialisedProperly && !hasFirmwareUpdateFailed()); //Still connected, but not fully initialised
    }

    public boolean isDisconnected() {
        return middlewareDevice.connectionStatus() == DeviceConnectionStatus.Disconnected;
    }

    public boolean isDisconnecting() {
        return connectionStatus == DeviceConnectionStatus.Disconnecting;
    }

    public boolean isFullyInitialised() {
        return deviceState == DeviceState.Initialized && hasInitialisedAxes();
    }

    public boolean isInitialised() {
        return deviceState == DeviceState.Initialized;
    }

    public boolean isRecording() {
        return middlewareDevice.recordingMode() == RecordingMode.Recording;
    }

    public boolean isUpdating() {
        return this.firmwareState != null && this.firmwareState == FirmwareState.Updating;
    }

    public boolean isValidDevice() {
        DeviceType type = middlewareDevice.type();
        // getSortedList relies on this to drop None and Unknown devices.
        return type != DeviceType.None && type != DeviceType.Unknown;
    }

    public int movementAxisCount() {
        int movementAxisCount = 0;

        for (Axis axis : axes()) {
            switch (axis.type()) {
                case Pan:
                case Tilt:
                case Track:
                    movementAxisCount += 1;
                    break;
            }
        }

        return movementAxisCount;
    }

    @Override
    public void nameChanged(String name) {
        SyrpBus.getInstance().post(new DeviceChangedEvent(this, DeviceChangedEvent.Type.Name));
        // Ends the wait begun in setName.
        isAwaitingNameChangeCallback = false;
    }

    @Override
    public void orientationChanged(Orientation orientation) {
        SyrpBus.getInstance().post(new DeviceChangedEvent(this, DeviceChangedEvent.Type.Orientation));
    }

    @Override
    public void parentChanged(Device device) {

    }

    @Override
    public void recordingModeChanged(RecordingMode recordingMode) {
    }

    public void setName(String name) {
        // Set before the middleware call so the flag is already true when nameChanged arrives.
        isAwaitingNameChangeCallback = true;
        middlewareDevice.setName(name);
    }

    public void startUpdate() {
        firmwareUpdateProgress = 0;
        LocalDevice.instance().startFirmwareUpdate(this.middlewareDevice);
    }

    @Override
    public void stateChanged(DeviceState deviceState) {
        SyrpDevice.this.deviceState = deviceState;
        Timber.d("Device state changed: %s", deviceState.toString());
        // Axes are added here as well as in axisAdded, because wrappers for all axes must exist
        // before the recording session and the AxisObjects are told about the device.
        if (deviceState == DeviceState.Initialized) {
            //Add all axes
            for (Axis axis : this.middlewareDevice.axes()) {
                addAxisObject(axis);
            }

            // The first initialised device creates the recording group and joins enabled; later
            // devices join enabled only if they are recording.
            if (RecordingSession.getInstance().getRecording() == null) {
                //No recording has been created yet (first device connected)
                MiddlewareManager.getInstance().ensureRecordingGroup();
                RecordingSession.getInstance().addDevice(SyrpDevice.this, true);
            } else {
                //Add device to recording as enabled/disabled
                RecordingSession.getInstance().addDevice(SyrpDevice.this, isRecording());
            }

            //Ensure AxisObjects know their initialisation state
            for (AxisObject axis : getAxisObjects()) {
                // Runs after the wrappers above exist, so every current axis is notified.
                axis.onDeviceInitialised();
            }

            //This Genie has been started during a recording - make sure all the other devices are also connected!
            if (isRecording()) {
                //Get a list of devices, and connect those which are currently in a recording
                List<SyrpDevice> availableDevices = DeviceConnectionManager.getInstance().getAvailableSyrpDevices();
                for (SyrpDevice potentialDevice : availableDevices) {
                    // Connects only devices that are recording and that RecordingSession allows to
                    // connect.
                    if (potentialDevice.isRecording() && RecordingSession.getInstance().isDeviceAllowedToConnect(potentialDevice)) {
                        potentialDevice.connect();
                    }
                }
            }
        } else if (deviceState == DeviceState.NotInitialized) {
            //Remove from the recording unless one is in progress
            if (RecordingSession.getInstance().getRecording() != null && !RecordingSession.getInstance().isRecordingInProgress()) {
                RecordingSession.getInstance().getRecording().removeDevice(middlewareDevice);
            }

            // Axis colours are released whether or not the device was removed from the recording.
            DeviceConnectionManager.getInstance().removeAxisColours(this);
        }

        //Send device changed event with a connection type so UI knows to update device connection state
        SyrpBus.getInstance().post(new DeviceChangedEvent(this, DeviceChangedEvent.Type.Connection));
    }

    @Override
    public void typeChanged(DeviceType deviceType, String typeName) {
        // A type change is reported as a Name event.
        SyrpBus.getInstance().post(new DeviceChangedEvent(SyrpDevice.this, DeviceChangedEvent.Type.Name));
    }

    @Override
    public void versionChanged(DeviceVersion deviceVersion) {
        SyrpBus.getInstance().post(new DeviceChangedEvent(this, DeviceChangedEvent.Type.Version));
    }

    @Override
    public int compareTo(SyrpDevice o) {
        // Case-insensitive, so "Genie" and "genie" compare as 0 even though they may be different
        // devices.
        return getName().compareToIgnoreCase(o.getName());
    }
}
