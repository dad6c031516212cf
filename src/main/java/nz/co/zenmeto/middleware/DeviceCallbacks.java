/*
 * Listener a Java subclass implements to hear about a Device: general changed and destroyed
 * notices, one method per property with its new value, matching Device's getters, and axis add and
 * remove events.
 */
package nz.co.zenmeto.middleware;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public abstract class DeviceCallbacks {

    public abstract void changed();

    public abstract void destroyed();

    public abstract void nameChanged(String name);

    public abstract void typeChanged(DeviceType type, String type_name);

    public abstract void stateChanged(DeviceState state);

    public abstract void recordingModeChanged(RecordingMode recording_mode);

    public abstract void connectionStatusChanged(DeviceConnectionStatus connection_status);

    public abstract void batteryChanged(BatteryInfo battery);

    public abstract void versionChanged(DeviceVersion version);

    /**
     * Signals a change to the axis list with no argument; axisAdded and axisRemoved report single
     * axes.
     */
    public abstract void axesChanged();

    public abstract void axisAdded(Axis axis);

    public abstract void axisRemoved(Axis axis);

    public abstract void orientationChanged(Orientation orientation);

    public abstract void parentChanged(Device device);

    public abstract void childrenChanged(ArrayList<Device> devices);
}
