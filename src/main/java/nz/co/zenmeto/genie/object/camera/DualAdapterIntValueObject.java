/*
 * Wraps an int setting value such as an ISO or EV step, labelled by its display text or the plain
 * number; closest finds the entry nearest a target and equality compares wrapped values.
 */
package nz.co.zenmeto.genie.object.camera;

import android.text.TextUtils;

import java.util.List;

public class DualAdapterIntValueObject extends DualAdapterValueObject {

    public DualAdapterIntValueObject(int value) {
        super(value);
    }

    public DualAdapterIntValueObject(AdapterItem.Type type, int value, String displayValue) {
        super(type, value, displayValue);

        this.value = value;
    }

    @Override
    public String getDisplayName() {
        if (!TextUtils.isEmpty(displayValue)) {
            return displayValue;
        }
        return String.valueOf(this.value);
    }

    public static DualAdapterIntValueObject closest(int num, List<DualAdapterIntValueObject> items) {
        // Differences are tracked as float; ties keep the earlier item, so 150 among 100 and 200
        // returns 100, and an empty list returns null.
        DualAdapterIntValueObject closest = null;
        float diff = Integer.MAX_VALUE;

        for (DualAdapterIntValueObject item : items) {
            float curDiff = Math.abs((int) item.value - num);
            if (curDiff < diff) {
                diff = curDiff;
                closest = item;
            }
        }
        return closest;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof DualAdapterIntValueObject) {
            return value.equals(((DualAdapterIntValueObject) object).value);
        } else {
            return super.equals(object);
        }
    }
}
