/*
 * Connects the native middleware's local device to the app. The constructor starts the middleware,
 * registers this object and a separate local-callbacks object on the local device, and then
 * creates the recording session. Child-list changes go to DeviceConnectionManager, which owns the
 * device table. Firmware callbacks update the matching SyrpDevice and post bus events.
 * onFirmwareStateChanged can also start an automatic update, schedule an app restart, and hold one
 * partial wake lock shared by all updating devices. The panorama and turntable controllers are
 * created and discarded on request, and both are built on currentRecordingSession.
 */
package nz.co.zenmeto.genie.middleware;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import nz.co.zenmeto.genie.BuildConfig;
import nz.co.zenmeto.genie.activity.connection.ConnectionActivity;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.event.FirmwareStateChangedEvent;
import nz.co.zenmeto.genie.event.FirmwareUpdateProgressEvent;
import nz.co.zenmeto.genie.event.SyrpBus;
import nz.co.zenmeto.genie.event.WaitingForWifiConnectionEvent;
import nz.co.zenmeto.genie.network.DeviceConnectionManager;
import nz.co.zenmeto.genie.object.controller.PanoramaControllerObject;
import nz.co.zenmeto.genie.object.controller.TurntableControllerObject;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.log.SyrpLogger;
import nz.co.zenmeto.middleware.Axis;
import nz.co.zenmeto.middleware.BatteryInfo;
import nz.co.zenmeto.middleware.Device;
import nz.co.zenmeto.middleware.DeviceCallbacks;
import nz.co.zenmeto.middleware.DeviceConnectionStatus;
import nz.co.zenmeto.middleware.DeviceState;
import nz.co.zenmeto.middleware.DeviceType;
import nz.co.zenmeto.middleware.DeviceVersion;
import nz.co.zenmeto.middleware.FirmwareState;
import nz.co.zenmeto.middleware.Flavour;
import nz.co.zenmeto.middleware.FlavouredVersion;
import nz.co.zenmeto.middleware.FlavouredVersionHelper;
import nz.co.zenmeto.middleware.LocalDevice;
import nz.co.zenmeto.middleware.LocalDeviceCallbacks;
import nz.co.zenmeto.middleware.Middleware;
import nz.co.zenmeto.middleware.MiddlewareBackend;
import nz.co.zenmeto.middleware.Orientation;
import nz.co.zenmeto.middleware.RecordingGroup;
import nz.co.zenmeto.middleware.RecordingMode;
import nz.co.zenmeto.middleware.TimerFactory;

public class MiddlewareManager extends DeviceCallbacks {
    public PanoramaControllerObject panorama;
    public TurntableControllerObject turntable;

    public RecordingSession currentRecordingSession;

    private Context context;
    private DeviceConnectionManager deviceConnectionManager;
    private MiddlewareBackend middlewareBackend;

    /**
     * Counts automatic updates started by onFirmwareStateChanged. It only ever increases, so the
     * automatic start happens at most once per manager.
     */
    private int updateCount;

    private PowerManager.WakeLock wakeLock;
    /**
     * Devices whose latest reported state is Updating. A device leaves the set on any other state,
     * and the wake lock is released only once the set is empty.
     */
    private final Set<SyrpDevice> updatingDevices = new HashSet<>();

    /**
     * Never reset, so startScanning reaches the local device at most once per manager.
     */
    private boolean scanningStarted = false;
    private TimerFactory timerFactory;

    /**
     * Order matters here. deviceConnectionManager must exist before the callbacks are registered,
     * because childrenChanged and both firmware callbacks read it. The recording session is
     * created after registration, which is why childrenChanged null-checks it.
     */
    public MiddlewareManager(Context context) {
        this.context = context;

        deviceConnectionManager = new DeviceConnectionManager(context);

        middlewareBackend = new MiddlewareBackend(context, Constants.FIRMWARE_ASSET_PATHS);

        Middleware.start(getDeviceName(), getDeviceVersion());

        initLocalDevice();
        initRecordingSession();

        initVirtualDevices();
    }

    /**
     * Prefers the Bluetooth adapter's name when an adapter exists and is switched on. Otherwise it
     * falls back to the hardware model string.
     */
    private String getDeviceName() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            return adapter.getName();
        }
        return android.os.Build.MODEL;
    }

    /**
     * Parses the fixed version text: "2.1.5" splits into "2", "1" and "5", giving major 2 and
     * minor 1. The third part is ignored, a missing part becomes 0, and a non-numeric part makes
     * parseShort throw. The type is None, the flavour is Release, and the other fields are zero.
     */
    private DeviceVersion getDeviceVersion() {
        String versionString = "2.1.5";
        String[] versionParts = versionString.split("\\.");

        short majorVersion = versionParts.length > 0 ? Short.parseShort(versionParts[0]) : 0;
        short minorVersion = versionParts.length > 1 ? Short.parseShort(versionParts[1]) : 0;

        return new DeviceVersion(DeviceType.None, (short) 0, new FlavouredVersion(majorVersion, minorVersion, Flavour.Release, (short) 0));
    }

    /**
     * Returns whatever the application object holds in its field; nothing is created here.
     */
    public static MiddlewareManager getInstance() {
        return SyrpApplication.getInstance().middlewareManager;
    }

    public static String getLatestVersionStringForDevice(DeviceType deviceType) {
        // Formats the firmware version the local device has available for that type, using the
        // middleware's version helper.
        return FlavouredVersionHelper.toString(LocalDevice.instance().availableFirmwareVersion(deviceType));
    }

    private void initLocalDevice() {
        // Two listeners go on the local device: the anonymous local callbacks for firmware and
        // Wi-Fi events, and this object for device events such as child changes.
        initLocalDeviceCallbacks();
        LocalDevice.instance().asDevice().setCallbacks(this);
    }

    private void initLocalDeviceCallbacks() {
        LocalDevice.instance().setLocalCallbacks(new LocalDeviceCallbacks() {
            @Override
            public void wifiStationAutoConnectionFailed(String ssid, String psk) {
                // Carries the SSID and key that failed to auto-connect onto the bus.
                SyrpBus.getInstance().post(new WaitingForWifiConnectionEvent(ssid, psk));
            }

            @Override
            public void firmwareUpdateProgress(Device device, byte module, float progress, byte thisComponentIndex, byte totalComponents) {
                SyrpLogger.logFirmware("firmwareUpdateProgress component progress: %s module:%s, component index:%s, total components:%s", String.valueOf(progress), String.valueOf(module), String.valueOf(thisComponentIndex), String.valueOf(totalComponents));

                // Combines the per-component fraction into an overall percentage. For example,
                // component index 1 of 3 at progress 0.5 gives (1 + 0.5) / 3 = 0.5, which shows as
                // 50.
                float progressFloat = thisComponentIndex + progress;
                float totalProgress = progressFloat / totalComponents;
                int totalProgressToShow = Math.round(totalProgress * 100);

                SyrpLogger.logFirmware("firmwareUpdateProgress totalProgressToShow: %s", String.valueOf(totalProgressToShow));

                // Progress is stored on the matching SyrpDevice, if one is known. The posted event
                // carries no data, so subscribers read the values back from the device.
                SyrpDevice syrpDevice = deviceConnectionManager.getSyrpDevice(device);
                if(syrpDevice != null) {
                    syrpDevice.firmwareUpdateProgress = totalProgressToShow;
                    syrpDevice.firmwareUpdateModule = (int) module;
                }

                SyrpBus.getInstance().post(new FirmwareUpdateProgressEvent());
            }

            // These local requests have no handling in this class.
            @Override
            public void abortShutterRequested() {

            }

            @Override
            public void isFirmwareUpdateInProgressChanged(boolean isFirmwareUpdateInProgress) {

            }

            @Override
            public void startVideoRecordingRequested() {

            }

            @Override
            public void stopVideoRecordingRequested() {

            }

            @Override
            public void triggerShutterRequested() {

            }

            @Override
            public void firmwareStateChanged(Device device, FirmwareState newFirmwareState) {
                // Routed through the public method so the same state handling applies however the
                // change arrives.
                onFirmwareStateChanged(device, newFirmwareState);
            }
        });
    }

    private void initRecordingSession() {
        currentRecordingSession = new RecordingSession();
    }

    private void initVirtualDevices() {
        // The list is read only if the build config defines it.
        if(BuildConfig.VIRTUAL_DEVICES != null) {

            // The no-argument Handler binds to the calling thread's Looper, so the constructor
            // must run on a thread that has one. The one-second delay runs after the middleware
            // and callbacks are set up.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                for(String deviceName : BuildConfig.VIRTUAL_DEVICES) {
                    try {
                        // An entry that names no DeviceType makes valueOf throw. That entry is
                        // logged and skipped, and the remaining names are still processed.
                        DeviceType deviceType = DeviceType.valueOf(deviceName);
                        LocalDevice.instance().createVirtualDevice(deviceType);
                    } catch (IllegalArgumentException iae) {
                        Timber.e(iae);
                    }
                }
            }, 1000 );
        }
    }

    /**
     * After one second on the main thread, this schedules ConnectionActivity to launch about 100
     * ms in the future and then ends the process, so the app starts again from that activity.
     */
    private void restartApplicationForUpdateTesting() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                Intent mStartActivity = new Intent(context, ConnectionActivity.class);
                int mPendingIntentId = 100;
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request
                // code, so only the latest restart is scheduled.
                PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId,    mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                // The process exits before the alarm fires. The relaunch depends entirely on the
                // alarm set above.
                System.exit(0);
    }, 1000);

    }
    ////////////////////////////////////////////////////////////////////////////
    // Device implementation

    @Override
    public void axesChanged() { }

    @Override
    public void axisAdded(Axis axis) { }

    @Override
    public void axisRemoved(Axis axis) { }

    @Override
    public void batteryChanged(BatteryInfo batteryInfo) { }

    @Override
    public void changed() { }

    @Override
    public void childrenChanged(ArrayList<Device> children) {
        // Rebuilds the available-device table from the local device's children. Through
        // DeviceConnectionManager, this also triggers auto-connect when it is configured.
        deviceConnectionManager.onLocalDeviceChildrenChanged(children);

        RecordingSession recordingSession = currentRecordingSession;
        if (recordingSession != null) {
            recordingSession.isRecordingInProgress();
        }
    }

    @Override
    public void connectionStatusChanged(DeviceConnectionStatus status) { }

    @Override
    public void destroyed() { }

    @Override
    public void nameChanged(String name) { }

    @Override
    public void orientationChanged(Orientation orientation) { }

    @Override
    public void parentChanged(Device parent) { }

    @Override
    public void recordingModeChanged(RecordingMode recordingMode) { }

    @Override
    public void stateChanged(DeviceState state) { }

    @Override
    public void typeChanged(DeviceType deviceType, String name) { }

    @Override
    public void versionChanged(DeviceVersion version) { }

    ////////////////////////////////////////////////////////////////////////////

    public void destroyPanorama(){
        // Clearing the field after discard makes a second call a no-op.
        if(panorama != null) {
            panorama.discard();
            panorama = null;
        }
    }

    public void destroyTurntable(){
        if(turntable != null) {
            turntable.discard();
            turntable = null;
        }
    }

    public void ensureRecordingGroup() {
        // A new group is created only when the session has no recording, so an existing recording
        // is kept.
        if (currentRecordingSession.getRecording() == null) {
            RecordingGroup newGroup = RecordingGroup.getNewGroup();
            currentRecordingSession.setRecordingGroup(newGroup);
        }
    }

    public DeviceConnectionManager getDeviceConnectionManager() {
        return deviceConnectionManager;
    }

    public void initPanorama() {
        // The panorama and turntable controllers are built on the same session object.
        panorama = new PanoramaControllerObject(currentRecordingSession);
    }

    public void initTurntable() { turntable = new TurntableControllerObject(currentRecordingSession); }

    public void onFirmwareStateChanged(Device device, FirmwareState newFirmwareState) {
        SyrpLogger.logFirmware("Firmware update state changed: %s", newFirmwareState.toString());

        // A state for a device missing from the table is only logged. Nothing else in this method
        // runs for it.
        SyrpDevice syrpDevice = deviceConnectionManager.getSyrpDevice(device);
        if (syrpDevice != null) {
            syrpDevice.firmwareState = newFirmwareState;

            SyrpBus.getInstance().post(new FirmwareStateChangedEvent(deviceConnectionManager.getSyrpDevice(device)));

            // With auto-update on, the first UpdateAvailable or UpdateRequired starts that
            // device's update and bumps updateCount.
            if(updateCount < 1 && (newFirmwareState == FirmwareState.UpdateAvailable || newFirmwareState == FirmwareState.UpdateRequired) && BuildConfig.AUTO_UPDATE_DEVICE == true) {
                updateCount++;
                syrpDevice.startUpdate(); //if an update is required or an update is available, start the update
            } else if (updateCount >= 1 && (newFirmwareState == FirmwareState.UpdateAvailable || newFirmwareState == FirmwareState.UpdateRequired) && BuildConfig.AUTO_UPDATE_DEVICE == true || (newFirmwareState == FirmwareState.UpToDate && BuildConfig.AUTO_UPDATE_DEVICE == true)) {
                restartApplicationForUpdateTesting();
            }


            // One wake lock covers all devices. It is taken on the first Updating state while none
            // is held, and dropped on Failed or UpToDate once no device is still updating. Other
            // states leave it as it is.
            if (newFirmwareState == FirmwareState.Updating) {
                // The set is updated before the wake lock checks, so the release test below sees
                // this device's new state.
                updatingDevices.add(syrpDevice);
            } else {
                updatingDevices.remove(syrpDevice);
            }
            // While a lock is held, further Updating states from other devices only add to the
            // set; no second lock is taken.
            if (wakeLock == null) {
                if (newFirmwareState == FirmwareState.Updating) {
                    SyrpLogger.logFirmware("Firmware update state changed wakelock acquired.");
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GenieApp2::FirmwareUpdatingLock");
                    wakeLock.acquire();
                }
            } else {
                // States other than Failed and UpToDate, such as UpdateAvailable, remove the
                // device from the set but never release the lock.
                if ((newFirmwareState == FirmwareState.Failed || newFirmwareState == FirmwareState.UpToDate) && updatingDevices.isEmpty()) {
                    SyrpLogger.logFirmware("Firmware update state changed wakelock released.");
                    wakeLock.release();
                    wakeLock = null;
                }

            }

        } else {
            Timber.e("No syrp device associated with device %s", device.name());
        }


    }

    public void startScanning() {
        // Repeated calls are ignored once scanning has been requested.
        if (!scanningStarted) {
            LocalDevice.instance().startScanning();
            scanningStarted = true;
        }
    }
}
