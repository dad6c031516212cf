package nz.co.zenmeto.genie.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Range;
import android.util.Rational;
import android.view.Surface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;

/** Job: the phone's own camera, from Home "Gallery". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCameraJobTest.SessionRecordingRequests.class)
public class PhoneCameraJobTest
{
    /** The capture session, keeping the requests the app sends to the camera. */
    @Implements(CameraCaptureSessionImpl.class)
    public static class SessionRecordingRequests extends ShadowCameraCaptureSessionImpl
    {
        static final List<CaptureRequest> repeating = new ArrayList<>();
        static final List<CaptureRequest> captures = new ArrayList<>();

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
        {
            repeating.add(request);
            return 1;
        }

        @Implementation
        @Override
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
        {
            captures.add(request);
            return 1;
        }
    }

    static CameraCharacteristics backCamera()
    {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = shadowOf(c);
        s.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{ CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR, CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW });
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(new StreamConfiguration[]{
                new StreamConfiguration(0x21, 4000, 3000, false), new StreamConfiguration(0x21, 1920, 1080, false),
                new StreamConfiguration(0x20, 4000, 3000, false),
                new StreamConfiguration(0x22, 1440, 1080, false), new StreamConfiguration(0x22, 1920, 1080, false) },
                new StreamConfigurationDuration[0], new StreamConfigurationDuration[0], null, null, null, null, null, null, null, null, null, null, null, null, null, null, false));
        s.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(100, 3200));
        s.set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, new Range<>(100_000L, 1_000_000_000L));
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-6, 6));
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 3));
        s.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f);
        s.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        s.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{ CameraMetadata.CONTROL_AF_MODE_OFF, CameraMetadata.CONTROL_AF_MODE_AUTO, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE });
        s.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{ CameraMetadata.CONTROL_AWB_MODE_OFF, CameraMetadata.CONTROL_AWB_MODE_AUTO, CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT });
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        s.set(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES, new float[]{ 1.8f });
        return c;
    }

    static Activity open(CameraCharacteristics camera) throws Exception
    {
        Activity home = StartApp.launch();
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", camera);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_1080P, ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_1080P,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 17_000_000, 30, 1920, 1080,
                MediaRecorder.AudioEncoder.AAC, 96_000, 48_000, 2));
        home.findViewById(R.id.home_activity_gallery).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        StartApp.pass(100);
        return screen;
    }

    @Test
    public void explore() throws Exception
    {
        Activity camera = open(backCamera());
        TextViewDump.dump(camera);
        camera.findViewById(R.id.activity_camera_start_capture_button).performClick();
        StartApp.pass(100);
        System.out.println("captures " + SessionRecordingRequests.captures.size() + " repeating " + SessionRecordingRequests.repeating.size());
        CaptureRequest still = SessionRecordingRequests.captures.get(0);
        Surface target = still.getTargets().iterator().next();
        Canvas canvas = target.lockCanvas(null);
        target.unlockCanvasAndPost(canvas);
        Thread.sleep(500);
        StartApp.pass(100);
        TextViewDump.dump(camera);
    }
}
