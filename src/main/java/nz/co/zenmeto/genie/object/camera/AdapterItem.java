/*
 * Base type for one entry in the camera settings adapters: a setting kind from Type, the raw value
 * it wraps, and flags for selection and activity, with subclasses supplying the kind and label
 * text.
 */
package nz.co.zenmeto.genie.object.camera;

public abstract class AdapterItem {
    public enum Type {
        CONTROL_MODE,
        ISO,
        APERTURE,
        EXPOSURE_TIME,
        EXPOSURE_COMPENSATION,
        FOCUS_MODE_MANUAL,
        FOCUS_MODE_AUTO,
        ZOOM_ADJUSTMENT,
        WHITE_BAL,
        PHOTO_RESOLUTION,
        ZEBRA_DISPLAY,
        PEAK_DISPLAY,
        HISTOGRAM_DISPLAY,
        GRID_DISPLAY,
        VIDEO_RESOLUTION,
        AUDIO_MODE_ENABLED,
        IMAGE_FORMAT,
        AUDIO_MODE_DISABLED
    }

    public Type type;

    // The underlying value that this holds
    public Object value;

    public boolean isSelected;
    public boolean isActive;

    public abstract Type getType();

    public abstract String getDisplayName();
}
