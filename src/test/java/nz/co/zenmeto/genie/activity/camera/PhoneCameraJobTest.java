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
        android.view.TextureView tv = camera.findViewById(R.id.activity_camera_texture_view);
        android.graphics.SurfaceTexture st = new android.graphics.SurfaceTexture(false);
        tv.setSurfaceTexture(st);
        tv.getSurfaceTextureListener().onSurfaceTextureAvailable(st, tv.getWidth(), tv.getHeight());
        StartApp.pass(100);
        System.out.println("repeating " + SessionRecordingRequests.repeating.size() + " tv " + tv.getWidth() + "x" + tv.getHeight() + " avail " + tv.isAvailable());
        CaptureRequest last = SessionRecordingRequests.repeating.get(SessionRecordingRequests.repeating.size() - 1);
        System.out.println("AE " + last.get(CaptureRequest.CONTROL_AE_MODE) + " AF " + last.get(CaptureRequest.CONTROL_AF_MODE) + " targets " + last.getTargets());
        camera.findViewById(R.id.activity_camera_auto_manual_switch).performClick();
        StartApp.pass(100);
        camera.findViewById(R.id.activity_camera_plus_minus_button).performClick();
        StartApp.pass(100);
        androidx.recyclerview.widget.RecyclerView top = camera.findViewById(R.id.dual_recyclerview_top_level);
        System.out.println("top children " + top.getChildCount());
        top.getChildAt(0).performClick();
        StartApp.pass(100);
        View wheel = camera.findViewById(R.id.dual_recyclerview_value_picker);
        System.out.println("wheel vis " + wheel.getVisibility() + " " + wheel.getWidth() + "x" + wheel.getHeight() + " value " + ((com.shawnlin.numberpicker.NumberPicker) wheel).getValue());
        long t = android.os.SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_MOVE, x, y - 30, 0));
        System.out.println("value m1 " + ((com.shawnlin.numberpicker.NumberPicker) wheel).getValue());
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_MOVE, x, y - 30 - 260, 0));
        System.out.println("value m2 " + ((com.shawnlin.numberpicker.NumberPicker) wheel).getValue());
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 3000, android.view.MotionEvent.ACTION_UP, x, y - 30 - 260, 0));
        StartApp.pass(1000);
        System.out.println("value " + ((com.shawnlin.numberpicker.NumberPicker) wheel).getValue());
        last = SessionRecordingRequests.repeating.get(SessionRecordingRequests.repeating.size() - 1);
        System.out.println("AE " + last.get(CaptureRequest.CONTROL_AE_MODE) + " ISO " + last.get(CaptureRequest.SENSOR_SENSITIVITY) + " n " + SessionRecordingRequests.repeating.size());
        TextViewDump.dump(camera);
    }
}
