/*
 * Event wrapping a single ShutterMode value in a public field.
 */
package nz.co.zenmeto.genie.event;

import nz.co.zenmeto.middleware.ShutterMode;

public class ShutterModeChangedEvent {
    public ShutterMode shutterMode;

    public ShutterModeChangedEvent(ShutterMode shutterMode) {
        this.shutterMode = shutterMode;
    }
}
