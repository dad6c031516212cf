/*
 * Event holding the EnumSet of PanoramaAdjustmentReasons given to its constructor, stored by
 * reference rather than copied.
 */
package nz.co.zenmeto.genie.event;

import java.util.EnumSet;

import nz.co.zenmeto.middleware.PanoramaAdjustmentReasons;

public class AreaAdjustedEvent {
    public EnumSet<PanoramaAdjustmentReasons> reasons;

    public AreaAdjustedEvent(EnumSet<PanoramaAdjustmentReasons> reasons) {
        this.reasons = reasons;
    }
}
