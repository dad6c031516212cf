/*
 * Models a linear tracking axis whose real values are treated as millimetres. Metric display
 * divides by 1000 and shows metres with up to two decimals; imperial display converts to whole
 * inches with INCHES_IN_MM and splits them into feet and inches. The unit system is read from
 * SyrpPreferences on each call, while unit strings and the two typefaces are loaded once in the
 * constructor. getSpannableStringValueFormatted, offered when supportsSpannedValueFormatting
 * reports imperial units, styles numbers and suffixes with different fonts. The adjustment step
 * and the variable axis increment grow with distance.
 */
package nz.co.zenmeto.genie.object.axis;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.preference.SyrpPreferences;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.font.CustomTypefaceSpan;
import nz.co.zenmeto.genie.utils.text.TypefaceHelper;
import nz.co.zenmeto.middleware.Axis;

public class TrackingAxis extends VariableAxis {
    /**
     * The pattern "##.##" prints at most two decimals and drops trailing zeros, so 1234 mm gives
     * "1.23" and 1500 gives "1.5".
     */
    private DecimalFormat metreDecimalFormat;
    private Typeface distanceFont;
    private Typeface unitFont;
    private String metreShort;
    private String cm;

    public TrackingAxis(RecordingSession recordingSession, Axis axis, SyrpDevice device) {
        super(recordingSession, axis, device);

        allowInfiniteYAxisMax = true;
        allowInfiniteYAxisMin = true;

        metreShort = getString(R.string.metre_short);
        cm = getString(R.string.cm);

        metreDecimalFormat = new DecimalFormat("##.##");

        valueFormatter = (value, axisGraphSideItem) -> {
            // The preference is checked on every call, so switching units changes labels without
            // rebuilding the axis.
            boolean usingMetricUnits = SyrpPreferences.getInstance().isUsingMetricUnits();

            double scaledValue = scaleToRealValue(value);
            if (usingMetricUnits) {
                // Metric labels carry no plus sign and end in the short metre string, so 2500 mm
                // gives "2.5" followed by that suffix.
                return (metreDecimalFormat.format(scaledValue / 1000D) + metreShort);
            } else {
                StringBuilder stringBuilder = new StringBuilder();

                // INCHES_IN_MM is inches per millimetre. The magnitude is used here and the minus
                // sign is added at the end. For example, -1000 rounds to 39 inches, which is 3
                // feet and 3 inches.
                int inches = Math.abs((int) Math.round(scaledValue * Constants.INCHES_IN_MM));
                int feet = inches / 12;
                boolean hasFeet = feet > 0;
                inches = inches % 12;

                if (hasFeet) {
                    stringBuilder.append(String.valueOf(feet));
                    if (feet > 0) {
                        stringBuilder.append(getString(R.string.ft));
                    }
                }

                // The inch part is written when inches remain or when nothing has been written
                // yet. In the second case the whole rounded value is printed with no inch suffix,
                // so a value that rounds to 0 inches gives "0".
                if (inches > 0 || stringBuilder.length() == 0) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(" ");
                    }

                    stringBuilder.append(String.valueOf((inches > 0 ? inches : (int) Math.round(scaledValue * Constants.INCHES_IN_MM))));

                    if (inches > 0) {
                        stringBuilder.append(getString(R.string.inch_short));
                    }
                }

                if (scaledValue < 0) stringBuilder.insert(0, "-");
                return stringBuilder.toString();
            }
        };

        distanceFont = TypefaceHelper.getTypeFace(R.string.font_melbourne_light);
        unitFont = TypefaceHelper.getTypeFace(R.string.font_melbourne_regular);
    }

    /**
     * Returns the distance between the first and last entries in real units, ignoring direction,
     * and 0 when either entry is missing; a track from 200 to -800 gives 1000.
     */
    private float getTotalDistance() {
        if (getFirstEntry() == null || getLastEntry() == null) {
            return 0;
        } else {
            float scaledValueFirstEntry = scaleToRealValue(getFirstEntry().getY());
            float scaledValueLastEntry = scaleToRealValue(getLastEntry().getY());
            return Math.abs(scaledValueLastEntry - scaledValueFirstEntry);
        }
    }

    @Override
    public String getUnit(boolean fullLength) {
        // Only the short metric form gets the metre suffix; full-length requests and imperial
        // units get the generic distance label.
        boolean usingMetricUnits = SyrpPreferences.getInstance().isUsingMetricUnits();
        if (usingMetricUnits && !fullLength) {
            return metreShort;
        } else {
            return getString(R.string.distance);
        }
    }

    @Override
    public float getAdjustmentAmount() {
        boolean usingMetricUnits = SyrpPreferences.getInstance().isUsingMetricUnits();
        float existingTotalDistance = getTotalDistance();

        if (usingMetricUnits) {
            // The step is 100 once the recorded span reaches 1000 real units and 10 below that.
            if (existingTotalDistance >= 1000) {
                return 100;
            } else {
                return 10;
            }
        } else {
            // This is 1 inch
            return Constants.MM_IN_INCH;
        }
    }

    @Override
    public float getDefaultAxisMin() {
        return -getDefaultMaxIncrement();
    }

    @Override
    public float getDefaultAxisMax() {
        return getDefaultMaxIncrement();
    }

    @Override
    protected float getDefaultEndKeyFrameValue() {
        return 600;
    }

    @Override
    protected float getDefaultStartKeyFrameValue() {
        return 0;
    }

    @Override
    public float getChartValueFormatted(Entry entry) {
        return scaleToRealValue(entry.getY());
    }

    @Override
    public String getStringValueFormatted(Entry entry, boolean includeSign, boolean displayUnit) {
        return getValueFormatted(getChartValueFormatted(entry), includeSign, displayUnit);
    }

    @Override
    public float[] getEntriesForAxisLabels() {
        float axisIncrement = getIncrementForLabel(getDefaultIncrement());
        List<Float> entries = new ArrayList<>();

        float axisMin = getAxisMin();
        float axisMax = getAxisMax();
        // The remainder keeps the sign of axisMin, so a negative minimum moves up to the next
        // multiple: -1200 with a label increment of 500 gives a remainder of -200 and labels from
        // -1000.
        float remainder = axisMin % axisIncrement;
        if (remainder != 0) {
            axisMin += Math.abs(remainder);
        }
        // axisMax itself is excluded, and an increment that is not positive would never end this
        // loop.
        for (float value = axisMin; value < axisMax; value += axisIncrement) {
            entries.add(scaleToChartValue(value));
        }

        float[] entriesArray = new float[entries.size()];

        int i = 0;
        for (Float entry : entries) {
            entriesArray[i++] = entry != null ? entry : 0;
        }
        return entriesArray;
    }

    @Override
    public float getVariableAxisIncrement() {
        float axisMax = getAxisMax();

        // Steps of 2500 are used once axisMax reaches 10000 real units; below that the step is
        // 1000.
        if (axisMax >= 10000) {
            return 2500;
        } else {
            return 1000;
        }
    }

    @Override
    public boolean supportsSpannedValueFormatting() {
        // True only in imperial units, where the spannable feet and inches form is used.
        return !SyrpPreferences.getInstance().isUsingMetricUnits();
    }

    @Override
    public SpannableStringBuilder getSpannableStringValueFormatted(float value, boolean includeSign, boolean displayUnit) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        int startIndex = stringBuilder.length();

        boolean usingMetricUnits = SyrpPreferences.getInstance().isUsingMetricUnits();

        if (usingMetricUnits) {
            // The metric branch appends only the number, with no metre suffix and no sign.
            stringBuilder.append(metreDecimalFormat.format(value / 1000D));
            appendDistanceStyleSpan(stringBuilder, startIndex, stringBuilder.length());
        } else {
            // No sign is handled here. -1000 rounds to -39 inches, feet is then not positive and
            // -39 % 12 is -3, so the whole -39 is printed, followed by the inch suffix.
            int inches = (int) Math.round(value * Constants.INCHES_IN_MM);
            int feet = inches / 12;
            boolean hasFeet = feet > 0;
            inches = inches % 12;

            if (hasFeet) {
                stringBuilder.append(String.valueOf(feet));
                appendDistanceStyleSpan(stringBuilder, startIndex, stringBuilder.length());
                startIndex = stringBuilder.length();
                stringBuilder.append(getString(R.string.ft));
                appendUnitStyleSpan(stringBuilder, startIndex, stringBuilder.length());
            }

            if (inches > 0 || stringBuilder.length() == 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(" ");
                }

                startIndex = stringBuilder.length();
                stringBuilder.append(String.valueOf((inches > 0 ? inches : (int) Math.round(value * Constants.INCHES_IN_MM))));
                appendDistanceStyleSpan(stringBuilder, startIndex, stringBuilder.length());

                startIndex = stringBuilder.length();
                // Unlike the plain string path, the inch suffix is appended here even when the
                // count is 0.
                stringBuilder.append(getString(R.string.inch_short));
                appendUnitStyleSpan(stringBuilder, startIndex, stringBuilder.length());
            }
        }

        return stringBuilder;
    }

    /**
     * Puts two spans over the same range, the light typeface and the picker value text appearance;
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from taking on this style.
     */
    private void appendDistanceStyleSpan(SpannableStringBuilder stringBuilder, int startIndex, int endIndex) {
        stringBuilder.setSpan(new CustomTypefaceSpan("", distanceFont), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new TextAppearanceSpan(getContext(), R.style.picker_value_text), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Follows the distance span pattern but uses the regular typeface and the picker suffix
     * appearance, for the ft and inch strings.
     */
    private void appendUnitStyleSpan(SpannableStringBuilder stringBuilder, int startIndex, int endIndex) {
        stringBuilder.setSpan(new CustomTypefaceSpan("", unitFont), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new TextAppearanceSpan(getContext(), R.style.picker_suffix_text), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public DecimalFormat getDecimalFormatter() {
        return metreDecimalFormat;
    }

    private Context getContext() {
        // Supplies the application instance as the Context that TextAppearanceSpan needs.
        return SyrpApplication.getInstance();
    }

    @Override
    public String getStringValueFormatted(float value, boolean includeSign, boolean displayUnit) {
        return getValueFormatted(value, includeSign, displayUnit);
    }

    private String getValueFormatted(double value, boolean includeSign, boolean displayUnit) {
        StringBuilder stringBuilder = new StringBuilder();

        boolean usingMetricUnits = SyrpPreferences.getInstance().isUsingMetricUnits();
        // A plus comes first only when includeSign is set and the value is positive; negatives get
        // their minus from the number itself.
        stringBuilder.append((includeSign ? value > 0 ? "+" : "" : ""));

        if (usingMetricUnits) {
            stringBuilder.append(metreDecimalFormat.format(value / 1000D));
            if (displayUnit) {
                // displayUnit affects only this metric suffix; the imperial branch writes ft and
                // inch strings whatever displayUnit is.
                stringBuilder.append(metreShort);
            }
        } else {
            // For 1000 with includeSign this yields "+3", the ft string, a space, "3" and the inch
            // string.
            int inches = (int) Math.round(value * Constants.INCHES_IN_MM);
            int feet = inches / 12;
            boolean hasFeet = feet > 0;
            inches = inches % 12;

            if (hasFeet) {
                stringBuilder.append(String.valueOf(feet));
                stringBuilder.append(getString(R.string.ft));
            }

            if (inches > 0 || stringBuilder.length() == 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(" ");
                }

                stringBuilder.append(String.valueOf((inches > 0 ? inches : (int) Math.round(value * Constants.INCHES_IN_MM))));
                stringBuilder.append(getString(R.string.inch_short));
            }
        }

        return stringBuilder.toString();
    }

    @Override
    public int getNameResource() {
        return R.string.axis_name_linear;
    }

    @Override
    public int getShortNameResource() {
        return R.string.axis_name_linear_short;
    }

    @Override
    public int getDescriptionResource() {
        return R.string.tracking_axis_description;
    }

    @Override
    protected float getDefaultIncrement() {
        // The label step in real units is 500 in metric units and 304.8 otherwise, and it is
        // passed through getIncrementForLabel.
        return SyrpPreferences.getInstance().isUsingMetricUnits() ? 500f : 304.8f;
    }
}
