/*
 * Opens the keyframe editor for a pan-tilt head, builds the axis-state screen over it, turns pan
 * off and tilt to live drive, and returns to the editor. The chart must then draw only tilt, and
 * playing the preview must leave tilt in place while pan follows its path. AxisObject instances
 * taken from the session are compared by identity on both screens; row finds an axis's row from
 * the adapter's own axis order.
 */
package nz.co.zenmeto.genie.activity.setup.keyframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.adapter.AxisConfigurationListAdapter;
import nz.co.zenmeto.genie.object.axis.AxisDataSet;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.view.chart.KeyFrameChart;
import nz.co.zenmeto.middleware.AxisMode;
import nz.co.zenmeto.middleware.AxisType;

/** Job: choosing which axes a keyframe move uses. */
@RunWith(RobolectricTestRunner.class)
public class AxisStateJobTest
{
    @Test
    public void anAxisTurnedOffLeavesTheChartAndOneTurnedLiveLeavesThePath() throws Exception
    {
        ActivityController<? extends Activity> editorScreen = Timeline.open("SyrpGenie2PanTilt:Pan tilt");
        Activity editor = editorScreen.get();
        RecordingSession session = RecordingSession.getInstance();
        AxisObject pan = session.firstAxisObjectOfType(AxisType.Pan);
        AxisObject tilt = session.firstAxisObjectOfType(AxisType.Tilt);

        // nothing in the app starts this screen: the editor keeps its "configure axes" button hidden
        editorScreen.pause();
        // The editor is paused first, as it would be under a screen started on top of it.
        ActivityController<AxisStateActivity> axesScreen = Robolectric.buildActivity(AxisStateActivity.class).setup();
        Activity axes = axesScreen.get();

        // Clicking pan's normal option leaves its state OFF, while its middleware mode stays Path
        // as checked below.
        row(axes, pan).findViewById(R.id.viewholder_axis_configuration_normal).performClick();
        assertEquals(AxisObject.STATE.OFF, pan.state);
        row(axes, tilt).findViewById(R.id.viewholder_axis_configuration_live_drive).performClick();
        // 100 is let pass before reading tilt, whose state ON and middleware mode Live are both
        // checked.
        StartApp.pass(100);
        assertEquals(AxisObject.STATE.ON, tilt.state);
        assertEquals(AxisMode.Live, tilt.getMiddlewareAxis().mode());
        assertEquals(AxisMode.Path, pan.getMiddlewareAxis().mode());

        axes.findViewById(R.id.axis_configuration_ok_button).performClick();
        assertTrue(axes.isFinishing());
        // OK only marks the screen finishing; Robolectric does not run lifecycle for a
        // controller-built activity on finish, so the axis screen's teardown and then the editor's
        // resume are driven by hand, in this order.
        axesScreen.pause().stop().destroy();
        editorScreen.resume();
        StartApp.pass(500);
        LineData drawn = ((KeyFrameChart) editor.findViewById(R.id.all_axis_chart)).getLineData();
        // Exactly one data set, and it belongs to tilt.
        assertEquals(1, drawn.getDataSetCount());
        assertSame(tilt, ((AxisDataSet) drawn.getDataSetByIndex(0)).parentAdjustmentObject);

        // a live axis stays where it is while the move plays
        editor.findViewById(R.id.advanced_keyframe_play_preview_button).performClick();
        // The frame must have moved on past 0 for the value checks below to mean anything.
        Timeline.run(2000);
        assertTrue(session.getCurrentFrame() > 0);
        // Tilt, set live, stays at exactly 0; pan matches its path value at the same frame to
        // within 0.01.
        assertEquals(0, tilt.getCurrentValue(), 0);
        assertEquals(pan.getValueAtFrameIndex(session.getCurrentFrame()), pan.getCurrentValue(), 0.01);
    }

    private static View row(Activity axes, AxisObject axis)
    {
        // getChildAt uses the adapter index as a child index, so this needs every row laid out in
        // adapter order; an axis not in the list gives index -1 and a null row.
        RecyclerView list = axes.findViewById(R.id.axis_configuration_activity_recycler_view);
        return list.getChildAt(((AxisConfigurationListAdapter) list.getAdapter()).getAxis().indexOf(axis));
    }
}
