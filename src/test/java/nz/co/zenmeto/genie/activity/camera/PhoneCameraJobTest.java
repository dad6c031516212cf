/*
 * Drives the camera screen under Robolectric: each test opens it from Home's Gallery button and
 * gives its preview a surface. It then taps controls and checks the capture requests held by the
 * shadow capture session, the status bar text, the shadow recorder's state and the files that land
 * in the album folder. open, takePhoto and turnWheel are shared steps. The helpers that read
 * ShadowCaptureSession.last or ShadowRecorder.last only make sense after open has run. Two tests
 * replace the camera with a bare one or deny the camera permission, to check what the screen hides
 * or ignores.
 */
package nz.co.zenmeto.genie.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaRecorder;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;
import nz.co.zenmeto.genie.data.gallery.AlbumManager;
import nz.co.zenmeto.standin.PhoneCameraShadows;
import nz.co.zenmeto.standin.PhoneCameraShadows.ShadowCaptureSession;
import nz.co.zenmeto.standin.PhoneCameraShadows.ShadowRecorder;

/**
 * Job: the phone's own camera, opened from Home "Gallery", on the phone camera stand-in
 * (stubs/robolectric PhoneCameraShadows): one back camera, a sensor that delivers JPEGs, a recorder
 * that writes its file.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCameraJobTest
{
    /** Home "Gallery" opens the camera screen; the window then gives the preview its surface. */
    public static Activity open() throws Exception
    {
        return open(StartApp.launch());
    }

    /**
     * Clicking Gallery only records the started intent, so the camera activity is built from that
     * intent by hand and run through setup; Robolectric does not start activities on its own.
     */
    static Activity open(Activity home)
    {
        home.findViewById(R.id.home_activity_gallery).performClick();
        Activity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StartApp.pass(100);
        TextureView preview = camera.findViewById(R.id.activity_camera_texture_view);
        // The preview gets a SurfaceTexture, and its listener is called directly with the view's
        // size, doing what the window does when a surface appears. The pass that follows leaves
        // time for what the screen starts from that callback, and the tests read the session's
        // requests only after it.
        SurfaceTexture texture = new SurfaceTexture(false);
        preview.setSurfaceTexture(texture);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, preview.getWidth(), preview.getHeight());
        StartApp.pass(100);
        return camera;
    }

    static List<CaptureRequest> captures()
    {
        // Reads the still-capture requests of the last session the shadow holds; if no session
        // exists yet, last is null and this throws.
        return ShadowCaptureSession.last.captures;
    }

    static CaptureRequest lastRepeating()
    {
        List<CaptureRequest> repeating = ShadowCaptureSession.last.repeating;
        // Takes the newest repeating request; an empty list throws IndexOutOfBoundsException, so
        // call this only once a repeating request has been set.
        return repeating.get(repeating.size() - 1);
    }

    static String status(Activity camera)
    {
        return ((TextView) camera.findViewById(R.id.activity_camera_status_text)).getText().toString();
    }

    static File[] album()
    {
        // File.listFiles returns null when the folder does not exist, so callers that read .length
        // fail with a NullPointerException instead of seeing zero files.
        return AlbumManager.getInstance().getAlbumFolder().listFiles();
    }

    /** Taps the capture button and waits for the camera's thread to store the picture. */
    public static void takePhoto(Activity camera)
    {
        camera.findViewById(R.id.activity_camera_start_capture_button).performClick();
        // The capture is handled on a HandlerThread named CameraBackground. The test finds it
        // among all live threads and idles its looper by hand, which runs the work already queued
        // there, and only then passes time on the main side.
        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            // Only a HandlerThread with exactly this name is idled; if none is alive, nothing is
            // drained and the album checks that follow fail.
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
        Activity camera = open();
        // In auto mode the status shows the aperture, the AF flag and the 4000 x 3000 JPEG size,
        // and the repeating request keeps auto exposure on with continuous-picture focus.
        assertEquals("f1.8 | AF | 4000 x 3000 JPEG", status(camera));
        assertEquals(CameraMetadata.CONTROL_AE_MODE_ON, (int) lastRepeating().get(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE, (int) lastRepeating().get(CaptureRequest.CONTROL_AF_MODE));
        View thumbnail = camera.findViewById(R.id.activity_camera_last_captured_image);
        // The last-capture thumbnail stays invisible until a picture has been stored.
        assertEquals(View.INVISIBLE, thumbnail.getVisibility());

        takePhoto(camera);
        assertEquals(1, captures().size());
        // Exactly one still capture is sent, with JPEG orientation 90 set on the request.
        assertEquals(90, (int) captures().get(0).get(CaptureRequest.JPEG_ORIENTATION));

        File[] files = album();
        assertEquals(1, files.length);
        // The name must be DSC_ followed by groups of 8, 6 and 3 digits and .jpg; the file name
        // doubles as the failure message, so a mismatch shows it.
        assertTrue(files[0].getName(), files[0].getName().matches("DSC_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        // the camera's JPEG of the picture size the status bar names
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds makes BitmapFactory read only the header, filling outWidth and
        // outHeight without building the bitmap, which is enough to check the stored size.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files[0].getPath(), size);
        assertEquals("4000x3000", size.outWidth + "x" + size.outHeight);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
    }

    @Test
    public void videoRecordsAFileAndShowsTheRecordingTime() throws Exception
    {
        Activity camera = open();
        // The toggle switches to video: the status shows 1080P and the audio button becomes
        // visible, which the permission test below uses as its sign that the toggle acted.
        camera.findViewById(R.id.activity_camera_photo_video_toggle_button).performClick();
        assertEquals("f1.8 | AF | 1080P", status(camera));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.activity_camera_audio_button).getVisibility());

        View capture = camera.findViewById(R.id.activity_camera_start_capture_button);
        capture.performClick();
        StartApp.pass(100);
        // Recording has started on the shadow recorder with 1920-pixel-wide video and the
        // camcorder audio source, while the repeating request still has auto exposure on.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, ShadowRecorder.last.getState());
        assertEquals(1920, ShadowRecorder.last.getVideoWidth());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, ShadowRecorder.last.getAudioSource());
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

        // A second tap stops recording: the recorder ends up released and the timer hides. The
        // single album file is the recorder's output path, named MVI_ plus digit groups and ending
        // in .mp4.
        capture.performClick();
        StartApp.pass(100);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ShadowRecorder.last.getState());
        assertEquals(View.GONE, time.getVisibility());
        File[] files = album();
        assertEquals(1, files.length);
        assertEquals(files[0].getAbsolutePath(), ShadowRecorder.last.getOutputPath());
        assertTrue(files[0].getName(), files[0].getName().matches("MVI_\\d{8}_\\d{6}_\\d{3}\\.mp4"));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.activity_camera_last_captured_image).getVisibility());
    }

    /** Drags the value wheel up by the given number of rows, as a finger does. */
    static void turnWheel(Activity camera, int rows)
    {
        StartApp.pass(100);
        View wheel = camera.findViewById(R.id.dual_recyclerview_value_picker);
        long t = SystemClock.uptimeMillis();
        // Touches at the wheel's centre and counts a third of its height as one row. For a
        // 300-pixel-high wheel with rows = 2, the finger goes 150, then 120, then 120 - 200 = -80.
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        float row = wheel.getHeight() / 3f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first 30-pixel move is added on top of rows * row, so the row distance is measured
        // from a drag already under way. ACTION_UP comes two seconds later at the same point as
        // the last move, so the release carries no fling speed and the wheel stays where the
        // finger stopped.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - 30, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - 30 - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y - 30 - rows * row, 0));
        StartApp.pass(100);
    }

    @Test
    public void manualValuesReachTheCaptureRequestsAndTheStatusBar() throws Exception
    {
        Activity camera = open();
        // In the zoom panel, one row moves the zoom wheel from 1x to 1.5x.
        camera.findViewById(R.id.activity_camera_zoom_button).performClick();
        turnWheel(camera, 1); // 1x, 1.5x
        // Switching to manual turns auto exposure off. The plus-minus panel then lists three
        // items, and each tap picks which one the shared wheel edits.
        camera.findViewById(R.id.activity_camera_auto_manual_switch).performClick();
        camera.findViewById(R.id.activity_camera_plus_minus_button).performClick();
        StartApp.pass(100);
        ViewGroup items = camera.findViewById(R.id.dual_recyclerview_top_level);
        assertEquals(3, items.getChildCount()); // ISO, S, EV
        items.getChildAt(0).performClick();
        // ISO moves two rows, from 100 to 400; shutter moves two rows to 1/5 s.
        turnWheel(camera, 2); // 100, 200, 400
        items.getChildAt(1).performClick();
        turnWheel(camera, 2); // 1/3, 1/4, 1/5
        // the quality panel's lists are shorter than the wheel's last position
        camera.findViewById(R.id.activity_camera_quality_button).performClick();
        StartApp.pass(100);
        items.getChildAt(1).performClick(); // RES, FILE, WB
        // One row in the FILE list moves from JPEG to RAW, and the status ending in RAW shows that
        // the value came from this one-row turn.
        turnWheel(camera, 1); // JPEG, RAW

        CaptureRequest request = lastRepeating();
        assertEquals(CameraMetadata.CONTROL_AE_MODE_OFF, (int) request.get(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(400, (int) request.get(CaptureRequest.SENSOR_SENSITIVITY));
        // The exposure time is compared with a 10 ns tolerance; 1/5 s is 200,000,000 ns.
        assertEquals(200_000_000L, request.get(CaptureRequest.SENSOR_EXPOSURE_TIME), 10);
        // This is a centred 1.5x crop of 4000 x 3000: it is 4000 / 1.5 ≈ 2667 wide and 3000 / 1.5
        // = 2000 high, so left ≈ (4000 - 2667) / 2 ≈ 667 and top = 500, giving right 3333 and
        // bottom 2500.
        assertEquals(new Rect(667, 500, 3333, 2500), request.get(CaptureRequest.SCALER_CROP_REGION));
        assertEquals("ISO 400 | 1/5s | f1.8 | MF | 4000 x 3000 RAW", status(camera));
    }

    @Test
    public void controlsTheCameraLacksStayHidden() throws Exception
    {
        Activity home = StartApp.launch();
        // This camera has only its lens facing and stream map set; for it the focus, zoom,
        // auto-manual and quality controls must all be GONE.
        CameraCharacteristics plain = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(plain).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        shadowOf(plain).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, PhoneCameraShadows.streams());
        // The camera is registered under id 0 before the camera screen is opened from this Home.
        shadowOf((CameraManager) home.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", plain);
        Activity camera = open(home);
        assertEquals(View.GONE, camera.findViewById(R.id.activity_camera_focus_button).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.activity_camera_zoom_button).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.activity_camera_auto_manual_switch).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.activity_camera_quality_button).getVisibility());
    }

    @Test
    public void withoutCameraPermissionCaptureAndModeButtonsDoNothing() throws Exception
    {
        Activity home = StartApp.launch();
        // Permission is denied before Gallery is tapped, and the surface step of open is skipped.
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.home_activity_gallery).performClick();
        Activity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        camera.findViewById(R.id.activity_camera_start_capture_button).performClick();
        camera.findViewById(R.id.activity_camera_photo_video_toggle_button).performClick();
        // The audio button is visible in video mode, so its staying GONE shows that the toggle tap
        // did not switch modes.
        assertEquals(View.GONE, camera.findViewById(R.id.activity_camera_audio_button).getVisibility());
    }
}
