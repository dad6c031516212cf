/*
 * Wraps a float setting value, labelled by its display text or by the number with two decimals;
 * closest picks the entry nearest a target, and equality compares wrapped values.
 */
package nz.co.zenmeto.genie.object.camera;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.List;

public class DualAdapterFloatValueObject extends DualAdapterValueObject {

    public DualAdapterFloatValueObject(float value) {
        super(value);
    }

    public DualAdapterFloatValueObject(AdapterItem.Type type, float value, String displayValue) {
        super(type, value, displayValue);

        this.value = value;
    }

    @Override
    public String getDisplayName() {
        if (!TextUtils.isEmpty(displayValue)) {
            return displayValue;
        }

        // "#.00" prints two decimals and drops a leading zero: 2.0 becomes "2.00" and 0.5 becomes
        // ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(this.value);
    }

    public static DualAdapterFloatValueObject closest(float num, List<DualAdapterFloatValueObject> items) {
        // Linear scan keeping the first item with the smallest absolute difference; for 1.2 among
        // 1.0 and 1.5 the differences are 0.2 and 0.3, so 1.0 wins. An empty list returns null.
        DualAdapterFloatValueObject closest = null;
        float diff = Float.MAX_VALUE;

        for (DualAdapterFloatValueObject item : items) {
            float curDiff = Math.abs((float) item.value - num);
            if (curDiff < diff) {
                diff = curDiff;
                closest = item;
            }
        }
        return closest;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof DualAdapterFloatValueObject) {
            return value.equals(((DualAdapterFloatValueObject) object).value);
        } else {
            return super.equals(object);
        }
    }
}
