/*
 * Models a panning axis measured in degrees whose default range is plus or minus
 * getDefaultMaxIncrement, with both infinite y-axis flags set. Values are rounded to whole
 * degrees. The value formatter and both string overloads go through the private getValueFormatted,
 * and chart values are converted with scaleToRealValue first. getEntriesForAxisLabels walks the
 * real range in steps derived from the 45 degree default increment and maps each step back with
 * scaleToChartValue.
 */
package nz.co.zenmeto.genie.object.axis;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.Axis;

public class PanningAxis extends VariableAxis {
    public PanningAxis(RecordingSession recordingSession, Axis axis, SyrpDevice device) {
        super(recordingSession, axis, device);

        allowInfiniteYAxisMax = true;
        allowInfiniteYAxisMin = true;

        valueFormatter = (value, axisGraphSideItem) -> getValueFormatted(scaleToRealValue(value), true, true);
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
    public String getUnit(boolean fullLength) {
        if (fullLength) {
            return getString(R.string.degrees);
        } else {
            return "°";
        }
    }

    @Override
    public float getAdjustmentAmount() {
        return 1;
    }

    @Override
    protected float getDefaultEndKeyFrameValue() {
        return 50;
    }

    @Override
    protected float getDefaultStartKeyFrameValue() {
        return 0;
    }

    @Override
    public float getChartValueFormatted(Entry entry) {
        float scaledValue = scaleToRealValue(entry.getY());
        return Math.round(scaledValue);
    }

    @Override
    public String getStringValueFormatted(Entry entry, boolean includeSign, boolean displayUnit) {
        return getValueFormatted(scaleToRealValue(entry.getY()), includeSign, displayUnit);
    }

    @Override
    public float[] getEntriesForAxisLabels() {
        float axisIncrement = getIncrementForLabel(getDefaultIncrement());
        List<Float> entries = new ArrayList<>();

        float axisMin = getAxisMin();
        float axisMax = getAxisMax();
        // Java's float remainder keeps the sign of axisMin, so a negative minimum moves up to the
        // next multiple of the increment: with axisMin -100 and an increment of 45, the remainder
        // is -10 and labels start at -90.
        float remainder = axisMin % axisIncrement;
        if (remainder != 0) {
            axisMin += Math.abs(remainder);
        }
        // The bound is exclusive, so a label equal to axisMax is left out; the increment must be
        // positive or this loop never ends.
        for (float value = axisMin; value < axisMax; value += axisIncrement) {
            entries.add(scaleToChartValue(value));
        }

        float[] entriesArray = new float[entries.size()];

        int i = 0;
        for (Float entry : entries) {
            entriesArray[i++] = entry != null ? entry : Float.NaN;
        }
        return entriesArray;
    }

    @Override
    public String getStringValueFormatted(float value, boolean includeSign, boolean displayUnit) {
        return getValueFormatted(value, includeSign, displayUnit);
    }

    private String getValueFormatted(double value, boolean includeSign, boolean displayUnit) {
        StringBuilder stringBuilder = new StringBuilder();

        // Only positive values get a plus. Negatives keep the minus from the rounded int and zero
        // gets no sign, so 44.6 with sign and unit prints "+45°".
        stringBuilder.append((includeSign ? value > 0 ? "+" : "" : ""));

        stringBuilder.append((int) Math.round(value));

        if (displayUnit) {
            stringBuilder.append("°");
        }

        return stringBuilder.toString();
    }

    @Override
    public int getNameResource() {
        return R.string.axis_name_panning;
    }

    @Override
    public int getShortNameResource() {
        return R.string.axis_name_panning_short;
    }

    @Override
    public int getDescriptionResource() {
        return R.string.panning_axis_description;
    }

    /**
     * The default label increment of 45 is passed through getIncrementForLabel in
     * getEntriesForAxisLabels.
     */
    @Override
    protected float getDefaultIncrement() {
        return 45;
    }

    @Override
    public boolean showUnitSubscriptInPicker() {
        return false;
    }

    @Override
    public float getVariableAxisIncrement() {
        return 180;
    }
}
