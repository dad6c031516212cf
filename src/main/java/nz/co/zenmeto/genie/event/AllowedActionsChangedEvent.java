/*
 * Empty event with no fields; subscribers can act only on its type.
 */
package nz.co.zenmeto.genie.event;

public class AllowedActionsChangedEvent {
    public AllowedActionsChangedEvent() {
    }
}
