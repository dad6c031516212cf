package nz.co.zenmeto.middleware;

/**
 * Immutable set of limits on frame timing, move-shoot delay, recording length and play length. The
 * fields are final and package-visible, so only the constructor sets them.
 */
public final class DurationConstraints {
    /** Minimum frame rate allowed */
    final double _MinimumFrameRate;
    /** Maximum frame rate allowed */
    final double _MaximumFrameRate;
    /** Minimum time between frames */
    final double _MinimumFrameDuration;
    /** Maximum time between frames */
    final double _MaximumFrameDuration;
    /** Minimum number of frames that can be requested */
    final long _MinimumFrameCount;
    /** Minimum time allowed between move to position and shoot */
    final long _MinimumMoveShootDelay;
    /** Maximum time allowed between move to position and shoot */
    final long _MaximumMoveShootDelay;
    /** Minimum time allowed for the timeline of a recording */
    final long _MinimumRecordingDuration;
    /** Maximum time allowed for the timeline of a recording */
    final long _MaximumRecordingDuration;
    /** Minimum time allowed for each individual move */
    final long _MinimumPlayDuration;
    /** Maximum time allowed for each individual move */
    final long _MaximumPlayDuration;

    /**
     * Arguments match the fields one for one, in declaration order. They are stored as passed,
     * with no range check and no check that a minimum lies below its maximum. Frame rate and frame
     * duration limits are doubles; the counts, delays and durations are longs.
     */
    public DurationConstraints(
        double minimumFrameRate,
        double maximumFrameRate,
        double minimumFrameDuration,
        double maximumFrameDuration,
        long minimumFrameCount,
        long minimumMoveShootDelay,
        long maximumMoveShootDelay,
        long minimumRecordingDuration,
        long maximumRecordingDuration,
        long minimumPlayDuration,
        long maximumPlayDuration
    ) {
        this._MinimumFrameRate = minimumFrameRate;
        this._MaximumFrameRate = maximumFrameRate;
        this._MinimumFrameDuration = minimumFrameDuration;
        this._MaximumFrameDuration = maximumFrameDuration;
        this._MinimumFrameCount = minimumFrameCount;
        this._MinimumMoveShootDelay = minimumMoveShootDelay;
        this._MaximumMoveShootDelay = maximumMoveShootDelay;
        this._MinimumRecordingDuration = minimumRecordingDuration;
        this._MaximumRecordingDuration = maximumRecordingDuration;
        this._MinimumPlayDuration = minimumPlayDuration;
        this._MaximumPlayDuration = maximumPlayDuration;
    }

    public double getMaximumFrameDuration() {
        return _MaximumFrameDuration;
    }

    public double getMaximumFrameRate() {
        return _MaximumFrameRate;
    }

    public long getMaximumMoveShootDelay() {
        return _MaximumMoveShootDelay;
    }

    public long getMaximumPlayDuration() {
        return _MaximumPlayDuration;
    }

    public long getMaximumRecordingDuration() {
        return _MaximumRecordingDuration;
    }

    public long getMinimumFrameCount() {
        return _MinimumFrameCount;
    }

    public double getMinimumFrameDuration() {
        return _MinimumFrameDuration;
    }

    public double getMinimumFrameRate() {
        return _MinimumFrameRate;
    }

    public long getMinimumMoveShootDelay() {
        return _MinimumMoveShootDelay;
    }

    public long getMinimumPlayDuration() {
        return _MinimumPlayDuration;
    }

    public long getMinimumRecordingDuration() {
        return _MinimumRecordingDuration;
    }

    @Override
    public String toString() {
        // Text for logging, listing fields in declaration order under their underscored names.
        // Changing a field name changes this output.
        return "DurationConstraints{" +
                "_MinimumFrameRate=" + _MinimumFrameRate +
                ",_MaximumFrameRate=" + _MaximumFrameRate +
                ",_MinimumFrameDuration=" + _MinimumFrameDuration +
                ",_MaximumFrameDuration=" + _MaximumFrameDuration +
                ",_MinimumFrameCount=" + _MinimumFrameCount +
                ",_MinimumMoveShootDelay=" + _MinimumMoveShootDelay +
                ",_MaximumMoveShootDelay=" + _MaximumMoveShootDelay +
                ",_MinimumRecordingDuration=" + _MinimumRecordingDuration +
                ",_MaximumRecordingDuration=" + _MaximumRecordingDuration +
                ",_MinimumPlayDuration=" + _MinimumPlayDuration +
                ",_MaximumPlayDuration=" + _MaximumPlayDuration +
                "}";
    }
}
