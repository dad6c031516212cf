/*
 * Models a tilting axis in whole degrees that is bound to the vertical joystick axis and does not
 * support origin reset. Its default keyframes follow getCurrentValue: the start is the current
 * value and the end is 15 above it. The range defaults to plus or minus getDefaultMaxIncrement.
 * Labels are placed from axisMin upwards in steps derived from a 30 degree default increment.
 */
package nz.co.zenmeto.genie.object.axis;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.view.joystick.JoystickCrossHairsView;
import nz.co.zenmeto.middleware.Axis;

public class TiltingAxis extends VariableAxis {
    public TiltingAxis(RecordingSession recordingSession, Axis axis, SyrpDevice device) {
        super(recordingSession, axis, device);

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

    /**
     * Returning false turns off origin reset for this axis; the panning axis keeps the base class
     * behaviour.
     */
    @Override
    public boolean supportsOriginReset() {
        return false;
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
        // The current value is read each time the default is requested, so with a current value of
        // 10 the end keyframe is 25.
        return getCurrentValue() + 15;
    }

    @Override
    protected float getDefaultStartKeyFrameValue() {
        return getCurrentValue();
    }

    @Override
    protected float getDefaultIncrement() {
        return 30;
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
        List<Float> entries = new ArrayList<>();

        float axisMin = getAxisMin();
        float axisMax = getAxisMax();
        float axisIncrement = getIncrementForLabel(getDefaultIncrement());
        // Labels start at axisMin itself, without snapping to a multiple of the increment. The
        // inclusive bound keeps axisMax when it falls on a step, so from -90 to 90 with a label
        // increment of 30 there are seven labels.
        for (float value = axisMin; value <= axisMax; value += axisIncrement) {
            entries.add(scaleToChartValue(value));
        }

        float[] entriesArray = new float[entries.size()];

        int i = 0;
        for (Float entry : entries) {
            entriesArray[i++] = entry;
        }
        return entriesArray;
    }

    @Override
    public JoystickCrossHairsView.JoystickAxis getJoystickAxis() {
        return JoystickCrossHairsView.JoystickAxis.VERTICAL;
    }

    @Override
    public String getStringValueFormatted(float value, boolean includeSign, boolean displayUnit) {
        return getValueFormatted(value, includeSign, displayUnit);
    }

    private String getValueFormatted(double value, boolean includeSign, boolean displayUnit) {
        StringBuilder stringBuilder = new StringBuilder();

        // A plus is added only for positive values when includeSign is set, so -12.4 with the unit
        // prints "-12°".
        stringBuilder.append((includeSign ? value > 0 ? "+" : "" : ""));

        stringBuilder.append((int) Math.round(value));

        if (displayUnit) {
            stringBuilder.append("°");
        }

        return stringBuilder.toString();
    }

    @Override
    public int getNameResource() {
        return R.string.axis_name_tilting;
    }

    @Override
    public int getShortNameResource() {
        return R.string.axis_name_tilting_short;
    }

    @Override
    public int getDescriptionResource() {
        return R.string.tilting_axis_description;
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
