/*
 * Payload-free event whose class is the whole signal to subscribers.
 */
package nz.co.zenmeto.genie.event;

public class MediaUpdatedEvent {
    public MediaUpdatedEvent() {
    }
}
