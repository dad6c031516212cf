/*
 * Event carrying no data; subscribers respond to its type alone.
 */
package nz.co.zenmeto.genie.event;

public class RecordingParameterChangedEvent {
    public RecordingParameterChangedEvent() {
    }
}
