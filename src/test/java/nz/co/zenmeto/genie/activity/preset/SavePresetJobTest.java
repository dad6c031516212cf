package nz.co.zenmeto.genie.activity.preset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.settings.KeyFramingSettingsActivity;
import nz.co.zenmeto.genie.activity.setup.JoystickSetupActivity;
import nz.co.zenmeto.genie.activity.setup.SetupRecordingTypeSelectionActivity;
import nz.co.zenmeto.genie.activity.setup.keyframe.KeyFramingActivity;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;

@RunWith(RobolectricTestRunner.class)
public class SavePresetJobTest
{
    @After
    public void clearDevices()
    {
        System.clearProperty("middleware.devices");
    }

    @Test
    public void save() throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices("SyrpGenie2Linear:Slider");
        home.findViewById(R.id.home_activity_create).performClick();
        Activity types = Robolectric.buildActivity(SetupRecordingTypeSelectionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        types.findViewById(R.id.setup_selection_keyframe).performClick();
        ActivityController<PresetSelectionActivity> gridC = Robolectric.buildActivity(PresetSelectionActivity.class, shadowOf(types).getNextStartedActivity()).setup();
        Activity presets = gridC.get();
        StartApp.pass(100);
        RecyclerView list = presets.findViewById(R.id.activity_grid_view_recycler);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity js = Robolectric.buildActivity(JoystickSetupActivity.class, shadowOf(presets).getNextStartedActivity()).setup().get();
        js.findViewById(R.id.activity_joysticks_ok_button).performClick();
        StartApp.pass(3000);
        gridC.pause().stop();
        ActivityController<KeyFramingActivity> kfC = Robolectric.buildActivity(KeyFramingActivity.class, shadowOf(js).getNextStartedActivity()).setup();
        StartApp.pass(1000);
        kfC.get().findViewById(R.id.axis_adjustment_additional_settings).performClick();
        ActivityController<KeyFramingSettingsActivity> setC = Robolectric.buildActivity(KeyFramingSettingsActivity.class, shadowOf(kfC.get()).getNextStartedActivity());
        kfC.pause();
        setC.setup();
        RecyclerView settings = setC.get().findViewById(R.id.activity_grid_view_recycler);
        settings.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent createI = shadowOf(setC.get()).getNextStartedActivity();
        System.out.println(createI);
        ActivityController<CreateNewPresetActivity> cC = Robolectric.buildActivity(CreateNewPresetActivity.class, createI).setup();
        cC.get().findViewById(R.id.activity_create_preset_save_button).performClick();
        System.out.println("finishing " + cC.get().isFinishing());
        ((EditText) cC.get().findViewById(R.id.activity_create_preset_name)).setText("Long slide");
        cC.get().findViewById(R.id.activity_create_preset_save_button).performClick();
        System.out.println("finishing " + cC.get().isFinishing());
        gridC.restart().start().resume();
        StartApp.pass(100);
        System.out.println("count " + list.getAdapter().getItemCount());
        System.out.println(((nz.co.zenmeto.genie.data.preset.Preset) list.findViewHolderForAdapterPosition(0).itemView.getTag()).getName());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity js2 = Robolectric.buildActivity(JoystickSetupActivity.class, shadowOf(presets).getNextStartedActivity()).setup().get();
        js2.findViewById(R.id.activity_joysticks_ok_button).performClick();
        StartApp.pass(3000);
        for (AxisObject a : RecordingSession.getInstance().getAvailableMovementAxes())
        {
            System.out.println(a.getAxisType() + " " + a.getMiddlewareAxis().userKeyFrames());
        }
        System.out.println(RecordingSession.getInstance().getUIEditorType() + " play " + RecordingSession.getInstance().getPlayDuration());
    }
}
