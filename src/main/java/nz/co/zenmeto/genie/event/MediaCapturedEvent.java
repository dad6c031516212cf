/*
 * Event without fields; only its type reaches the subscriber.
 */
package nz.co.zenmeto.genie.event;

public class MediaCapturedEvent {
    public MediaCapturedEvent() {
    }
}
