/*
 * Drives the app from a Home screen with given connected devices through Create to the
 * recording-type screen, then checks which type buttons are activated for those devices' axes and
 * what each click does. The create and snackbar helpers are shared by all three tests. Started
 * screens are read with Robolectric's getNextStartedActivity, which removes the intent it returns,
 * so an assertNull there means the click started nothing new. RecordingSession is read as one
 * shared instance, and the recording test changes its state before clicking.
 */
package nz.co.zenmeto.genie.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.activity.preset.PresetSelectionActivity;
import nz.co.zenmeto.genie.activity.setup.livedrive.LiveDriveActivity;
import nz.co.zenmeto.genie.activity.setup.panorama.PanoramaConfigurationActivity;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.UiEditorType;

/** Job: Home "Create" opens the recording types, each enabled per the connected devices' axes. */
@RunWith(RobolectricTestRunner.class)
public class ChooseWhatToShootJobTest
{
    /**
     * Devices are DeviceType:name pairs joined by commas; the screen returned is built from the
     * intent the Create tap started, so it is already created and resumed.
     */
    private static Activity create(String devices) throws Exception
    {
        Activity home = StartApp.homeWithConnectedDevices(devices);
        home.findViewById(R.id.home_activity_create).performClick();
        return Screens.next(home).get();
    }

    private static String snackbar(Activity screen)
    {
        // StartApp.pass(100) runs before the lookup; with no view of the Material snackbar_text id
        // under the decor view the result is null, so a message check fails on inequality rather
        // than with a null pointer.
        StartApp.pass(100);
        TextView text = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void sliderAndHeadAllowKeyframeButNeitherPanoramaNorSimpleAndKeyframeOpensItsPresets() throws Exception
    {
        Activity types = create("SyrpGenie2Linear:Slider,SyrpGenie2PanTilt:Head");
        assertTrue(types instanceof SetupRecordingTypeSelectionActivity);
        assertTrue(types.findViewById(R.id.setup_selection_keyframe).isActivated());
        assertFalse(types.findViewById(R.id.setup_selection_simple_video).isActivated());
        assertTrue(types.findViewById(R.id.setup_selection_live_drive).isActivated());
        assertTrue(types.findViewById(R.id.setup_selection_turntable).isActivated());
        assertFalse(types.findViewById(R.id.setup_selection_panorama).isActivated());

        // A button that is not activated still takes the click: panorama starts no screen and
        // answers with the too-many-axes message instead.
        types.findViewById(R.id.setup_selection_panorama).performClick();
        assertNull(shadowOf(types).getNextStartedActivity());
        assertEquals(types.getString(R.string.panorama_setup_too_many_axis_message), snackbar(types));

        // By the time the presets screen is built, the session's editor type is already
        // KeyFrameVideo.
        types.findViewById(R.id.setup_selection_keyframe).performClick();
        Activity presets = Screens.next(types).get();
        assertTrue(presets instanceof PresetSelectionActivity);
        assertEquals(UiEditorType.KeyFrameVideo, RecordingSession.getInstance().getUIEditorType());
    }

    @Test
    public void aPanOnlyDeviceAllowsPanorama() throws Exception
    {
        // A single Mini device is enough for panorama to be on, and its click starts the panorama
        // configuration screen with no presets step.
        Activity types = create("SyrpGenieMini2:Mini");
        assertTrue(types.findViewById(R.id.setup_selection_panorama).isActivated());
        types.findViewById(R.id.setup_selection_panorama).performClick();
        Intent panorama = shadowOf(types).getNextStartedActivity();
        assertEquals(PanoramaConfigurationActivity.class.getName(), panorama.getComponent().getClassName());
    }

    @Test
    public void aRunningRecordingRefusesLiveDriveUntilTheUserCancelsIt() throws Exception
    {
        Activity types = create("SyrpGenieMini2:Mini");
        RecordingSession session = RecordingSession.getInstance();
        // The shooting mode is set before startRecording, and 100 is let pass before the
        // in-progress check.
        session.setValueForParameter(RecordingSession.Parameter.SHOOTING_MODE, UiEditorType.KeyFrameStopMotion);
        session.startRecording();
        StartApp.pass(100);
        assertTrue(session.isRecordingInProgress());

        types.findViewById(R.id.setup_selection_live_drive).performClick();
        assertNull(shadowOf(types).getNextStartedActivity());
        assertEquals(types.getString(R.string.recording_in_progress), snackbar(types));

        // The snackbar's action button carries the cancel label; clicking it must both stop the
        // recording and go on to live drive.
        TextView cancel = types.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(types.getString(R.string.cancel_recording), cancel.getText().toString());
        cancel.performClick();
        // After 600 the recording is over and the started intent is the live drive screen.
        StartApp.pass(600);
        assertFalse(session.isRecordingInProgress());
        assertEquals(LiveDriveActivity.class.getName(), shadowOf(types).getNextStartedActivity().getComponent().getClassName());
    }
}
