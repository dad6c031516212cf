/*
 * Represents the shutter signal axis, which the user cannot edit. Its unit is milliseconds, taken
 * from string resources, with an adjustment step of 100 and start and end keyframes of 100. Its
 * chart value is fixed at 0 and it has no description resource.
 */
package nz.co.zenmeto.genie.object.axis;

import com.github.mikephil.charting.data.Entry;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.Axis;

public class ShutterAxis extends AxisObject {
    public ShutterAxis(RecordingSession recordingSession, Axis axis, SyrpDevice device) {
        super(recordingSession, axis, device);
    }

    @Override
    public String getUnit(boolean fullLength) {
        if (fullLength) {
            // fullLength picks the long milliseconds string; otherwise the short form is used.
            return getString(R.string.milliseconds);
        } else {
            return getString(R.string.milliseconds_short);
        }
    }

    @Override
    public float getAdjustmentAmount() {
        return 100;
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
        return 0;
    }

    @Override
    public String getStringValueFormatted(Entry entry, boolean includeSign, boolean displayUnit) {
        return null;
    }

    @Override
    public String getStringValueFormatted(float value, boolean includeSign, boolean displayUnit) {
        return null;
    }

    @Override
    protected int getNameResource() {
        return R.string.setting_shutter_signal;
    }

    @Override
    protected int getShortNameResource() {
        return R.string.shutter_axis_name_short;
    }

    @Override
    protected int getDescriptionResource() {
        return 0;
    }

    /**
     * Returning false marks this axis as not editable by the user and replaces the base class
     * answer.
     */
    @Override
    public boolean isUserEditable() {
        return false;
    }
}
