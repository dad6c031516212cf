package nz.co.zenmeto.genie.activity.preset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.setup.JoystickSetupActivity;
import nz.co.zenmeto.genie.activity.setup.SetupRecordingTypeSelectionActivity;
import nz.co.zenmeto.genie.activity.setup.keyframe.KeyFramingActivity;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;

@RunWith(RobolectricTestRunner.class)
public class ResumeLastSetupJobTest
{
    @After
    public void clearDevices()
    {
        System.clearProperty("middleware.devices");
    }

    @Test
    public void resume() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenie2Linear:Slider");
        home.findViewById(R.id.home_activity_create).performClick();
        Activity types = Robolectric.buildActivity(SetupRecordingTypeSelectionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        types.findViewById(R.id.setup_selection_keyframe).performClick();
        ActivityController<PresetSelectionActivity> gridC = Robolectric.buildActivity(PresetSelectionActivity.class, shadowOf(types).getNextStartedActivity()).setup();
        Activity presets = gridC.get();
        View top = presets.findViewById(R.id.activity_preset_selection_top_button);
        System.out.println("top vis " + ((View) top.getParent()).getVisibility());
        RecyclerView list = presets.findViewById(R.id.activity_grid_view_recycler);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity js = Robolectric.buildActivity(JoystickSetupActivity.class, shadowOf(presets).getNextStartedActivity()).setup().get();
        js.findViewById(R.id.activity_joysticks_ok_button).performClick();
        StartApp.pass(3000);
        gridC.pause().stop();
        ActivityController<KeyFramingActivity> kfC = Robolectric.buildActivity(KeyFramingActivity.class, shadowOf(js).getNextStartedActivity()).setup();
        StartApp.pass(1000);
        kfC.pause().stop().destroy();
        gridC.restart().start().resume();
        System.out.println("top vis " + ((View) top.getParent()).getVisibility() + " " + ((TextView) top).getText());
        presets.findViewById(R.id.activity_preset_selection_bottom_button).performClick();
        Intent newSetup = shadowOf(presets).getNextStartedActivity();
        System.out.println(newSetup);
        for (AxisObject a : RecordingSession.getInstance().getAvailableMovementAxes())
            System.out.println(a.getAxisType() + " " + a.getMiddlewareAxis().userKeyFrames());
        System.out.println(RecordingSession.getInstance().getUIEditorType() + " play " + RecordingSession.getInstance().getPlayDuration());
        top.performClick();
        System.out.println(shadowOf(presets).getNextStartedActivity());
        StartApp.pass(3000);
        for (AxisObject a : RecordingSession.getInstance().getAvailableMovementAxes())
            System.out.println(a.getAxisType() + " " + a.getMiddlewareAxis().userKeyFrames());
        System.out.println(RecordingSession.getInstance().getUIEditorType() + " play " + RecordingSession.getInstance().getPlayDuration());
    }
}
