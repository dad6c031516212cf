/*
 * A value holding one panorama tile's frame number, row, column and attribute flags.
 * PanoramaController.tileAt and tileForFrame return it, and tileChanged callbacks receive it.
 */
package nz.co.zenmeto.middleware;

import java.util.EnumSet;

public final class PanoramaTile {
    
    /*package*/ final long _Frame;

    /*package*/ final long _Row;

    /*package*/ final long _Column;

    /*package*/ final EnumSet<PanoramaFrameAttributes> _Attributes;

    public PanoramaTile(long Frame,
                           long Row,
                           long Column,
                           EnumSet<PanoramaFrameAttributes> Attributes) {
        this._Frame = Frame;
        this._Row = Row;
        this._Column = Column;
        // The set is stored without copying, and getAttributes returns that same object, so later
        // changes to the EnumSet by whoever holds it show through this tile.
        this._Attributes = Attributes;
    }

    public long getFrame() {
        return _Frame;
    }

    public long getRow() {
        return _Row;
    }

    public long getColumn() {
        return _Column;
    }

    public EnumSet<PanoramaFrameAttributes> getAttributes() {
        return _Attributes;
    }

    @Override
    public String toString() {
        return "PanoramaTile{" +
                "_Frame=" + this._Frame +
                ",_Row=" + this._Row +
                ",_Column=" + this._Column +
                ",_Attributes=" + this._Attributes +
                "}";
    }
}
