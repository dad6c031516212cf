/*
 * Event carrying one AxisObject; unlike the other events here, its field is private and read only
 * through getAxis.
 */
package nz.co.zenmeto.genie.event;

import nz.co.zenmeto.genie.object.axis.AxisObject;

public class CurrentSpikeClearedEvent {
    private AxisObject axis;

    public CurrentSpikeClearedEvent(final AxisObject axis) {
        this.axis = axis;
    }

    public AxisObject getAxis() {
        return axis;
    }
}
