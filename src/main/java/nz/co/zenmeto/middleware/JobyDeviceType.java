/*
 * Device kinds stored in the type field of JobyDeviceInfo.
 */
package nz.co.zenmeto.middleware;

public enum JobyDeviceType {
    JobySpin,
    JobySwing
}
