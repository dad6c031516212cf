package nz.co.zenmeto.genie.view.chart;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;

/**
 * Chart touch handling that drags a key frame: a touch that starts on an entry of a highlightable
 * data set and moves past the drag distance highlights that entry and moves it with the finger,
 * reporting the total value change since the touch began. Other touches pan, zoom and tap as usual.
 */
public class KeyFrameChartTouchListener extends BarLineChartTouchListener
{
    private final KeyFrameChart keyFrameChart;
    private final float entryDragTriggerDist;
    private Highlight touchedHighlight;
    private Entry draggedEntry;
    private float touchStartX;
    private float touchStartY;
    private MPPointD touchStartValues;

    public KeyFrameChartTouchListener(KeyFrameChart chart, Matrix touchMatrix, float dragTriggerDist)
    {
        super(chart, touchMatrix, dragTriggerDist);
        keyFrameChart = chart;
        entryDragTriggerDist = Utils.convertDpToPixel(dragTriggerDist);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                draggedEntry = null;
                touchedHighlight = null;

                if (keyFrameChart.isDragEnabled() && keyFrameChart.isHighlightPerDragEnabled())
                {
                    touchedHighlight = keyFrameChart.getHighlightByTouchPoint(event.getX(), event.getY());
                    touchStartX = event.getX();
                    touchStartY = event.getY();
                    touchStartValues = keyFrameChart.getValuesByTouchPoint(touchStartX, touchStartY, YAxis.AxisDependency.LEFT);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (draggedEntry == null && touchedHighlight != null && event.getPointerCount() == 1
                        && Math.hypot(event.getX() - touchStartX, event.getY() - touchStartY) > entryDragTriggerDist)
                {
                    startEntryDrag(v, event);
                }

                if (draggedEntry != null)
                {
                    MPPointD values = keyFrameChart.getValuesByTouchPoint(event.getX(), event.getY(), YAxis.AxisDependency.LEFT);
                    keyFrameChart.onEntryDragged(draggedEntry, (float) (values.x - touchStartValues.x),
                            (float) (values.y - touchStartValues.y));
                    // The highlight follows the entry to where the drag left it.
                    keyFrameChart.highlightValue(new Highlight(draggedEntry.getX(), draggedEntry.getY(),
                            touchedHighlight.getDataSetIndex()), false);
                    return true;
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (draggedEntry == null)
                {
                    touchedHighlight = null;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedHighlight = null;

                if (draggedEntry != null)
                {
                    Entry entry = draggedEntry;
                    draggedEntry = null;
                    keyFrameChart.onEntryDragEnd(entry);
                    return true;
                }
                break;
        }

        return super.onTouch(v, event);
    }

    /**
     * Ends the pan or tap the base class has begun, and selects the touched entry unless it is
     * already the highlighted one.
     */
    private void startEntryDrag(View v, MotionEvent event)
    {
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouch(v, cancel);
        cancel.recycle();

        Highlight[] current = keyFrameChart.getHighlighted();

        if (current == null || current.length == 0 || !touchedHighlight.equalTo(current[0]))
        {
            keyFrameChart.highlightValue(touchedHighlight, true);
        }

        draggedEntry = keyFrameChart.getData().getEntryForHighlight(touchedHighlight);
    }
}
