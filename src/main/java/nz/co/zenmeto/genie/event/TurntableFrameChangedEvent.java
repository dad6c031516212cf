/*
 * Event wrapping one TurntableFrame in a public mutable field.
 */
package nz.co.zenmeto.genie.event;

import nz.co.zenmeto.middleware.TurntableFrame;

public class TurntableFrameChangedEvent {
    public TurntableFrame frame;

    public TurntableFrameChangedEvent(TurntableFrame frame) {
        this.frame = frame;
    }
}
