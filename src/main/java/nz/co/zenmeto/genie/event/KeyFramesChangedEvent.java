/*
 * Event pairing a list of AxisEntry items with an AxisObject; the list is kept by reference, so
 * later edits to it reach subscribers.
 */
package nz.co.zenmeto.genie.event;

import java.util.List;

import nz.co.zenmeto.genie.object.axis.AxisEntry;
import nz.co.zenmeto.genie.object.axis.AxisObject;

public class KeyFramesChangedEvent {
    public List<AxisEntry> newEntries;
    public AxisObject axisObject;

    public KeyFramesChangedEvent(List<AxisEntry> newEntries, AxisObject axisObject) {
        this.newEntries = newEntries;
        this.axisObject = axisObject;
    }
}
