/*
 * Eight flags that Axis.statuses() returns as an EnumSet, so several can hold together.
 */
package nz.co.zenmeto.middleware;

public enum AxisStatuses {
    OffCurve,
    GettingWarm,
    OverTemperature,
    OverLoaded,
    CurrentSpike,
    OverCurrentFatal,
    OutOfBounds,
    FellOver;
}
