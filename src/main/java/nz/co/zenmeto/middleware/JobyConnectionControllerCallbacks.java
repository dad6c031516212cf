package nz.co.zenmeto.middleware;

import java.util.ArrayList;

/** Callback interface for changes to the known devices */
public abstract class JobyConnectionControllerCallbacks {
    /** Called with the current list of available devices. */
    public abstract void availableDevicesChanged(ArrayList<JobyDeviceInfo> devices);

    /** Called when a single device has changed. */
    public abstract void deviceChanged(JobyDeviceInfo device);
}
