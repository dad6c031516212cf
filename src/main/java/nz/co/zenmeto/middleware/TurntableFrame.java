package nz.co.zenmeto.middleware;

import java.util.EnumSet;

/**
 * Immutable turntable frame data.
 */
public final class TurntableFrame {
    /**
     * Creates a new instance.
     *
     * @param frame          The position of the frame.
     * @param attributes     The attributes of the frame.
     * @param startDegreesCw The clockwise start angle of the frame.
     * @param spanCw         The clockwise span of the frame.
     */
    public TurntableFrame(
            long frame,
            EnumSet<TurntableFrameAttributes> attributes,
            float startDegreesCw,
            float spanCw
    ) {
        _Frame = frame;
        // The EnumSet is kept and later returned as the same object, not a copy. Changing it after
        // construction changes what getAttributes() returns.
        _Attributes = attributes;
        _StartDegreesCw = startDegreesCw;
        _SpanCw = spanCw;
    }

    /**
     * Retrieves the attributes of the frame.
     */
    public EnumSet<TurntableFrameAttributes> getAttributes() {
        return _Attributes;
    }

    /**
     * Retrieves the position of this frame.
     */
    public long getFrame() {
        return _Frame;
    }

    /**
     * The fields are package-private, so code in this package can read them without the getters.
     */
    final long _Frame;
    final EnumSet<TurntableFrameAttributes> _Attributes;
    final float _StartDegreesCw;
    final float _SpanCw;

    public float getSpanCw() {
        return _SpanCw;
    }

    public float getStartDegreesCw() {
        return _StartDegreesCw;
    }


    @Override
    public String toString() {
        return "TurntableFrame{" +
                "_Frame=" + _Frame +
                ",_Attributes=" + _Attributes +
                ",_StartDegreesCw=" + _StartDegreesCw +
                ",_SpanCw=" + _SpanCw +
                "}";
    }
}
