/*
 * Event that carries one SyrpDevice in a public field for subscribers.
 */
package nz.co.zenmeto.genie.event;

import nz.co.zenmeto.genie.object.device.SyrpDevice;

public class FirmwareStateChangedEvent {
    public SyrpDevice syrpDevice;

    public FirmwareStateChangedEvent(SyrpDevice syrpDevice) {
        this.syrpDevice = syrpDevice;
    }
}
