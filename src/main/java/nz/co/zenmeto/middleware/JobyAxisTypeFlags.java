/*
 * Axis kinds that availableAxes returns as an EnumSet.
 */
package nz.co.zenmeto.middleware;

public enum JobyAxisTypeFlags {
    Pan,
    Tilt,
    Track
}
