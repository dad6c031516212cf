/*
 * Flags that PanoramaTile holds in an EnumSet, so one tile can carry several at once.
 */
package nz.co.zenmeto.middleware;

public enum PanoramaFrameAttributes {
    IsCurrent,
    IsRecording,
    HasBeenRecorded,
    Top,
    Bottom,
    Left,
    Right,
}
