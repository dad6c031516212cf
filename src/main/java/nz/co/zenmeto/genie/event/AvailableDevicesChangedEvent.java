/*
 * Field-less event; posting it carries no payload beyond its class.
 */
package nz.co.zenmeto.genie.event;

public class AvailableDevicesChangedEvent {
    public AvailableDevicesChangedEvent() {
    }
}
