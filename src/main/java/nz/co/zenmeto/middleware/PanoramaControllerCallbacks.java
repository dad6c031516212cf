/*
 * Implemented by the caller and passed to PanoramaController.create to receive tile changes and
 * area-adjustment reasons.
 */
package nz.co.zenmeto.middleware;

import java.util.EnumSet;

public abstract class PanoramaControllerCallbacks {
    public abstract void tileChanged(PanoramaTile adjustment);

    public abstract void areaAdjusted(EnumSet<PanoramaAdjustmentReasons> reasons);
}
