/*
 * Event pairing a float value with an AxisObject; both are public mutable fields set by the
 * constructor.
 */
package nz.co.zenmeto.genie.event;

import nz.co.zenmeto.genie.object.axis.AxisObject;

public class AxisValueChangedEvent {
    public float currentValue;
    public AxisObject axisAdjustmentObject;

    public AxisValueChangedEvent(float currentValue, AxisObject axisAdjustmentObject) {
        this.currentValue = currentValue;
        this.axisAdjustmentObject = axisAdjustmentObject;
    }
}
