package nz.co.zenmeto.middleware;

/**
 * Used by the editor UI to determine what kind of editor to show based on the current mode.
 */
public enum UiEditorType {
    /**
     * The editor type hasn't been determined yet.
     */
    None,
    /**
     * Video Key Frame Mode
     */
    KeyFrameVideo,
    /**
     * Timelapse Key Frame Mode
     */
    KeyFrameTimelapse,
    /**
     * Stop Motion Key Frame Mode
     */
    KeyFrameStopMotion,
    /**
     * Simple Timelapse Mode
     */
    SimpleTimelapse,
    /**
     * Simple Video Mode
     */
    SimpleVideo,
    /**
     * Panorama Mode
     */
    Panorama,
    /**
     * Turntable Mode
     */
    Turntable,
    /**
     * Live Drive Mode
     */
    LiveDrive
}
