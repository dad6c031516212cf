package nz.co.zenmeto.middleware;

/**
 * Information for the UI how the camera presets were changed to fit the specifications of the devices.
 */
public enum PanoramaAdjustmentReasons {
    /**
     * Given horizontal span is too small.
     */
    HorizontalNarrowSpan
,
    /**
     * Given vertical span is too small.
     */
    VerticalNarrowSpan
,
    /**
     * Devices can only move to restricted horizontal values.
     */
    HorizontalDeviceLimitation
,
    /**
     * Devices can only move to restricted vertical values.
     */
    VerticalDeviceLimitation
,
    /**
     * Horizontal span would be wider than 360 degrees.
     */
    HorizontalOver360
,
    /**
     * Vertical span would be wider than 360 degrees.
     */
    VerticalOver360
,}
