/*
 * Event holding nothing; its class alone is the message to subscribers.
 */
package nz.co.zenmeto.genie.event;

public class ConstraintsChangedEvent {
    public ConstraintsChangedEvent() {
    }
}
