/*
 * Empty event; subscribers get no data beyond its type.
 */
package nz.co.zenmeto.genie.event;

public class FirmwareUpdateProgressEvent {
    public FirmwareUpdateProgressEvent() {
    }
}
