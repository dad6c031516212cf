/*
 * Two camera orientations, landscape and portrait, used by CameraSettings.
 */
package nz.co.zenmeto.middleware;

@SuppressWarnings("ALL")
public enum CameraOrientation {
    Landscape,
    Portrait;
}
