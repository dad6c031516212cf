/*
 * Event with no data, so subscribers react purely to its type.
 */
package nz.co.zenmeto.genie.event;

public class AxesChangedEvent {
    public AxesChangedEvent() {
    }
}
