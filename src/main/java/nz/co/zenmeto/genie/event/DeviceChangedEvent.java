/*
 * Event naming a SyrpDevice and a Type, so one class covers axis, battery, connection, name,
 * version and orientation updates.
 */
package nz.co.zenmeto.genie.event;

import nz.co.zenmeto.genie.object.device.SyrpDevice;

public class DeviceChangedEvent {
    public SyrpDevice syrpDevice;
    public Type type;

    public DeviceChangedEvent(SyrpDevice syrpDevice, Type type) {
        this.syrpDevice = syrpDevice;
        this.type = type;
    }

    public enum Type {
        Axis,
        Battery,
        Connection,
        Name,
        Version,
        Orientation,
    }
}
