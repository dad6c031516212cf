/*
 * Four orders that a controller can report, set or compute from two points.
 */
package nz.co.zenmeto.middleware;

public enum PanoramaRecordingOrder {
    RowPriorityTopLeft,
    RowPriorityTopRight,
    RowPriorityBottomLeft,
    RowPriorityBottomRight,
}
