/*
 * Gives an axis with no specific meaning plain defaults: no unit, an adjustment step of 1, start
 * and end keyframes of 200, and 0 for its name, short name and description resources. Chart
 * entries and floats are shown as the unrounded result of scaleToRealValue.
 */
package nz.co.zenmeto.genie.object.axis;

import com.github.mikephil.charting.data.Entry;

import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.Axis;

public class GenericAxis extends AxisObject {
    public GenericAxis(RecordingSession recordingSession, Axis axis, SyrpDevice device) {
        super(recordingSession, axis, device);
    }

    @Override
    public String getUnit(boolean fullLength) {
        return "";
    }

    @Override
    public float getAdjustmentAmount() {
        return 1;
    }

    @Override
    protected float getDefaultEndKeyFrameValue() {
        return 200;
    }

    @Override
    protected float getDefaultStartKeyFrameValue() {
        return 200;
    }

    @Override
    public float getChartValueFormatted(Entry entry) {
        float scaledValue = scaleToRealValue(entry.getY());
        return scaledValue;
    }

    @Override
    public String getStringValueFormatted(Entry entry, boolean includeSign, boolean displayUnit) {
        // Both string overloads pass their input through scaleToRealValue and print it with
        // String.valueOf, so fractions are kept and includeSign and displayUnit change nothing; a
        // real value of 12.5 prints as "12.5".
        return String.valueOf(scaleToRealValue(entry.getY()));
    }

    @Override
    public String getStringValueFormatted(float value, boolean includeSign, boolean displayUnit) {
        return String.valueOf(scaleToRealValue(value));
    }

    @Override
    protected int getNameResource() {
        return 0;
    }

    @Override
    protected int getShortNameResource() {
        return 0;
    }

    @Override
    protected int getDescriptionResource() {
        return 0;
    }
}
