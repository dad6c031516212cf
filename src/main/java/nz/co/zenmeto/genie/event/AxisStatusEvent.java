/*
 * Event wrapping an EnumSet of AxisStatuses, kept by reference in a public mutable field.
 */
package nz.co.zenmeto.genie.event;

import java.util.EnumSet;

import nz.co.zenmeto.middleware.AxisStatuses;

public class AxisStatusEvent {
    public EnumSet<AxisStatuses> statuses;

    public AxisStatusEvent(EnumSet<AxisStatuses> statuses) {
        this.statuses = statuses;
    }
}
