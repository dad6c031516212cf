/*
 * Base wrapper for one choosable setting value, holding the raw value and an optional label. The
 * label wins when non-empty, else the value's string form is shown; two wrappers are equal when
 * their raw values are equal.
 */
package nz.co.zenmeto.genie.object.camera;

import android.text.TextUtils;

public class DualAdapterValueObject extends AdapterItem {

    public String displayValue;

    public DualAdapterValueObject(Object value) {
        this.value = value;
    }

    public DualAdapterValueObject(Object value, String displayValue) {
        this.value = value;
        this.displayValue = displayValue;
    }

    public DualAdapterValueObject(Type type, Object value, String displayValue) {
        this.type = type;
        this.value = value;
        this.displayValue = displayValue;
    }

    @Override
    public Type getType() {
        return null;
    }

    @Override
    public String getDisplayName() {
        if (!TextUtils.isEmpty(displayValue)) {
            return displayValue;
        }
        return String.valueOf(this.value);
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof DualAdapterValueObject) {
            // Comparison uses the raw value's own equals, so an Integer 1 and a Float 1.0 are not
            // equal.
            return value.equals(((DualAdapterValueObject) object).value);
        } else {
            return super.equals(object);
        }
    }
}
