package nz.co.zenmeto.middleware;

/**
 * A frame can carry several of these at once, since TurntableFrame holds them in an EnumSet.
 */
public enum TurntableFrameAttributes {
    /**
     * Represents the current frame.
     */
    IsCurrent,

    /**
     * Represents the frame being recorded.
     */
    IsRecording,

    /**
     * Represents a frame which has already been recorded.
     */
    HasBeenRecorded
}
