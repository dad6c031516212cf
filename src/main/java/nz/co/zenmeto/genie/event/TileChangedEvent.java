/*
 * Event wrapping one PanoramaTile in a public field.
 */
package nz.co.zenmeto.genie.event;

import nz.co.zenmeto.middleware.PanoramaTile;

public class TileChangedEvent {
    public PanoramaTile tile;

    public TileChangedEvent(PanoramaTile tile) {
        this.tile = tile;
    }
}
