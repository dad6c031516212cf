/*
 * Event carrying a single float angle in a public field.
 */
package nz.co.zenmeto.genie.event;

public class CurrentPostionChangedEvent {
    public float angle;

    public CurrentPostionChangedEvent(float angle) {
        this.angle = angle;
    }
}
