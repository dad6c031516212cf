package nz.co.zenmeto.genie.activity.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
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
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Range;
import android.util.Rational;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.data.gallery.AlbumManager;

/**
 * Job: the phone's own camera, opened from Home "Gallery". Robolectric's camera shadows are the
 * phone's camera; the three shadows below only add what the hardware does that they leave out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { PhoneCameraJobTest.Session.class, PhoneCameraJobTest.JpegImage.class, PhoneCameraJobTest.Recorder.class })
public class PhoneCameraJobTest
{
    /** The capture session, keeping the requests the app sends to the camera. */
    @Implements(CameraCaptureSessionImpl.class)
    public static class Session extends ShadowCameraCaptureSessionImpl
    {
        static final List<CaptureRequest> repeating = new ArrayList<>();
        static final List<CaptureRequest> captures = new ArrayList<>();

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
        {
            repeating.add(request);
            return repeating.size();
        }

        @Implementation
        @Override
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
        {
            captures.add(request);
            return captures.size();
        }
    }

    /** An image from the ImageReader holds the bytes the camera encoded. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class JpegImage extends ShadowImageReader.ShadowSurfaceImage
    {
        static byte[] encoded = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 };
        @RealObject
        Object image;

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int readerFormat, long readerUsage) throws Exception
        {
            Class<?> plane = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Constructor<?> make = plane.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
            make.setAccessible(true);
            Object planes = Array.newInstance(plane, 1);
            Array.set(planes, 0, make.newInstance(image, 0, 0, ByteBuffer.wrap(encoded)));
            return planes;
        }
    }

    /** The recorder makes its output file when it starts, as a real one does. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder
    {
        static Recorder last;

        @Implementation
        @Override
        protected void start()
        {
            super.start();
            last = this;
            try
            {
                new FileOutputStream(getOutputPath()).close();
            }
            catch (IOException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void clear()
    {
        Session.repeating.clear();
        Session.captures.clear();
        Recorder.last = null;
    }

    /** A back camera with manual sensor, RAW, focus, zoom, EV and white balance controls. */
    public static CameraCharacteristics backCamera()
    {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = shadowOf(c);
        s.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{ CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR, CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW });
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams());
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

    /** JPEG 4000x3000 and 1920x1080, RAW 4000x3000, preview 1440x1080 and 1920x1080 (HAL formats). */
    static StreamConfigurationMap streams()
    {
        StreamConfiguration[] outputs = {
                new StreamConfiguration(0x21, 4000, 3000, false), new StreamConfiguration(0x21, 1920, 1080, false),
                new StreamConfiguration(0x20, 4000, 3000, false),
                new StreamConfiguration(0x22, 1440, 1080, false), new StreamConfiguration(0x22, 1920, 1080, false) };
        StreamConfigurationDuration[] none = new StreamConfigurationDuration[0];
        return new StreamConfigurationMap(outputs, none, none, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false);
    }

    /**
     * Home "Gallery" opens the camera screen on a phone with this camera and a 1080p profile; the
     * window then gives the preview its surface.
     */
    public static Activity open(CameraCharacteristics characteristics) throws Exception
    {
        Activity home = StartApp.launch();
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", characteristics);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_1080P, ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_1080P,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 17_000_000, 30, 1920, 1080,
                MediaRecorder.AudioEncoder.AAC, 96_000, 48_000, 2));
        home.findViewById(R.id.home_activity_gallery).performClick();
        Activity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StartApp.pass(100);
        TextureView preview = camera.findViewById(R.id.activity_camera_texture_view);
        SurfaceTexture texture = new SurfaceTexture(false);
        preview.setSurfaceTexture(texture);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, preview.getWidth(), preview.getHeight());
        StartApp.pass(100);
        return camera;
    }

    static CaptureRequest lastRepeating()
    {
        return Session.repeating.get(Session.repeating.size() - 1);
    }

    static String status(Activity camera)
    {
        return ((TextView) camera.findViewById(R.id.activity_camera_status_text)).getText().toString();
    }

    static File[] album()
    {
        return AlbumManager.getInstance().getAlbumFolder().listFiles();
    }

    /** Taps the capture button; the camera delivers the encoded picture to the request's target. */
    public static void takePhoto(Activity camera)
    {
        camera.findViewById(R.id.activity_camera_start_capture_button).performClick();
        Surface target = Session.captures.get(Session.captures.size() - 1).getTargets().iterator().next();
        target.unlockCanvasAndPost(target.lockCanvas(null));
        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            if (thread instanceof HandlerThread cameraThread && "CameraBackground".equals(thread.getName()))
            {
                shadowOf(cameraThread.getLooper()).idle();
            }
        }
        StartApp.pass(100);
    }

    @Test
    public void photoGoesIntoTheAlbumAndBecomesTheLastCapture() throws Exception
    {
        Activity camera = open(backCamera());
        assertEquals("f1.8 | AF | 4000 x 3000 JPEG", status(camera));
        assertEquals(CameraMetadata.CONTROL_AE_MODE_ON, (int) lastRepeating().get(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE, (int) lastRepeating().get(CaptureRequest.CONTROL_AF_MODE));
        View thumbnail = camera.findViewById(R.id.activity_camera_last_captured_image);
        assertEquals(View.INVISIBLE, thumbnail.getVisibility());

        JpegImage.encoded = new byte[]{ (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 };
        takePhoto(camera);
        assertEquals(1, Session.captures.size());
        assertEquals(90, (int) Session.captures.get(0).get(CaptureRequest.JPEG_ORIENTATION));

        File[] files = album();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("DSC_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        assertArrayEquals(JpegImage.encoded, Files.readAllBytes(files[0].toPath()));
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
    }

    @Test
    public void videoRecordsAFileAndShowsTheRecordingTime() throws Exception
    {
        Activity camera = open(backCamera());
        camera.findViewById(R.id.activity_camera_photo_video_toggle_button).performClick();
        assertEquals("f1.8 | AF | 1080P", status(camera));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.activity_camera_audio_button).getVisibility());

        View capture = camera.findViewById(R.id.activity_camera_start_capture_button);
        capture.performClick();
        StartApp.pass(100);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, Recorder.last.getState());
        assertEquals(1920, Recorder.last.getVideoWidth());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, Recorder.last.getAudioSource());
        assertEquals(CameraMetadata.CONTROL_AE_MODE_ON, (int) lastRepeating().get(CaptureRequest.CONTROL_AE_MODE));
        TextView time = camera.findViewById(R.id.activity_camera_video_record_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.activity_camera_record_in_progress).getVisibility());

        // the time ticks each second on the recording clock
        for (int i = 0; i < 100 && !time.getText().toString().matches("00:00:0[1-9]"); i++)
        {
            Thread.sleep(50);
            StartApp.pass(10);
        }
        assertEquals("00:00:01", time.getText().toString());

        capture.performClick();
        StartApp.pass(100);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, Recorder.last.getState());
        assertEquals(View.GONE, time.getVisibility());
        File[] files = album();
        assertEquals(1, files.length);
        assertEquals(files[0].getAbsolutePath(), Recorder.last.getOutputPath());
        assertTrue(files[0].getName(), files[0].getName().matches("MVI_\\d{8}_\\d{6}_\\d{3}\\.mp4"));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.activity_camera_last_captured_image).getVisibility());
    }

    /** Drags the value wheel up by the given number of rows, as a finger does. */
    static void turnWheel(Activity camera, int rows)
    {
        StartApp.pass(100);
        View wheel = camera.findViewById(R.id.dual_recyclerview_value_picker);
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        float row = wheel.getHeight() / 3f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - 30, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - 30 - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y - 30 - rows * row, 0));
        StartApp.pass(100);
    }

    @Test
    public void manualValuesReachTheCaptureRequestsAndTheStatusBar() throws Exception
    {
        Activity camera = open(backCamera());
        camera.findViewById(R.id.activity_camera_zoom_button).performClick();
        turnWheel(camera, 1); // 1x, 1.5x
        camera.findViewById(R.id.activity_camera_auto_manual_switch).performClick();
        camera.findViewById(R.id.activity_camera_plus_minus_button).performClick();
        StartApp.pass(100);
        ViewGroup items = camera.findViewById(R.id.dual_recyclerview_top_level);
        assertEquals(3, items.getChildCount()); // ISO, S, EV
        items.getChildAt(0).performClick();
        turnWheel(camera, 2); // 100, 200, 400
        items.getChildAt(1).performClick();
        turnWheel(camera, 2); // 1/3, 1/4, 1/5
        // the quality panel's lists are shorter than the wheel's last position
        camera.findViewById(R.id.activity_camera_quality_button).performClick();
        StartApp.pass(100);
        items.getChildAt(1).performClick(); // RES, FILE, WB
        turnWheel(camera, 1); // JPEG, RAW

        CaptureRequest request = lastRepeating();
        assertEquals(CameraMetadata.CONTROL_AE_MODE_OFF, (int) request.get(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(400, (int) request.get(CaptureRequest.SENSOR_SENSITIVITY));
        assertEquals(200_000_000L, request.get(CaptureRequest.SENSOR_EXPOSURE_TIME), 10);
        assertEquals(new Rect(667, 500, 3333, 2500), request.get(CaptureRequest.SCALER_CROP_REGION));
        assertEquals("ISO 400 | 1/5s | f1.8 | MF | 4000 x 3000 RAW", status(camera));
    }

    @Test
    public void controlsTheCameraLacksStayHidden() throws Exception
    {
        CameraCharacteristics plain = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(plain).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        shadowOf(plain).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams());
        Activity camera = open(plain);
        assertEquals(View.GONE, camera.findViewById(R.id.activity_camera_focus_button).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.activity_camera_zoom_button).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.activity_camera_auto_manual_switch).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.activity_camera_quality_button).getVisibility());
    }
}
