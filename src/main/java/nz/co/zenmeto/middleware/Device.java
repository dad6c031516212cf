/*
 * Gives Java a native-backed device. It offers queries for two numeric identifiers, name, type,
 * state, recording mode, connection status, battery, version, axes, orientation, and its parent
 * and children. It also offers connect, disconnect, forced update, renaming and a callbacks hook.
 * The nested proxy sends every call with its handle to a native object, so each read reports
 * native state at that moment. DeviceCallbacks has a change method for most of these properties.
 */
package nz.co.zenmeto.middleware;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("ALL")
public abstract class Device {

    /**
     * id and handle are separate long values from native code; this class does not relate them.
     */
    public abstract long id();

    public abstract long handle();

    public abstract String name();

    public abstract DeviceType type();

    /**
     * Returns a string form alongside the DeviceType enum; both come from native code.
     */
    public abstract String typeString();

    public abstract DeviceState state();

    public abstract RecordingMode recordingMode();

    public abstract DeviceConnectionStatus connectionStatus();

    /**
     * Returns a BatteryInfo built by native code on each call.
     */
    public abstract BatteryInfo battery();

    public abstract DeviceVersion version();

    /**
     * Each call returns a list built by native code for that call.
     */
    public abstract ArrayList<Axis> axes();

    public abstract Orientation orientation();

    /**
     * Returns a Device from native code; what comes back for a device with no parent is decided
     * there.
     */
    public abstract Device parent();

    /**
     * Together with parent this exposes a device tree; each call returns a list native code
     * builds.
     */
    public abstract ArrayList<Device> children();

    public abstract boolean isVirtual();

    /**
     * Takes no argument and returns nothing; its effect exists only in native code.
     */
    public abstract void enableForcedUpdate();

    /**
     * connect and disconnect return nothing, so callers learn the outcome through connectionStatus
     * or connectionStatusChanged.
     */
    public abstract void connect();

    public abstract void disconnect();

    /**
     * Hands a Java DeviceCallbacks object to native code; it declares change methods such as
     * nameChanged, stateChanged and batteryChanged that match this class's getters.
     */
    public abstract void setCallbacks(DeviceCallbacks callbacks);

    /**
     * The new name goes to native code as given; name() reports the native value afterwards.
     */
    public abstract void setName(String name);

    private static final class CppProxy extends Device {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle names no native device, so the proxy refuses it instead of failing on
            // a later call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // Only the first caller frees the native device; a second destroy or the finalizer
            // sees the flag and skips it.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Releases the native device when the proxy is collected if destroy was never called.
            destroy();
            super.finalize();
        }

        @Override
        public long id() {
            // Every getter below works the same way: pass the handle, return what native code
            // gives, and cache nothing in Java.
            return native_id(this.nativeRef);
        }

        private native long native_id(long nativeRef);

        @Override
        public long handle() {
            return native_handle(this.nativeRef);
        }

        private native long native_handle(long nativeRef);

        @Override
        public String name() {
            return native_name(this.nativeRef);
        }

        private native String native_name(long nativeRef);

        @Override
        public DeviceType type() {
            return native_type(this.nativeRef);
        }

        private native DeviceType native_type(long nativeRef);

        @Override
        public String typeString() {
            return native_typeString(this.nativeRef);
        }

        private native String native_typeString(long nativeRef);

        @Override
        public DeviceState state() {
            return native_state(this.nativeRef);
        }

        private native DeviceState native_state(long nativeRef);

        @Override
        public RecordingMode recordingMode() {
            return native_recordingMode(this.nativeRef);
        }

        private native RecordingMode native_recordingMode(long nativeRef);

        @Override
        public DeviceConnectionStatus connectionStatus() {
            return native_connectionStatus(this.nativeRef);
        }

        private native DeviceConnectionStatus native_connectionStatus(long nativeRef);

        @Override
        public BatteryInfo battery() {
            return native_battery(this.nativeRef);
        }

        private native BatteryInfo native_battery(long nativeRef);

        @Override
        public DeviceVersion version() {
            return native_version(this.nativeRef);
        }

        private native DeviceVersion native_version(long nativeRef);

        @Override
        public ArrayList<Axis> axes() {
            return native_axes(this.nativeRef);
        }

        private native ArrayList<Axis> native_axes(long nativeRef);

        @Override
        public Orientation orientation() {
            return native_orientation(this.nativeRef);
        }

        private native Orientation native_orientation(long nativeRef);

        @Override
        public Device parent() {
            // The returned Device comes from native code.
            return native_parent(this.nativeRef);
        }

        private native Device native_parent(long nativeRef);

        @Override
        public ArrayList<Device> children() {
            // The list and the Device objects in it come from native code on each call.
            return native_children(this.nativeRef);
        }

        private native ArrayList<Device> native_children(long nativeRef);

        @Override
        public boolean isVirtual() {
            return native_isVirtual(this.nativeRef);
        }

        private native boolean native_isVirtual(long nativeRef);

        @Override
        public void enableForcedUpdate() {
            native_enableForcedUpdate(this.nativeRef);
        }

        private native void native_enableForcedUpdate(long nativeRef);

        @Override
        public void connect() {
            // Each control call only forwards the handle; connection progress is reported by the
            // native side.
            native_connect(this.nativeRef);
        }

        private native void native_connect(long nativeRef);

        @Override
        public void disconnect() {
            native_disconnect(this.nativeRef);
        }

        private native void native_disconnect(long nativeRef);

        @Override
        public void setCallbacks(DeviceCallbacks callbacks) {
            // The Java callbacks object is passed by reference across JNI.
            native_setCallbacks(this.nativeRef, callbacks);
        }

        private native void native_setCallbacks(long nativeRef, DeviceCallbacks callbacks);

        @Override
        public void setName(String name) {
            native_setName(this.nativeRef, name);
        }

        private native void native_setName(long nativeRef, String name);

        private native void nativeDestroy(long nativeRef);
    }
}
