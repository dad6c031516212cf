package nz.co.zenmeto.middleware;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A local device that can be configured and used to create virtual devices. It might be a PC or smartphone.
 */
public abstract class LocalDevice {
    /**
     * Register the callbacks to let the host application handle send notifications.
     */
    public abstract void setLocalCallbacks(LocalDeviceCallbacks callbacks);


    /**
     * Creates a new virtual device of a given type.
     */
    public abstract Device createVirtualDevice(nz.co.zenmeto.middleware.DeviceType deviceType);

    /**
     * Reports the battery state from the host application.
     */
    public abstract void setBattery(nz.co.zenmeto.middleware.BatteryInfo battery);

    /**
     * Start scanning.
     */
    public abstract void startScanning();

    /**
     * Stop scanning.
     */
    public abstract void stopScanning();

    /**
     * Cast to Device.
     */
    public abstract Device asDevice();

    /**
     * Static instance of singleton to allow simple configuration.
     */
    public static native LocalDevice instance();


    /**
     * Starts to update the firmware on the given device.
     */
    public abstract void startFirmwareUpdate(Device device);

    /**
     * Cancels any firmware update in progress.
     */
    public abstract void cancelFirmwareUpdate();

    /**
     * Starts a forced firmware update on the given device.
     */
    public abstract void startForcedFirmwareUpdate(Device device);

    /**
     * The firmware version available for the given device type.
     */
    public abstract FlavouredVersion availableFirmwareVersion(DeviceType flavour);

    /**
     * A summary of the firmware bundle.
     */
    public abstract String firmwareBundleSummary();

    /**
     * If there is a firmware update in progress on any device.
     */
    public abstract boolean isFirmwareUpdateInProgress();

    /**
     * Parses the provided string containing multiple lines of md5 key-value pairs.
     */
    public static native HashMap<String, byte[]> parseMd5FileHelper(String content);


    /**
     * Java side of the native local device. Each call forwards the stored handle. The proxies are
     * never released except through destroy() or finalization.
     */
    private static final class CppProxy extends LocalDevice
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle is rejected, so every forwarded call carries a non-zero native pointer.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * The callbacks object is handed to native code, and Java keeps no reference to it here.
         * Whether it stays reachable depends on the native side.
         */
        @Override
        public void setLocalCallbacks(LocalDeviceCallbacks callbacks)
        {
            native_setLocalCallbacks(this.nativeRef, callbacks);
        }
        private native void native_setLocalCallbacks(long _nativeRef, LocalDeviceCallbacks callbacks);

        /**
         * The device type is passed through unchanged. The returned device comes entirely from
         * native code.
         */
        @Override
        public Device createVirtualDevice(nz.co.zenmeto.middleware.DeviceType deviceType)
        {
            return native_createVirtualDevice(this.nativeRef, deviceType);
        }
        private native Device native_createVirtualDevice(long _nativeRef, nz.co.zenmeto.middleware.DeviceType deviceType);

        @Override
        public void setBattery(nz.co.zenmeto.middleware.BatteryInfo info)
        {
            native_setBattery(this.nativeRef, info);
        }
        private native void native_setBattery(long _nativeRef, nz.co.zenmeto.middleware.BatteryInfo info);

        @Override
        public void startScanning()
        {
            native_startScanning(this.nativeRef);
        }
        private native void native_startScanning(long _nativeRef);

        @Override
        public void stopScanning()
        {
            native_stopScanning(this.nativeRef);
        }
        private native void native_stopScanning(long _nativeRef);

        @Override
        public Device asDevice()
        {
            return native_asDevice(this.nativeRef);
        }
        private native Device native_asDevice(long _nativeRef);

        /**
         * Firmware start, forced start and cancel only forward to native code. Progress and
         * results arrive later through LocalDeviceCallbacks, not as return values.
         */
        @Override
        public void startFirmwareUpdate(Device device)
        {
            native_startFirmwareUpdate(this.nativeRef, device);
        }
        private native void native_startFirmwareUpdate(long _nativeRef, Device device);

        @Override
        public void cancelFirmwareUpdate()
        {
            native_cancelFirmwareUpdate(this.nativeRef);
        }
        private native void native_cancelFirmwareUpdate(long _nativeRef);

        @Override
        public void startForcedFirmwareUpdate(Device device)
        {
            native_startForcedFirmwareUpdate(this.nativeRef, device);
        }
        private native void native_startForcedFirmwareUpdate(long _nativeRef, Device device);

        /**
         * The version is resolved by native code for the given type. No Java lookup or caching
         * happens here.
         */
        @Override
        public FlavouredVersion availableFirmwareVersion(DeviceType flavour)
        {
            return native_availableFirmwareVersion(this.nativeRef, flavour);
        }
        private native FlavouredVersion native_availableFirmwareVersion(long _nativeRef, DeviceType flavour);

        @Override
        public String firmwareBundleSummary()
        {
            return native_firmwareBundleSummary(this.nativeRef);
        }
        private native String native_firmwareBundleSummary(long _nativeRef);

        @Override
        public boolean isFirmwareUpdateInProgress()
        {
            return native_isFirmwareUpdateInProgress(this.nativeRef);
        }
        private native boolean native_isFirmwareUpdateInProgress(long _nativeRef);

        /**
         * getAndSet lets the native object be released at most once, across repeated destroy()
         * calls and finalize(). Calls made after release still pass the old handle, so the proxy
         * must not be used once destroyed.
         */
        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        private native void nativeDestroy(long nativeRef);
        /**
         * Releases the native object when the proxy is collected unless destroy() already ran.
         */
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }
    }
}
