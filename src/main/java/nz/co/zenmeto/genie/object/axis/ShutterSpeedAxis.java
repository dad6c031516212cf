/*
 * Describes a shutter speed axis whose range and default keyframes both come from the middleware
 * constraints. The minimum and maximum bound the axis, and defaultMinimum is used for both the
 * start and end keyframes, so the two begin equal. Values are rounded to whole numbers. Chart
 * entries go through scaleToRealValue first, while the float string overload rounds its argument
 * directly.
 */
package nz.co.zenmeto.genie.object.axis;

import com.github.mikephil.charting.data.Entry;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.Axis;

public class ShutterSpeedAxis extends AxisObject {
    public ShutterSpeedAxis(RecordingSession recordingSession, Axis axis, SyrpDevice device) {
        super(recordingSession, axis, device);

        // Side labels show the rounded real value on its own, so 29.7 becomes "30".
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
        return "°";
    }

    @Override
    public float getAdjustmentAmount() {
        return 0;
    }

    @Override
    protected float getDefaultEndKeyFrameValue() {
        return middlewareAxis.constraints().defaultMinimum();
    }

    @Override
    protected float getDefaultStartKeyFrameValue() {
        return middlewareAxis.constraints().defaultMinimum();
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
        // No scaleToRealValue is applied here, so callers pass a real value and only rounding
        // happens.
        return String.valueOf(Math.round(value));
    }

    @Override
    public int getNameResource() {
        return R.string.axis_name_shutter_speed;
    }

    @Override
    public int getShortNameResource() {
        return R.string.axis_name_shutter_speed_short;
    }

    @Override
    public int getDescriptionResource() {
        return R.string.shutter_speed;
    }
}
