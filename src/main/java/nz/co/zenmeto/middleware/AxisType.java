/*
 * Eleven axis kinds that Axis.type() returns, with Unknown listed first.
 */
package nz.co.zenmeto.middleware;

public enum AxisType {
    Unknown,
    Pan,
    Tilt,
    Track,
    FocalLength,
    Aperture,
    Iso,
    ShutterSpeed,
    ShutterSignal,
    WhiteBalance,
    Focus;
}
