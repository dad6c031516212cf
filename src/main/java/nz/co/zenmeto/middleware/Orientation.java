package nz.co.zenmeto.middleware;

/**
 * Orientation of the camera.
 */
public enum Orientation {
    Horizontal
,
    Vertical
,}
