/*
 * Checks pan axis rules in a new keyframe video session: scaling between real and chart values,
 * which keyframe additions are refused, and how a value past the constraints is stored. The
 * @Before method connects the device, loads the session, and keeps pan and the end frame index for
 * every test.
 */
package nz.co.zenmeto.genie.object.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.UiEditorType;

/** The axis rules keyframe editing rests on: chart scaling, refused keyframes, values past the axis. */
@RunWith(RobolectricTestRunner.class)
public class KeyFrameAxisRulesTest
{
    private AxisObject pan;
    private long end;

    @Before
    public void newKeyFrameVideoWithAPanTiltHead() throws Exception
    {
        StartApp.homeWithConnectedDevices("SyrpGenie2PanTilt:Pan tilt");
        RecordingSession session = RecordingSession.getInstance();
        session.loadNewSession(UiEditorType.KeyFrameVideo, true);
        pan = session.firstAxisObjectOfType(AxisType.Pan);
        end = session.getEndFrameIndex();
    }

    @Test
    public void theAxisRangeFillsTheChartBandBothWays()
    {
        assertEquals(pan.getChartLimitMin(), pan.scaleToChartValue(pan.getAxisMin()), 1e-6);
        assertEquals(pan.getChartLimitMax(), pan.scaleToChartValue(pan.getAxisMax()), 1e-6);
        float quarter = pan.getAxisMin() + (pan.getAxisMax() - pan.getAxisMin()) / 4;
        // A quarter of the range maps to half the lower limit; for a linear map this holds only
        // when the band is symmetric, -L to L, since -L + 2L/4 = -L/2.
        assertEquals(pan.getChartLimitMin() / 2, pan.scaleToChartValue(quarter), 1e-6);
        // Scaling 37.5 to the chart and back must return 37.5 within 1e-4.
        assertEquals(37.5f, pan.scaleToRealValue(pan.scaleToChartValue(37.5f)), 1e-4);
    }

    @Test
    public void aKeyFrameTheAxisRefusesIsNotAddedButOneOnAKeyFrameReplacesIt()
    {
        // Both frame 1 and frame end - 1 are refused, leaving the entry count at two.
        assertFalse(pan.addEmptyKeyFrame(1, true));
        assertFalse(pan.addKeyFrame(new AxisEntry(end - 1, pan.scaleToChartValue(10), pan), true));
        assertEquals(2, pan.getEntryCount());

        // A keyframe on the existing end frame is accepted but replaces it, so the count stays two
        // and the value becomes 10.
        assertTrue(pan.addKeyFrame(new AxisEntry(end, pan.scaleToChartValue(10), pan), true));
        assertEquals(2, pan.getEntryCount());
        assertEquals(10, pan.getLastEntry().getRealValue(), 0.01);
        // A keyframe at the middle frame is accepted as a new entry.
        assertTrue(pan.addEmptyKeyFrame(end / 2, true));
        assertEquals(3, pan.getEntryCount());
    }

    @Test
    public void aValuePastTheAxisIsKeptUnacceptedAndTheEntryKeepsItsValue()
    {
        AxisEntry last = pan.getLastEntry();
        float y = last.getY();
        float past = pan.getConstraintsMax() + 100;
        // The update returns false and the entry's chart y is unchanged; the last entry reports
        // the value past the axis, while system entry 1 is held at the constraint maximum.
        assertFalse(pan.updateEntryValue(last, past, false));
        assertEquals(y, last.getY(), 0);
        assertEquals(past, pan.getLastEntry().getRealValue(), 0.01);
        assertEquals(pan.getConstraintsMax(), pan.getSystemEntryAtIndex(1).getRealValue(), 0.01);
    }
}
