/*
 * Line data set for one axis on the chart, styled in its constructor by the axis STATE and the
 * middleware axis mode, and keeping its entries sorted by x as they are added. A selected set
 * draws a thick line in axisColor with filled circles and highlighting on. An ON set uses the
 * parent's full-alpha colour, smaller circles with black holes, no highlighting, and a line style
 * chosen by Path or Live mode. Any other state keeps only the base linear, circle-drawing setup.
 */
package nz.co.zenmeto.genie.object.axis;

import android.graphics.Color;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.log.SyrpLogger;
import nz.co.zenmeto.middleware.AxisMode;

public class AxisDataSet extends LineDataSet {

    //----------------------------------------------------------------------------------------------------------------------------
    // Class Variables
    //----------------------------------------------------------------------------------------------------------------------------

    // The parent adjustment object for this data set
    public AxisObject parentAdjustmentObject;

    // The colour for this axis
    public int axisColor;

    /*-----------------------------------------------------------------------*\
     * CONSTRUCTOR
    \*-----------------------------------------------------------------------*/
    public AxisDataSet(List entries, String label, AxisObject parentAdjustmentObject, int axisColor, AxisObject.STATE type) {
        super(entries, label);

        this.parentAdjustmentObject = parentAdjustmentObject;
        this.axisColor = axisColor;

        // These settings apply in every state; the branches below only add to or override them.
        this.setMode(LineDataSet.Mode.LINEAR);
        this.setDrawHorizontalHighlightIndicator(true);
        this.setDrawCircles(true);
        this.setColor(axisColor);

        // If we are selected
        if (type == AxisObject.STATE.SELECTED) {
            this.setCircleColor(axisColor);
            this.setHighLightColor(axisColor);
            this.setColor(axisColor);
            this.setCircleColorHole(axisColor);
            this.setLineWidth(4f);
            this.setCircleRadius(Constants.AXIS_CHART_CIRCLE_RADIUS);
            this.setHighlightEnabled(true);
        }

        // If we are visible
        else if (type == AxisObject.STATE.ON) {
            // This branch takes its colours from the parent object at full alpha, so the axisColor
            // set above is replaced for the line.
            this.setCircleColor(parentAdjustmentObject.getColor(Constants.FULL_ALPHA));
            this.setHighLightColor(parentAdjustmentObject.getColor(Constants.FULL_ALPHA));
            this.setColor(parentAdjustmentObject.getColor(Constants.FULL_ALPHA));
            this.setCircleRadius(Constants.AXIS_CHART_CIRCLE_RADIUS - 2f);
            this.setCircleHoleRadius(5f);
            this.setCircleColorHole(Color.BLACK);
            this.setHighlightEnabled(false);

            // Path mode gets a 2-unit line, Live mode gets a dashed line sized from dimension
            // resources with phase 0, and any other mode keeps the default line.
            if (parentAdjustmentObject.getMiddlewareAxis().mode() == AxisMode.Path) {
                this.setLineWidth(2f);
            } else if (parentAdjustmentObject.getMiddlewareAxis().mode() == AxisMode.Live) {
                this.enableDashedLine(SyrpApplication.getRes().getDimension(R.dimen.axis_config_circle_dashed_width), SyrpApplication.getRes().getDimension(R.dimen.axis_config_circle_dashed_gap), 0);
            }
        }
    }//*------------------------------------------------------------------------*

    @Override
    public void addEntryOrdered(Entry e) {
        // A null entry is ignored without error.
        if (e == null)
            return;

        if (mValues == null)
            mValues = new ArrayList<Entry>();

        // Bounds are widened before insertion; they only grow here, so removing entries needs
        // recalculateXMinMax.
        calcMinMax(e);

        // The entry is appended when the list is empty or its x is not below the last x. Otherwise
        // it goes before the first entry whose x is above it.
        if (mValues.size() > 0 && mValues.get(mValues.size() -1).getX() > e.getX()) {
            // The loop always finds a slot, because the last x is known to be greater than e's.
            // With x values 0, 10, 20, a new x of 15 goes in at index 2. A new entry with an x
            // equal to an existing one lands after it, since only a strictly greater x moves it
            // forward.
            for(int i = 0; i < mValues.size(); i ++) {
                if (mValues.get(i).getX() > e.getX()) {
                    mValues.add(i, e);
                    SyrpLogger.logRecordingSession("Added at index: " + i);
                    return;
                }
            }
        }
        else {
            mValues.add(e);
        }

    }

    @Override
    public int getEntryIndex(float xValue, float closestToY, DataSet.Rounding rounding)
    {
        // DataSet's search assumes entries sorted by x, which addEntryOrdered keeps.
        return super.getEntryIndex(xValue, closestToY, rounding);
    }

    public void recalculateXMinMax() {
        // Recomputes bounds over all entries, needed after entries are moved or removed.
        this.calcMinMax();
    }

}
