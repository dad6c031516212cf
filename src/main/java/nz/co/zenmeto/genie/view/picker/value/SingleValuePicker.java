/*
 * Shows one numeric value that a rotary input steps up or down, keeping it between minimumValue
 * and maximumValue, and lets pickerListener reject each change. adjustSelectedField chooses a step
 * size. changeValue applies and clamps the step and asks the listener. updateCurrentValueText then
 * formats the value according to associatedObject and writes it into the value TextView. Callers
 * prepare the picker through setupForAxisAdjustment or setupWithParameters, which set bounds,
 * value and associated object before drawing. init must run before any text update, because it
 * looks up the TextView, loads both fonts and creates decimalFormat.
 */
package nz.co.zenmeto.genie.view.picker.value;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import timber.log.Timber;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.font.CustomTypefaceSpan;
import nz.co.zenmeto.genie.utils.text.TypefaceHelper;
import nz.co.zenmeto.genie.view.picker.Picker;

public class SingleValuePicker extends Picker {
    private TextView currentValueTextView;
    private List<String> discreteStringValues;
    /**
     * A null increment means adjustSelectedField steps by 1.0. An AxisObject's own adjustment
     * amount overrides it in either case.
     */
    private Float increment;
    private String unitsSuffix;
    /**
     * Affects only the displayed text, which shows the absolute value. currentValue keeps its
     * sign.
     */
    private boolean hideNegativeValues = false;
    private DecimalFormat decimalFormat;

    /**
     * Zero means no custom description, so setupForAxisAdjustment falls back to the axis's own
     * description.
     */
    private int customDescriptionResource;

    /**
     * When true, the units suffix is drawn with suffixFont and the suffix text style. When false,
     * it matches the value's font and style.
     */
    private boolean useUnitSubscript = true;
    private Typeface suffixFont;
    private Typeface valueFont;

    public SingleValuePicker(final Context context) {
        super(context);
    }

    public SingleValuePicker(
            final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleValuePicker(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The direction is flipped when isClockWise() is false, so the same physical turn can mean
     * increase or decrease. The result is clamped and then offered to the listener.
     */
    private void changeValue(
            boolean clockwise,
            final double changeValue) {
        final double originalValue = currentValue;

        if (!isClockWise()) {
            clockwise = !clockwise;
        }

        currentValue = clockwise ?
                currentValue + changeValue :
                currentValue - changeValue;

        // Ensure set value is within current range
        currentValue = Math.max(currentValue, minimumValue);
        // The minimum is applied first and the maximum second, so with minimum 0, maximum 10,
        // value 9.5 and step 1 clockwise, 10.5 becomes 10. If minimumValue ever exceeds
        // maximumValue, the result is maximumValue.
        currentValue = Math.min(currentValue, maximumValue);

        // The listener decides whether the new value is accepted. On rejection, the previous value
        // is restored and the listener is called again so it sees the value that is actually kept.
        final boolean changeSuccessful = pickerListener.onPickerValueChanged(this, associatedObject);
        if (!changeSuccessful) {
            currentValue = originalValue;
            pickerListener.onPickerValueChanged(this, associatedObject);
        }

        Timber.d("change value to %f succeeded: %b", currentValue, changeSuccessful);
    }

    private void setCurrentValueText(final String value) {
        final String formatVariable = "";
        currentValueTextView.setGravity(Gravity.CENTER);
        currentValueTextView.setIncludeFontPadding(false);

        final SpannableStringBuilder ssb = new SpannableStringBuilder();

        // Caption
        ssb.append(value);
        // The value's spans cover only its own characters, from index 0 to value.length().
        ssb.setSpan(
                new CustomTypefaceSpan(formatVariable, valueFont),
                0,
                value.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(
                new TextAppearanceSpan(getContext(), R.style.picker_value_text),
                0,
                value.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Suffix
        if (!TextUtils.isEmpty(unitsSuffix)) {
            ssb.append(formatVariable);
            // The start index is captured before the suffix is appended, so the suffix spans cover
            // just the suffix characters.
            final int start = ssb.length();
            ssb.append(unitsSuffix);

            ssb.setSpan(
                    new CustomTypefaceSpan(formatVariable, useUnitSubscript ? suffixFont : valueFont),
                    start,
                    ssb.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(
                    new TextAppearanceSpan(getContext(), useUnitSubscript ? R.style.picker_suffix_text : R.style.picker_value_text),
                    start,
                    ssb.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        currentValueTextView.setText(ssb);
    }

    @Override
    protected void adjustSelectedField(final boolean clockwise) {
        // The step defaults to 1.0 when no increment was set.
        double adjustmentAmount = (increment != null ? increment : 1.0);

        // For an axis, both the step and the units suffix are re-read from the axis on every turn,
        // so changes made to the axis take effect on the next adjustment.
        if (associatedObject instanceof AxisObject) {
            final AxisObject axis = (AxisObject) associatedObject;
            adjustmentAmount = axis.getAdjustmentAmount();
            unitsSuffix = axis.getUnit(false);
        }

        changeValue(clockwise, adjustmentAmount);
        // The text is refreshed after changeValue, so it shows whichever value survived the
        // listener's check.
        updateCurrentValueText();
    }

    @Override
    public double getCurrentValue() {
        return currentValue;
    }

    @Override
    public RecordingSession.Parameter getCurrentParameter() {
        return null;
    }

    @Override
    protected void init() {
        // The parent's setup runs first, before this view's TextView is looked up.
        super.init();

        valueFont = TypefaceHelper.getTypeFace(R.string.font_melbourne_light);
        suffixFont = TypefaceHelper.getTypeFace(R.string.font_melbourne_regular);

        // The layout must contain single_value_picker_current_value as a TextView, otherwise the
        // cast or the later setText calls fail.
        currentValueTextView = (TextView) findViewById(R.id.single_value_picker_current_value);
        currentValueTextView.setSelected(true);

        // The pattern "#.#" shows at most one decimal and drops a trailing zero, so 12.0 shows as
        // "12" and 3.14 as "3.1".
        decimalFormat = new DecimalFormat("#.#");
    }

    @Override
    public void setAssociatedObject(final Object associatedObject) {
        this.associatedObject = associatedObject;
    }

    /**
     * Neither clamped to the current range nor passed to the listener. The text updates at once.
     */
    public void setCurrentValue(final float currentValue) {
        this.currentValue = currentValue;
        updateCurrentValueText();
    }

    public void setCustomDescriptionResource(final int descriptionResource) {
        customDescriptionResource = descriptionResource;
    }

    public void setHideNegativeValues(final boolean hideNegativeValues) {
        this.hideNegativeValues = hideNegativeValues;
    }

    public void setIncrement(final float increment) {
        this.increment = increment;
    }

    @Override
    protected int getTitle() {
        return 0;
    }

    public void setStringArray(final List<String> stringArray) {
        discreteStringValues = stringArray;
    }

    /**
     * Arrays.asList returns a fixed-size list, so later code cannot add to or remove from it.
     */
    public void setStringArrayResource(final int stringArrayResourceId) {
        // Convert string array resource to list of strings.
        discreteStringValues = Arrays.asList(getResources().getStringArray(stringArrayResourceId));
    }

    public void setUnitText(final int stringResourceId) {
        currentUnitTextView.setText(stringResourceId);
    }

    /**
     * Configures the picker from an axis. Math.round rounds the axis constraints to the nearest
     * whole number, for example 2.5 becomes 3 and -0.5 becomes 0. The current value is stored
     * without clamping. Call setCustomDescriptionResource beforehand if a custom description is
     * wanted.
     */
    public void setupForAxisAdjustment(
            final double currentValue,
            final AxisObject axisObject) {
        // Set up for axis
        discreteStringValues = null;
        associatedObject = axisObject;
        minimumValue = Math.round(axisObject.getConstraintsMin());
        maximumValue = Math.round(axisObject.getConstraintsMax());

        if (customDescriptionResource != 0) {
            setParameterInfo(getResources().getString(customDescriptionResource));
        } else {
            setParameterInfo(axisObject.getDescription());
        }

        currentUnitTextView.setText(axisObject.getUnit(true));

        this.currentValue = currentValue;
        unitsSuffix = axisObject.getUnit(false);
        // The axis's subscript setting is copied in here, before updateCurrentValueText, so the
        // first render uses the right suffix styling.
        useUnitSubscript = axisObject.showUnitSubscriptInPicker();

        updateCurrentValueText();
    }

    /**
     * Runs the basic axis setup first, which clears the string list, and then rebuilds the list
     * from the given numbers. Each number is formatted through decimalFormat, so init must have
     * run; for example 0.25 becomes "0.2".
     */
    public void setupForAxisAdjustment(
            final double currentValue,
            final AxisObject axisObject,
            final List<Double> discreetValues) {
        // Set up for axis
        setupForAxisAdjustment(currentValue, axisObject);

        discreteStringValues = new ArrayList<String>();
        for (final Double discreetValue : discreetValues) {
            if (discreteStringValues != null) {
                discreteStringValues.add(decimalFormat.format(discreetValue));
            }
        }
    }

    /**
     * Bounds and value are stored exactly as given, without rounding or clamping.
     */
    public void setupWithParameters(
            final Object associatedObject,
            final double minimumValue,
            final double maximumValue,
            final double currentValue,
            final String parameterInfo) {
        this.associatedObject = associatedObject;
        this.maximumValue = maximumValue;
        this.minimumValue = minimumValue;
        this.currentValue = currentValue;
        updateCurrentValueText();
        setParameterInfo(parameterInfo);
    }

    /**
     * Formats the value by associatedObject. AxisObject is checked first. Recording parameters are
     * then matched by identity and given a suffix: degrees for panorama spans, "%" for overlap and
     * drive speed, "f" for frame values. Any other object gets the bare number. For example,
     * PANORAMA_OVERLAP at 12.5 shows "12.5%". With hideNegativeValues set, a horizontal span of
     * -30 shows "30°".
     */
    protected void updateCurrentValueText() {
        double valueToDisplay = currentValue;
        if(hideNegativeValues){
            valueToDisplay = Math.abs(valueToDisplay);
        }

        if (associatedObject instanceof AxisObject) {
            final AxisObject axisObject = (AxisObject) associatedObject;
            if (axisObject.supportsSpannedValueFormatting()) {
                // The axis's spannable result is set directly, bypassing setCurrentValueText, so
                // this picker's fonts and unitsSuffix are not applied on this path.
                currentValueTextView.setText(
                        axisObject.getSpannableStringValueFormatted(
                                (float) valueToDisplay,
                                false,
                                false));
            } else {
                final String formattedString = axisObject.getStringValueFormatted(
                        (float) valueToDisplay,
                        false,
                        false);
                // The plain axis string goes through setCurrentValueText, which appends
                // unitsSuffix when it is non-empty.
                setCurrentValueText(formattedString);
            }
        } else if (associatedObject == RecordingSession.Parameter.PANORAMA_VERTICAL_SPAN ||
                associatedObject == RecordingSession.Parameter.PANORAMA_HORIZONTAL_SPAN) {
            // Unit - degrees
            final String formattedString = decimalFormat.format(valueToDisplay);
            setCurrentValueText(formattedString + "\u00b0");
        } else if (associatedObject == RecordingSession.Parameter.PANORAMA_OVERLAP ||
                associatedObject == RecordingSession.Parameter.LIVE_DRIVE_SPEED) {
            // Unit - percentage
            final String formattedString = decimalFormat.format(valueToDisplay);
            setCurrentValueText(formattedString + "%");
        } else if (associatedObject == RecordingSession.Parameter.FRAME_COUNT ||
                associatedObject == RecordingSession.Parameter.CURRENT_FRAME ||
                associatedObject == RecordingSession.Parameter.KEY_FRAME) {
            // Unit - frames
            final String formattedString = decimalFormat.format(valueToDisplay);
            setCurrentValueText(formattedString + "f");
        } else {
            setCurrentValueText(decimalFormat.format(valueToDisplay));
        }
    }

    public void setUnitText(final String units) {
        // Writes into the inherited unit label rather than the value text, so it does not change
        // unitsSuffix.
        currentUnitTextView.setText(units);
    }
}
