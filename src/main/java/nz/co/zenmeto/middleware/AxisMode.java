/*
 * Two modes that Axis.setMode sets and Axis.mode() returns.
 */
package nz.co.zenmeto.middleware;

public enum AxisMode {
    Path,
    Live;
}
