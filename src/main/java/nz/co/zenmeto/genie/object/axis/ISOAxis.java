/*
 * Describes an ISO axis whose default range comes from the middleware axis constraints and whose
 * values are shown as whole numbers with no unit. The valueFormatter set in the constructor and
 * the Entry-based methods pass chart values through scaleToRealValue and then round them. The
 * float overload of getStringValueFormatted rounds the value it is given as is.
 */
package nz.co.zenmeto.genie.object.axis;

import com.github.mikephil.charting.data.Entry;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.Axis;

public class ISOAxis extends AxisObject {
    public ISOAxis(RecordingSession recordingSession, Axis axis, SyrpDevice device) {
        super(recordingSession, axis, device);

        // Side labels show the rounded real value, so a real value of 399.6 becomes "400".
        valueFormatter = (value, axisGraphSideItem) -> String.valueOf(Math.round(scaleToRealValue(value)));
    }

    @Override
    public float getDefaultAxisMin() {
        return middlewareAxis.constraints().minimum();
    }

    @Override
    public float getDefaultAxisMax() {
        return middlewareAxis.constraints().maximum();
    }

    @Override
    public String getUnit(boolean fullLength) {
        return "";
    }

    @Override
    public float getAdjustmentAmount() {
        return 0;
    }

    @Override
    protected float getDefaultEndKeyFrameValue() {
        return 100;
    }

    @Override
    protected float getDefaultStartKeyFrameValue() {
        return 100;
    }

    @Override
    public float getChartValueFormatted(Entry entry) {
        float scaledValue = scaleToRealValue(entry.getY());
        return Math.round(scaledValue);
    }

    @Override
    public String getStringValueFormatted(Entry entry, boolean includeSign, boolean displayUnit) {
        return String.valueOf(Math.round(scaleToRealValue(entry.getY())));
    }

    @Override
    public String getStringValueFormatted(float value, boolean includeSign, boolean displayUnit) {
        // No scaleToRealValue is applied here, so callers pass a value already in real units; 99.5
        // prints as "100".
        return String.valueOf(Math.round(value));
    }

    @Override
    public int getNameResource() {
        return R.string.axis_name_iso;
    }

    @Override
    public int getShortNameResource() {
        return R.string.axis_name_iso_short;
    }

    @Override
    public int getDescriptionResource() {
        return R.string.iso;
    }
}
