/*
 * Event carrying one AxisObject in a public field whose name differs from the constructor
 * parameter.
 */
package nz.co.zenmeto.genie.event;

import nz.co.zenmeto.genie.object.axis.AxisObject;

public class AxisStateChangedEvent {
    public AxisObject axisAdjustmentObject;

    public AxisStateChangedEvent(AxisObject axisObject) {
        this.axisAdjustmentObject = axisObject;
    }
}
