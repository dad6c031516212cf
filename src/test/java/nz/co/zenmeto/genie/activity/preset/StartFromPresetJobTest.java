package nz.co.zenmeto.genie.activity.preset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.setup.SetupRecordingTypeSelectionActivity;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;

@RunWith(RobolectricTestRunner.class)
public class StartFromPresetJobTest
{
    @After
    public void clearDevices()
    {
        System.clearProperty("middleware.devices");
    }

    @Test
    public void keyframePreset() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenie2Linear:Slider,SyrpGenie2PanTilt:Head");
        home.findViewById(R.id.home_activity_create).performClick();
        Activity types = Robolectric.buildActivity(SetupRecordingTypeSelectionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        types.findViewById(R.id.setup_selection_keyframe).performClick();
        Intent grid = shadowOf(types).getNextStartedActivity();
        Activity presets = Robolectric.buildActivity(PresetSelectionActivity.class, grid).setup().get();
        StartApp.pass(100);
        RecyclerView list = presets.findViewById(R.id.activity_grid_view_recycler);
        System.out.println("items " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++)
        {
            System.out.println(list.getChildAt(i).getTag());
        }
        list.getChildAt(0).performClick();
        Intent joy = shadowOf(presets).getNextStartedActivity();
        System.out.println(joy);
        Activity js = Robolectric.buildActivity(nz.co.zenmeto.genie.activity.setup.JoystickSetupActivity.class, joy).setup().get();
        StartApp.pass(100);
        js.findViewById(R.id.activity_joysticks_ok_button).performClick();
        StartApp.pass(3000);
        Intent kf = shadowOf(js).getNextStartedActivity();
        System.out.println(kf);
        for (AxisObject a : RecordingSession.getInstance().getAvailableMovementAxes())
        {
            System.out.println(a.getAxisType() + " " + a.getMiddlewareAxis().userKeyFrames());
        }
        System.out.println(RecordingSession.getInstance().getUIEditorType() + " play " + RecordingSession.getInstance().getPlayDuration());
        Activity k = Robolectric.buildActivity(nz.co.zenmeto.genie.activity.setup.keyframe.KeyFramingActivity.class, kf).setup().get();
        StartApp.pass(1000);
    }
}
