/*
 * Each test opens the keyframe editor for a pan-tilt head and calls the chart's methods directly
 * rather than dispatching touches. The fields are set again by the @Before method, so every test
 * starts from a fresh editor. entry finds pan's drawn line among the chart's data sets and returns
 * one of its keyframes, which the drag and delete tests pass back to the chart and then compare
 * with pan's own entries.
 */
package nz.co.zenmeto.genie.activity.setup.keyframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.object.axis.AxisDataSet;
import nz.co.zenmeto.genie.object.axis.AxisEntry;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.math.EuclideanPoint;
import nz.co.zenmeto.genie.view.chart.KeyFrameChart;
import nz.co.zenmeto.middleware.AxisType;

/** The keyframe chart's rules: which line a tap finds, how far a keyframe drags, what it deletes. */
@RunWith(RobolectricTestRunner.class)
public class KeyFrameChartRulesTest
{
    private RecordingSession session;
    private KeyFrameChart chart;
    private AxisObject pan;

    @Before
    public void theEditorWithAPanTiltMove() throws Exception
    {
        chart = Timeline.open("SyrpGenie2PanTilt:Pan tilt").get().findViewById(R.id.all_axis_chart);
        session = RecordingSession.getInstance();
        pan = session.firstAxisObjectOfType(AxisType.Pan);
    }

    @Test
    public void aTapFindsTheLineItLiesOnAndNoneAwayFromAll()
    {
        // Half the end frame, kept as a float for the pixel; for an end of 201 that is 100.5, and
        // the path value is read at the truncated frame 100.
        float middle = session.getEndFrameIndex() / 2f;
        EuclideanPoint onPan = Timeline.pixel(chart, middle, pan.scaleToChartValue(pan.getValueAtFrameIndex((long) middle)));
        AxisDataSet found = chart.getAxisByTouchPoint(touch(onPan.x, onPan.y));
        assertSame(pan, found.parentAdjustmentObject);
        // The same x, one pixel below the top of the content area, is away from every line and
        // finds none.
        assertNull(chart.getAxisByTouchPoint(touch(onPan.x, chart.getViewPortHandler().contentTop() + 1)));
    }

    @Test
    public void aDraggedKeyFrameMovesByWholeFramesWithinTheRecording()
    {
        AxisEntry last = entry(1);
        // Dragged 40 frames right, the last keyframe is held on the end frame, both in the drawn
        // entry and in pan's own last entry.
        chart.onEntryDragged(last, 40, 0.1f);
        chart.onEntryDragEnd(last);
        StartApp.pass(100);
        assertEquals(session.getEndFrameIndex(), last.getX(), 0);
        assertEquals(session.getEndFrameIndex(), pan.getLastEntry().getX(), 0);

        AxisEntry first = entry(0);
        // The first keyframe ends on 13, so 12.6 frames is rounded to a whole frame; a later drag
        // of -30 is held at 0 even before the drag ends.
        chart.onEntryDragged(first, 12.6f, 0);
        chart.onEntryDragEnd(first);
        StartApp.pass(100);
        assertEquals(13, first.getX(), 0);
        assertEquals(13, pan.getFirstEntry().getX(), 0);
        chart.onEntryDragged(first, -30, 0);
        assertEquals(0, first.getX(), 0);
    }

    @Test
    public void theLastTwoKeyFramesOfALineStay()
    {
        // The removal is refused with false, and pan keeps two keyframes.
        assertFalse(chart.removeKeyFrame(entry(0)));
        StartApp.pass(100);
        assertEquals(2, pan.getEntryCount());
    }

    @Test
    public void aKeyFrameDraggedJustPastTheRangeWidensIt()
    {
        AxisEntry last = entry(1);
        // The y delta is the chart distance from the keyframe to where 146 would be drawn, so the
        // keyframe is dragged to 146; the test expects pan's max to become 225 after it.
        chart.onEntryDragged(last, 0, pan.scaleToChartValue(146) - last.getY());
        chart.onEntryDragEnd(last);
        StartApp.pass(100);
        assertEquals(225, pan.getAxisMax(), 0);
    }

    /** The pan line's drawn keyframe. */
    private AxisEntry entry(int index)
    {
        // Returns null when no drawn line belongs to pan; index counts into that line's own
        // entries.
        for (int i = 0; i < chart.getLineData().getDataSetCount(); i++)
        {
            AxisDataSet line = (AxisDataSet) chart.getLineData().getDataSetByIndex(i);
            if (line.parentAdjustmentObject == pan)
            {
                return (AxisEntry) line.getEntryForIndex(index);
            }
        }
        return null;
    }

    private static MotionEvent touch(float x, float y)
    {
        long t = SystemClock.uptimeMillis();
        // An up event at the point with equal down and event times, handed straight to
        // getAxisByTouchPoint.
        return MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0);
    }
}
