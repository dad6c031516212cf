/*
 * Three axis categories that Axis.axisClass() returns, including a None value.
 */
package nz.co.zenmeto.middleware;

public enum AxisClass {
    None,
    Movement,
    Camera;
}
