/*
 * Holds an immutable recording snapshot: a progress ratio, play and recording durations, and a
 * RecordingMode. JobyRecordingController.recordingInfo returns it, and recordingInfoChanged
 * delivers it. All fields are final, so a changed state arrives as a new object.
 */
package nz.co.zenmeto.middleware;

public final class JobyRecordingInfo {
    /**
     * A float set without a range check; the constructor accepts any value, including NaN.
     */
    final float _ProgressRatio;
    final long _PlayDuration;
    final long _RecordingDuration;
    final RecordingMode _RecMode;

    public JobyRecordingInfo(
        float progressRatio,
        long playDuration,
        long recordingDuration,
        RecordingMode recMode
    ) {
        this._ProgressRatio = progressRatio;
        this._PlayDuration = playDuration;
        this._RecordingDuration = recordingDuration;
        this._RecMode = recMode;
    }

    public long getPlayDuration() {
        return _PlayDuration;
    }

    public float getProgressRatio() {
        return _ProgressRatio;
    }

    public RecordingMode getRecMode() {
        return _RecMode;
    }

    public long getRecordingDuration() {
        return _RecordingDuration;
    }

    @Override
    public String toString() {
        // For example, 0.5, 1000, 2000 and mode M print
        // JobyRecordingInfo{_ProgressRatio=0.5,_PlayDuration=1000,_RecordingDuration=2000,_RecMode=M}.
        return "JobyRecordingInfo{" +
                "_ProgressRatio=" + _ProgressRatio +
                ",_PlayDuration=" + _PlayDuration +
                ",_RecordingDuration=" + _RecordingDuration +
                ",_RecMode=" + _RecMode +
                '}';
    }
}
