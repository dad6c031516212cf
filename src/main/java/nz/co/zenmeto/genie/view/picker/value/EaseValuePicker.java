/*
 * Sets up a single-value picker whose limits become whole numbers. The minimum is rounded up and
 * the maximum rounded down, so the range only ever shrinks. All other behaviour comes from
 * SingleValuePicker.
 */
package nz.co.zenmeto.genie.view.picker.value;

import android.content.Context;
import android.util.AttributeSet;

public class EaseValuePicker extends SingleValuePicker {
    public EaseValuePicker(final Context context) {
        super(context);
    }

    public EaseValuePicker(
            final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseValuePicker(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupWithParameters(
            final Object associatedObject,
            final double minimumValue,
            final double maximumValue,
            final double currentValue,
            final String parameterInfo) {
        this.associatedObject = associatedObject;
        // Bounds are rounded inward, for example 0.4 to 9.7 becomes 1 to 9. The current value is
        // kept as given, neither rounded nor clamped.
        this.maximumValue = Math.floor(maximumValue);
        this.minimumValue = Math.ceil(minimumValue);
        this.currentValue = currentValue;
        updateCurrentValueText();
        setParameterInfo(parameterInfo);
    }
}
