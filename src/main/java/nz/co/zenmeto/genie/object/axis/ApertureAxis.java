/*
 * Aperture axis built on AxisObject: its chart range and its default start and end keyframe values
 * come from the middleware axis constraints, and every value is shown as a whole number. Chart y
 * values go through scaleToRealValue before rounding. The float overload of
 * getStringValueFormatted rounds its argument with no scaling.
 */
package nz.co.zenmeto.genie.object.axis;

import com.github.mikephil.charting.data.Entry;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.Axis;

public class ApertureAxis extends AxisObject {

    /*-----------------------------------------------------------------------*\
     * CONSTRUCTOR
    \*-----------------------------------------------------------------------*/
    public ApertureAxis(RecordingSession recordingSession, Axis axis, SyrpDevice syrpDevice) {
        super(recordingSession, axis, syrpDevice);


        // The chart label formatter rounds the real value, so a chart point whose real value is
        // 2.6 is labelled "3".
        this.valueFormatter = (value, axis1) -> String.valueOf(Math.round(scaleToRealValue(value)));
    }

    /**
     * The adjustment amount for this axis is always zero.
     */
    @Override
    public float getAdjustmentAmount() { return 0; }

    @Override
    public int getDescriptionResource() { return R.string.aperture; }

    @Override
    protected float getDefaultEndKeyFrameValue() {
        // Start and end defaults both use the default minimum, so a new move begins and ends at
        // the same aperture.
        return middlewareAxis.constraints().defaultMinimum();
    }

    @Override
    protected float getDefaultStartKeyFrameValue() {
        return middlewareAxis.constraints().defaultMinimum();
    }

    @Override
    public float getChartValueFormatted(Entry value) { return Math.round(scaleToRealValue(value.getY())); }

    @Override
    public float getDefaultAxisMax() {
        return middlewareAxis.constraints().maximum();
    }

    @Override
    public float getDefaultAxisMin() {
        return middlewareAxis.constraints().minimum();
    }

    @Override
    public int getNameResource() { return R.string.axis_name_aperture; }

    @Override
    public int getShortNameResource() { return R.string.axis_name_aperture_short;}

    @Override
    public String getStringValueFormatted(Entry value, boolean longUnit, boolean showSign) {return String.valueOf(Math.round(scaleToRealValue(value.getY()))); }

    /**
     * The value is rounded as passed, with no call to scaleToRealValue, unlike the Entry overload
     * above.
     */
    @Override
    public String getStringValueFormatted(float value, boolean longUnit, boolean showSign) { return String.valueOf(Math.round(value)); }

    /**
     * The same degree sign is returned whatever longUnit is, just as both formatters ignore
     * longUnit and showSign.
     */
    @Override
    public String getUnit(boolean longUnit) { return "°"; }

}
