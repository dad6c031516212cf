/*
 * Shows a layout as a chart marker whose centre, rather than its top-left corner, sits on the
 * highlighted point.
 */
package nz.co.zenmeto.genie.view.chart;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Marker drawn over the highlighted key frame, centred on it.
 */
public class AxisKeyframeMarkerView extends MarkerView
{
    public AxisKeyframeMarkerView(Context context, int layoutResource)
    {
        super(context, layoutResource);
    }

    @Override
    public MPPointF getOffset()
    {
        // A 40 x 20 px marker gets offset (-20, -10).
        return MPPointF.getInstance(-getWidth() / 2f, -getHeight() / 2f);
    }
}
