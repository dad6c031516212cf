/*
 * Shutter setting read and written through RecordingGroup's shutterMode and setShutterMode.
 */
package nz.co.zenmeto.middleware;

public enum ShutterMode {
    Automatic,
    Manual,
    Video
}
