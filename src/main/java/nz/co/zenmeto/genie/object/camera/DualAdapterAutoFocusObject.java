/*
 * Wraps an autofocus mode constant for the camera settings list. Four known modes get fixed short
 * labels; any other mode falls back to the supplied display text, then to the number itself. Two
 * such objects are equal when their mode values are equal.
 */
package nz.co.zenmeto.genie.object.camera;

import android.hardware.camera2.CameraMetadata;
import android.text.TextUtils;

public class DualAdapterAutoFocusObject extends DualAdapterValueObject {

    public DualAdapterAutoFocusObject(int value) {
        super(value);
    }

    public DualAdapterAutoFocusObject(Type type, int value, String displayValue) {
        super(type, value, displayValue);

        this.value = value;
    }

    @Override
    public String getDisplayName() {
        // The stored value is unboxed to int, so it must hold an Integer.
        int value = (int) this.value;

        if (value == CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE) {
            return "CNT PIC";
        } else if (value == CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO) {
            return "CNT VID";
        } else if (value == CameraMetadata.CONTROL_AF_MODE_MACRO) {
            return "MACRO";
        } else if (value == CameraMetadata.CONTROL_AF_MODE_AUTO) {
            return "AUTO";
        }

        if (!TextUtils.isEmpty(displayValue)) {
            return displayValue;
        }
        return String.valueOf(this.value);
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof DualAdapterAutoFocusObject) {
            return value.equals(((DualAdapterAutoFocusObject) object).value);
        } else {
            return super.equals(object);
        }
    }
}
