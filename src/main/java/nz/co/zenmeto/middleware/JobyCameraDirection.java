/*
 * Camera facing, passed to setCameraDirection.
 */
package nz.co.zenmeto.middleware;

public enum JobyCameraDirection {
    Rear,
    Front
}
