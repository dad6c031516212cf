package nz.co.zenmeto.middleware;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Created in native code for a LocalDevice through create(). Every method runs natively behind
 * CppProxy.
 */
public abstract class JobyConnectionController {
    /** Creates a connection controller for the given local device. */
    public static native JobyConnectionController create(LocalDevice localDevice);

    /** Get the list of currently known devices. */
    public abstract ArrayList<JobyDeviceInfo> availableDevices();

    /** Disconnect the device with the given id. */
    public abstract void disconnect(long deviceId);

    /** Connect the device with the given id. */
    public abstract void connect(long deviceId);

    /** Sets the custom name for the device with the given id. */
    public abstract void setName(long deviceId, String newName);

    /** Register the handler for device changes. */
    public abstract void setCallbacks(JobyConnectionControllerCallbacks callbacks);

    /** Releases the controller. */
    public abstract void discard();

    /** Wraps an instance owned by native code */
    private static final class CppProxy extends JobyConnectionController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * A zero handle is rejected so no native call receives it.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        @Override
        public ArrayList<JobyDeviceInfo> availableDevices() {
            // Returns whatever list the native side builds. Updates arrive through
            // JobyConnectionControllerCallbacks.availableDevicesChanged.
            return native_availableDevices(nativeRef);
        }

        @Override
        public void connect(long deviceId) {
            native_connect(nativeRef, deviceId);
        }

        public void destroy() {
            // getAndSet makes the native release happen once, even if destroy() and finalize both
            // run.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        public void discard() {
            // discard() does not set the destroyed flag. The native handle is still released later
            // by destroy() or finalize.
            native_discard(nativeRef);
        }

        @Override
        public void disconnect(long deviceId) {
            native_disconnect(nativeRef, deviceId);
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void setCallbacks(JobyConnectionControllerCallbacks callbacks) {
            // Replaces the handler in native code; the callbacks object is passed over as it is.
            native_setCallbacks(nativeRef, callbacks);
        }

        @Override
        public void setName(long deviceId, String newName) {
            native_setName(nativeRef, deviceId, newName);
        }

        private native void nativeDestroy(long nativeRef);

        private native ArrayList<JobyDeviceInfo> native_availableDevices(long nativeRef);

        private native void native_connect(long nativeRef, long deviceId);

        private native void native_discard(long nativeRef);

        private native void native_disconnect(long nativeRef, long deviceId);

        private native void native_setCallbacks(long nativeRef, JobyConnectionControllerCallbacks callbacks);

        private native void native_setName(long nativeRef, long deviceId, String newName);
    }
}
