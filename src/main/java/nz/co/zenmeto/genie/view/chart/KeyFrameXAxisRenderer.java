package nz.co.zenmeto.genie.view.chart;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * X axis renderer that keeps each time label wholly inside the chart, since the side margins
 * shrink to nothing as the chart zooms in.
 */
public class KeyFrameXAxisRenderer extends XAxisRenderer
{
    public KeyFrameXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans)
    {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabel(Canvas c, String label, float x, float y)
    {
        float halfWidth = Utils.calcTextWidth(mAxisLabelPaint, label) / 2f;
        float clampedX = Math.max(halfWidth, Math.min(x, mViewPortHandler.getChartWidth() - halfWidth));

        super.drawLabel(c, label, clampedX, y);
    }
}
