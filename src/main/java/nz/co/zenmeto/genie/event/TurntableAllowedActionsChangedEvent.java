/*
 * Event with no fields, so only its type matters to subscribers.
 */
package nz.co.zenmeto.genie.event;

public class TurntableAllowedActionsChangedEvent {
    public TurntableAllowedActionsChangedEvent() {
    }
}
