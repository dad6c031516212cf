/*
 * Holds one immutable keyframe: a frame as long, a float value, and ease-in and ease-out as longs,
 * all set once in the constructor and read through getters.
 */
package nz.co.zenmeto.middleware;

public final class KeyFrame {
    final long _Frame;
    final float _Value;
    final long _EaseIn;
    final long _EaseOut;

    public KeyFrame(
            long Frame
,            float Value
,            long EaseIn
,            long EaseOut
    ) {
        this._Frame = Frame;
        this._Value = Value;
        this._EaseIn = EaseIn;
        this._EaseOut = EaseOut;
    }

    public long getFrame() {
        return this._Frame;
    }

    public float getValue() {
        return this._Value;
    }

    public long getEaseIn() {
        return this._EaseIn;
    }

    public long getEaseOut() {
        return this._EaseOut;
    }

    /**
     * equals and hashCode are not overridden, so two KeyFrames with equal fields are still
     * distinct objects.
     */
    @Override
    public String toString() {
        return "KeyFrame{" +
                "_Frame=" + _Frame +
                ",_Value=" + _Value +
                ",_EaseIn=" + _EaseIn +
                ",_EaseOut=" + _EaseOut +
        "}";
    }
}
