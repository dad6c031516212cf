/*
 * Drives one camera through the Camera2 API for the camera screen: it picks the back-facing
 * device, opens it with callbacks on the main thread, and builds a capture session whose outputs
 * are the preview texture, an ImageReader in photo mode and a MediaRecorder surface while
 * recording. setCameraOutputViews is the entry point; once the device opens, createSession runs,
 * and later changes either re-send the repeating request through updatePreview or rebuild the
 * outputs through createSession. A generation counter lets late onConfigured callbacks of replaced
 * sessions close themselves. Preview results and captured images are handled on a background
 * HandlerThread, so several fields it touches are volatile. Saved photos and videos go to the
 * album folder and are announced with a MediaCapturedEvent on SyrpBus.
 */
package nz.co.zenmeto.genie.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.DngCreator;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CamcorderProfile;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

import nz.co.zenmeto.genie.data.gallery.AlbumManager;
import nz.co.zenmeto.genie.event.MediaCapturedEvent;
import nz.co.zenmeto.genie.event.SyrpBus;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.view.canvas.CameraOverlayView;
import nz.co.zenmeto.genie.view.texture.AutoFitTextureView;

/**
 * Runs the back camera on the Camera2 API: preview on the given texture view, photos (JPEG or
 * RAW) and videos into the album folder, and the manual and auto controls of the camera screen.
 * The application binds it at start and calls onCreate again itself, so onCreate sets up once.
 */
public class CameraCaptureService extends Service
{
    /**
     * onISOUpdated and onExposureTimeUpdated with the flag true come from previewCallback on the
     * background thread; the others come from the main handler or from the thread that called the
     * matching setter.
     */
    public interface CameraServiceListener
    {
        void onCharacteristicsAvailable(CameraCaptureService service, CameraCharacteristics characteristics);

        void onAutoControlModeChanged(boolean autoControlModeEnabled);

        void onExposureCompensationUpdated(double exposureCompensation, boolean originatedFromHardwareChange);

        /**
         * The exposure time is in nanoseconds, as the sensor reports it.
         */
        void onExposureTimeUpdated(float exposureTime, boolean isAuto);

        void onISOUpdated(Integer iso, boolean originatedFromHardwareChange);

        void onMaxVideoAudioAmplitudeUpdated(int amplitude);

        void onWhiteBalModeUpdated(int whiteBalanceMode);
    }

    public class LocalBinder extends Binder
    {
        /**
         * Hands out the service object itself to clients bound in the same process.
         */
        public CameraCaptureService getService()
        {
            return CameraCaptureService.this;
        }
    }

    /**
     * Upper bound for choosePreviewSize; larger stream sizes are skipped for the preview.
     */
    private static final int MAX_PREVIEW_WIDTH = 1920;
    private static final int MAX_PREVIEW_HEIGHT = 1080;
    /**
     * Milliseconds between audio level reports while recording.
     */
    private static final int AMPLITUDE_UPDATE_INTERVAL = 100;

    private final IBinder binder = new LocalBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first setCameraOutputViews and quit in onDestroy; image, still-result and
     * preview-result callbacks run on its handler.
     */
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private CameraManager cameraManager;
    private CameraServiceListener listener;
    private AutoFitTextureView textureView;
    private CameraOverlayView overlayView;

    /**
     * Kept once found, so readCharacteristics runs only while it is null and the size, profile and
     * mode lists below are filled once.
     */
    private String cameraId;
    private CameraCharacteristics characteristics;
    private StreamConfigurationMap streamConfigurationMap;
    /**
     * True when the camera lists the MANUAL_SENSOR capability; ISO and exposure-time controls need
     * it.
     */
    private boolean manualSensor;
    /**
     * Largest RAW_SENSOR size, or null when RAW is unsupported; supportsRaw tests this.
     */
    private Size rawSize;
    private final List<Size> pictureSizes = new ArrayList<>();
    private final List<CamcorderProfile> videoProfiles = new ArrayList<>();
    private final List<Integer> autoFocusModes = new ArrayList<>();
    private final List<Integer> whiteBalanceModes = new ArrayList<>();

    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private ImageReader imageReader;
    private Surface previewSurface;
    /**
     * Raised by every closeSession; a session whose onConfigured sees a different value has been
     * replaced and closes itself.
     */
    private int sessionGeneration;
    private MediaRecorder mediaRecorder;
    private Surface recorderSurface;
    private File videoFile;
    /**
     * True only after mediaRecorder.start() has run in onConfigured; between prepare and that
     * point a recorder exists but is not started.
     */
    private boolean recording;
    /**
     * The two halves of a RAW capture arrive separately, the image from the reader and the result
     * from stillCallback; saveRawImage waits until both are set.
     */
    private Image rawImage;
    private TotalCaptureResult rawResult;

    private boolean photoMode = true;
    /**
     * Read and written on the background thread by previewCallback as well as by the setters on
     * the calling thread.
     */
    private volatile boolean autoControlModeEnabled = true;
    private volatile Integer iso;
    /**
     * Nanoseconds, as the sensor reports it.
     */
    private volatile Long exposureTime;
    /**
     * Counted in steps of the camera's EV step and applied only while auto mode is on.
     */
    private int exposureCompensation;
    private Integer autoFocusMode;
    /**
     * Non-null means manual focus: applySettings then turns autofocus off and sends this distance.
     */
    private Float focusDistance;
    private MeteringRectangle[] autoFocusRegions;
    /**
     * Values at or below 1 leave the crop region unset; above 1 the sensor centre is cropped in
     * applySettings.
     */
    private float zoom = 1f;
    private int whiteBalance = CameraMetadata.CONTROL_AWB_MODE_AUTO;
    private Size pictureSize;
    private CamcorderProfile videoProfile;
    private int imageFormat = ImageFormat.JPEG;
    private Constants.GRID_TYPE gridType = Constants.GRID_TYPE.NONE;
    private Constants.AUDIO_MODE audioMode = Constants.AUDIO_MODE.ON;
    /**
     * Set to REQUESTED by focusOnTouch and resolved by previewCallback on the background thread.
     */
    private volatile Constants.AUTO_FOCUS_STATE autoFocusState;
    private long lastAutoFocusRequestTime;
    private MotionEvent lastTouchEvent;

    /**
     * Reposts itself every 100 ms while recording, so it stops on its own once recording turns
     * false or the listener is null; stopRecordingVideo also removes it.
     */
    private final Runnable amplitudeUpdater = new Runnable()
    {
        @Override
        public void run()
        {
            if (recording && listener != null)
            {
                listener.onMaxVideoAudioAmplitudeUpdated(mediaRecorder.getMaxAmplitude());
                mainHandler.postDelayed(this, AMPLITUDE_UPDATE_INTERVAL);
            }
        }
    };

    private final CameraDevice.StateCallback deviceCallback = new CameraDevice.StateCallback()
    {
        @Override
        public void onOpened(CameraDevice device)
        {
            // A device opened earlier, for views handed over before, gives way to this one.
            closeCamera();
            cameraDevice = device;

            if (listener != null)
            {
                listener.onCharacteristicsAvailable(CameraCaptureService.this, characteristics);
                listener.onAutoControlModeChanged(autoControlModeEnabled);
            }
            // If the texture is not yet available the session has no preview;
            // onSurfaceTextureAvailable then builds it again.
            createSession();
        }

        @Override
        public void onDisconnected(CameraDevice device)
        {
            // The device is closed even when it is not the current one so it does not keep the
            // camera.
            device.close();

            // Only the current device clears the service state; a disconnect of an older device
            // leaves the new session alone.
            if (device == cameraDevice)
            {
                closeCamera();
            }
        }

        @Override
        public void onError(CameraDevice device, int error)
        {
            Timber.e("Camera error %d", error);
            // An error is handled like a disconnect.
            onDisconnected(device);
        }
    };

    /**
     * Follows the preview frames: reports the values the auto controls pick and ends a tap to focus.
     */
    private final CameraCaptureSession.CaptureCallback previewCallback = new CameraCaptureSession.CaptureCallback()
    {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result)
        {
            final Integer focusState = result.get(CaptureResult.CONTROL_AF_STATE);

            // Only a tap-to-focus request is resolved here; a locked state turns REQUESTED into
            // SUCCESS or FAILED, and any other state leaves it REQUESTED for a later frame.
            if (autoFocusState == Constants.AUTO_FOCUS_STATE.REQUESTED && focusState != null)
            {
                if (focusState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED)
                {
                    autoFocusState = Constants.AUTO_FOCUS_STATE.SUCCESS;
                }
                else if (focusState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)
                {
                    autoFocusState = Constants.AUTO_FOCUS_STATE.FAILED;
                }
            }

            // Read once into a local so the field cannot turn null between the check and the
            // calls.
            final CameraServiceListener currentListener = listener;

            // In manual mode the user's values stand, so frame values are not copied over iso and
            // exposureTime.
            if (!autoControlModeEnabled || currentListener == null)
            {
                return;
            }

            final Integer sensitivity = result.get(CaptureResult.SENSOR_SENSITIVITY);

            // Reports only changes, e.g. ISO 100 on many frames in a row gives one callback; the
            // value is stored even when the camera has no ISO controls to show it.
            if (sensitivity != null && !sensitivity.equals(iso))
            {
                iso = sensitivity;

                if (hasISOControls())
                {
                    currentListener.onISOUpdated(sensitivity, true);
                }
            }

            final Long exposure = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);

            // Same change-only reporting for the exposure time, in nanoseconds.
            if (exposure != null && !exposure.equals(exposureTime))
            {
                exposureTime = exposure;

                if (hasExposureLengthControls())
                {
                    currentListener.onExposureTimeUpdated(exposure, true);
                }
            }
        }
    };

    private final CameraCaptureSession.CaptureCallback stillCallback = new CameraCaptureSession.CaptureCallback()
    {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result)
        {
            // The result is stored and a save attempted; whichever of this and the image listener
            // runs second writes the DNG, and both run on the background handler so they do not
            // overlap.
            rawResult = result;
            saveRawImage();
        }
    };

    private final ImageReader.OnImageAvailableListener imageListener = reader -> {

        // Each acquired image must be closed, here or in saveRawImage, or the two-image reader has
        // no room for the next capture.
        final Image image = reader.acquireNextImage();

        if (image.getFormat() == ImageFormat.RAW_SENSOR)
        {
            rawImage = image;
            saveRawImage();
            return;
        }

        // JPEG data sits in a single plane; the bytes are copied out so the image can be closed
        // before the file write.
        final ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        final byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        image.close();

        try (FileOutputStream out = new FileOutputStream(newMediaFile(Constants.PHOTO_FILE_NAME_PREFIX, ".jpg")))
        {
            out.write(bytes);
            // Posted only after the write succeeds.
            SyrpBus.getInstance().post(new MediaCapturedEvent());
        }
        catch (IOException e)
        {
            Timber.e(e);
        }
    };

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        if (cameraManager == null)
        {
            // Keeps the manager from the first call.
            cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        }
    }

    @Override
    public void onDestroy()
    {
        // Device and recording close before the background thread quits, as their callbacks use
        // its handler.
        closeCamera();

        if (backgroundThread != null)
        {
            backgroundThread.quitSafely();
            backgroundThread = null;
        }
        super.onDestroy();
    }

    public void setCameraServiceListener(CameraServiceListener listener)
    {
        // May be null; the ISO, exposure time, EV and white balance setters call it without a
        // check, so it must be set before they are used.
        this.listener = listener;
    }

    /**
     * Opens the back camera for these views; the characteristics reach the listener once it is
     * open. The camera closes when the preview surface goes away.
     */
    public void setCameraOutputViews(AutoFitTextureView textureView, CameraOverlayView overlayView)
    {
        // Drops the device, session and recording tied to the previous views.
        closeCamera();
        this.textureView = textureView;
        this.overlayView = overlayView;
        overlayView.setCameraCaptureService(this);
        overlayView.setActiveGridType(gridType);

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener()
        {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
            {
                // createSession returns at once while the device is not yet open, and onOpened
                // builds it then.
                createSession();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
            {
                configureTransform();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
            {
                // Ignores the destroy of a texture that newer views have replaced, so the camera
                // opened for those stays open.
                if (CameraCaptureService.this.textureView == textureView)
                {
                    closeCamera();
                }
                // Returning true lets the system release the SurfaceTexture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface)
            {
            }
        });

        if (backgroundThread == null)
        {
            backgroundThread = new HandlerThread("CameraBackground");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }

        try
        {
            if (cameraId == null)
            {
                cameraId = readCharacteristics();
            }

            if (cameraId != null)
            {
                // Device callbacks run on the main handler; onOpened continues with createSession.
                cameraManager.openCamera(cameraId, deviceCallback, mainHandler);
            }
        }
        catch (CameraAccessException | SecurityException e)
        {
            // SecurityException arrives when camera permission is missing; the camera then stays
            // closed.
            Timber.e(e);
        }
    }

    /**
     * Picks the back camera (else the first one) and reads what it offers.
     */
    private String readCharacteristics() throws CameraAccessException
    {
        String chosenId = null;

        // The first id is kept as a fallback; the loop stops at the first back-facing camera.
        for (String id : cameraManager.getCameraIdList())
        {
            if (chosenId == null)
            {
                chosenId = id;
            }

            // Comparing through equals handles a missing LENS_FACING without unboxing null.
            if (Integer.valueOf(CameraMetadata.LENS_FACING_BACK).equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)))
            {
                chosenId = id;
                break;
            }
        }

        if (chosenId == null)
        {
            return null;
        }

        characteristics = cameraManager.getCameraCharacteristics(chosenId);
        streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        final int[] capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        // -1 matches no capability constant, so this only turns the array into a list.
        final List<Integer> capabilityList = toList(capabilities, -1);
        manualSensor = capabilityList.contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR);

        if (streamConfigurationMap != null)
        {
            // Sorted largest first, so index 0 becomes the default picture size and the RAW size.
            pictureSizes.addAll(largestFirst(streamConfigurationMap.getOutputSizes(ImageFormat.JPEG)));
            final List<Size> rawSizes = largestFirst(streamConfigurationMap.getOutputSizes(ImageFormat.RAW_SENSOR));

            // RAW needs both the RAW capability and a listed RAW_SENSOR output size.
            if (capabilityList.contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW) && !rawSizes.isEmpty())
            {
                rawSize = rawSizes.get(0);
            }
        }

        pictureSize = pictureSizes.isEmpty() ? null : pictureSizes.get(0);
        // CamcorderProfile takes an int camera id, so the Camera2 id string is parsed as that
        // number.
        final int cameraNumber = Integer.parseInt(chosenId);

        // Qualities are tried highest first, so the list keeps that order and index 0 becomes the
        // default profile.
        for (int quality : new int[]{ CamcorderProfile.QUALITY_2160P, CamcorderProfile.QUALITY_1080P, CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_480P })
        {
            if (CamcorderProfile.hasProfile(cameraNumber, quality))
            {
                videoProfiles.add(CamcorderProfile.get(cameraNumber, quality));
            }
        }

        videoProfile = videoProfiles.isEmpty() ? null : videoProfiles.get(0);
        // AF_MODE_OFF is left out of the choices; manual focus goes through focusDistance, which
        // applySettings turns into AF off.
        autoFocusModes.addAll(toList(characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES), CameraMetadata.CONTROL_AF_MODE_OFF));

        if (!autoFocusModes.isEmpty())
        {
            // Prefers continuous-picture autofocus, else the first listed mode.
            autoFocusMode = autoFocusModes.contains(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                    ? CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                    : autoFocusModes.get(0);
        }

        // AWB_MODE_OFF is left out, so only the listed automatic and preset modes are offered.
        whiteBalanceModes.addAll(toList(characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES), CameraMetadata.CONTROL_AWB_MODE_OFF));

        return chosenId;
    }

    private static List<Integer> toList(int[] values, int excluded)
    {
        // A null array gives an empty list; entries equal to excluded are dropped.
        final List<Integer> list = new ArrayList<>();

        if (values != null)
        {
            for (int value : values)
            {
                if (value != excluded)
                {
                    list.add(value);
                }
            }
        }
        return list;
    }

    private static List<Size> largestFirst(Size[] sizes)
    {
        final List<Size> list = sizes == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(sizes));
        // Areas are compared as long so large products cannot overflow int; e.g. 4032x3024
        // (12,192,768) sorts before 1920x1080 (2,073,600).
        Collections.sort(list, (a, b) -> Long.compare((long) b.getWidth() * b.getHeight(), (long) a.getWidth() * a.getHeight()));
        return list;
    }

    /**
     * Also drops a session still being configured.
     */
    private void closeSession()
    {
        // Raised before closing so an onConfigured still pending is marked stale even while
        // captureSession is null.
        sessionGeneration++;

        if (captureSession != null)
        {
            captureSession.close();
            captureSession = null;
        }

        if (imageReader != null)
        {
            imageReader.close();
            imageReader = null;
        }

        if (previewSurface != null)
        {
            // A new Surface is made per session, so the old one is released here.
            previewSurface.release();
            previewSurface = null;
        }
    }

    private void closeCamera()
    {
        // Passing false skips the preview restart, since the device is about to close.
        stopRecordingVideo(false);
        closeSession();

        if (cameraDevice != null)
        {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    /**
     * (Re)makes the capture session for the current mode: the preview once the texture is
     * available, the image reader in photo mode and the recorder while a recording is set up.
     */
    private void createSession()
    {
        if (cameraDevice == null)
        {
            return;
        }

        // Closing raises the generation, which is captured here and compared in onConfigured.
        closeSession();
        final int generation = sessionGeneration;
        final List<Surface> surfaces = new ArrayList<>();

        if (textureView != null && textureView.isAvailable())
        {
            final Size previewSize = choosePreviewSize();

            if (previewSize != null)
            {
                textureView.getSurfaceTexture().setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
                // The preview size is landscape; in portrait its sides are swapped before being
                // passed to the view, e.g. 1920x1080 is passed as 1080 by 1920.
                final boolean landscape = textureView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                textureView.setAspectRatio(landscape ? previewSize.getWidth() : previewSize.getHeight(),
                        landscape ? previewSize.getHeight() : previewSize.getWidth(), overlayView);
            }
            // Made even when no preview size was found; the texture then keeps its current buffer
            // size.
            previewSurface = new Surface(textureView.getSurfaceTexture());
            surfaces.add(previewSurface);
            configureTransform();
        }

        // RAW format uses rawSize; any other format uses the chosen picture size.
        final Size readerSize = imageFormat == ImageFormat.RAW_SENSOR ? rawSize : pictureSize;

        // Video mode gets no reader; with a null size, such as RAW on a camera without RAW, photo
        // mode also has no reader and takePicture returns early.
        if (photoMode && readerSize != null)
        {
            // The reader holds at most two images until they are closed.
            imageReader = ImageReader.newInstance(readerSize.getWidth(), readerSize.getHeight(), imageFormat, 2);
            imageReader.setOnImageAvailableListener(imageListener, backgroundHandler);
            surfaces.add(imageReader.getSurface());
        }

        // Non-null only between startRecordingVideo and stopRecordingVideo.
        if (recorderSurface != null)
        {
            surfaces.add(recorderSurface);
        }

        // With no outputs, as in video mode before the texture is available, no session is made
        // and captureSession stays null.
        if (surfaces.isEmpty())
        {
            return;
        }

        try
        {
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback()
            {
                @Override
                public void onConfigured(CameraCaptureSession session)
                {
                    // A null device or another generation means the camera closed or a newer
                    // session replaced this one while it was configuring.
                    if (cameraDevice == null || generation != sessionGeneration)
                    {
                        session.close();
                        return;
                    }

                    captureSession = session;
                    // The repeating request feeds every output, including the recorder, before the
                    // recorder starts.
                    updatePreview();

                    // The recorder starts only once its surface is in a configured session; the
                    // recording check prevents a second start when a session is rebuilt.
                    if (recorderSurface != null && !recording)
                    {
                        mediaRecorder.start();
                        recording = true;

                        if (audioMode == Constants.AUDIO_MODE.ON)
                        {
                            // Amplitude reports run only when sound is being recorded.
                            mainHandler.post(amplitudeUpdater);
                        }
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session)
                {
                    // The capture session stays null after a failure, so capture calls return
                    // early until createSession runs again.
                    Timber.e("Camera session could not be configured");
                }
            }, mainHandler);
        }
        catch (CameraAccessException e)
        {
            Timber.e(e);
        }
    }

    /**
     * The largest preview size up to 1920x1080 with the aspect ratio of the photo size or video
     * profile in use.
     */
    private Size choosePreviewSize()
    {
        // In video mode the profile's frame size sets the ratio; otherwise the picture size does.
        final Size target = !photoMode && videoProfile != null
                ? new Size(videoProfile.videoFrameWidth, videoProfile.videoFrameHeight)
                : pictureSize;

        if (target == null || streamConfigurationMap == null)
        {
            return target;
        }

        Size best = null;

        for (Size size : streamConfigurationMap.getOutputSizes(SurfaceTexture.class))
        {
            // Ratios are compared by cross-multiplying in long; e.g. target 4032x3024 accepts
            // 1440x1080, as 1440*3024 and 1080*4032 are both 4,354,560.
            if (size.getWidth() <= MAX_PREVIEW_WIDTH && size.getHeight() <= MAX_PREVIEW_HEIGHT
                    && (long) size.getWidth() * target.getHeight() == (long) size.getHeight() * target.getWidth()
                    && (best == null || size.getWidth() > best.getWidth()))
            {
                best = size;
            }
        }
        // Without a match the target itself is used, even above the size cap.
        return best != null ? best : target;
    }

    /**
     * Rotates the preview to the display in landscape rotations, as the texture is laid out for
     * the natural orientation.
     */
    private void configureTransform()
    {
        final SurfaceTexture texture = textureView == null ? null : textureView.getSurfaceTexture();

        if (texture == null)
        {
            return;
        }

        final int rotation = getDisplayRotation();
        final Matrix matrix = new Matrix();
        final float width = textureView.getWidth();
        final float height = textureView.getHeight();

        // For 90 and 270 the view is mapped onto a buffer rect with swapped sides, scaled to fill
        // and rotated; 90*(rotation-2) gives -90 for ROTATION_90 (1) and 90 for ROTATION_270 (3).
        if ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > 0 && height > 0)
        {
            final RectF viewRect = new RectF(0, 0, width, height);
            final RectF bufferRect = new RectF(0, 0, height, width);
            bufferRect.offset(viewRect.centerX() - bufferRect.centerX(), viewRect.centerY() - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            final float scale = Math.max(height / bufferRect.height(), width / bufferRect.width());
            matrix.postScale(scale, scale, viewRect.centerX(), viewRect.centerY());
            matrix.postRotate(90 * (rotation - 2), viewRect.centerX(), viewRect.centerY());
        }
        else if (rotation == Surface.ROTATION_180)
        {
            matrix.postRotate(180, width / 2, height / 2);
        }
        // At ROTATION_0 the identity matrix is set, clearing any earlier transform.
        textureView.setTransform(matrix);
    }

    private int getDisplayRotation()
    {
        return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    /**
     * The clockwise rotation of the sensor image to the display, for JPEG and video orientation.
     */
    private int getCaptureOrientation()
    {
        final Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // Example: a sensor at 90 with the display at ROTATION_90 gives (90 - 90 + 360) % 360 = 0;
        // the added 360 keeps the value non-negative before the modulo.
        return ((sensorOrientation != null ? sensorOrientation : 0) - getDisplayRotation() * 90 + 360) % 360;
    }

    /**
     * Writes the current auto or manual settings into a request.
     */
    private void applySettings(CaptureRequest.Builder builder)
    {
        // CONTROL_MODE_AUTO keeps each control's own mode in effect, so AE can be off while AWB
        // and AF stay automatic.
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);

        if (autoControlModeEnabled)
        {
            builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
            builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, exposureCompensation);
        }
        else
        {
            // With AE off the stored ISO and exposure time drive the sensor; a null value leaves
            // the template's value for that key.
            builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_OFF);

            if (iso != null)
            {
                builder.set(CaptureRequest.SENSOR_SENSITIVITY, iso);
            }

            if (exposureTime != null)
            {
                builder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, exposureTime);
            }
        }

        builder.set(CaptureRequest.CONTROL_AWB_MODE, whiteBalance);

        if (focusDistance != null)
        {
            // Manual focus wins over any autofocus mode or tapped region.
            builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
            builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);
        }
        else if (autoFocusMode != null)
        {
            builder.set(CaptureRequest.CONTROL_AF_MODE, autoFocusMode);

            if (autoFocusRegions != null)
            {
                builder.set(CaptureRequest.CONTROL_AF_REGIONS, autoFocusRegions);
            }
        }

        // Example: an active array of 4000x3000 at zoom 2 gives a 2000x1500 crop from (1000,750)
        // to (3000,2250).
        if (zoom > 1f)
        {
            final Rect active = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            final int width = (int) (active.width() / zoom);
            final int height = (int) (active.height() / zoom);
            builder.set(CaptureRequest.SCALER_CROP_REGION, new Rect((active.width() - width) / 2, (active.height() - height) / 2,
                    (active.width() + width) / 2, (active.height() + height) / 2));
        }
    }

    /**
     * Repeats the preview (or record) request with the current settings.
     */
    private void updatePreview()
    {
        // Nothing to do without a session or without an output to aim at.
        if (captureSession == null || (previewSurface == null && recorderSurface == null))
        {
            return;
        }

        try
        {
            // The record template is used while a recorder is attached.
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(recorderSurface != null ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW);

            if (previewSurface != null)
            {
                builder.addTarget(previewSurface);
            }

            if (recorderSurface != null)
            {
                builder.addTarget(recorderSurface);
            }
            applySettings(builder);
            // Replaces the previous repeating request, so each setting change applies to the
            // following frames; results go to previewCallback.
            captureSession.setRepeatingRequest(builder.build(), previewCallback, backgroundHandler);
        }
        catch (CameraAccessException | IllegalStateException | IllegalArgumentException e)
        {
            Timber.e(e);
        }
    }

    private File newMediaFile(String prefix, String extension)
    {
        // Names carry local time down to milliseconds in a fixed US format, so captures within one
        // second still get different names.
        final String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(AlbumManager.getInstance().getAlbumFolder(), prefix + time + extension);
    }

    /**
     * Writes a RAW capture as DNG once both its image and its capture result have arrived.
     */
    private void saveRawImage()
    {
        // Called by both halves; the first to arrive returns here and the second writes the file.
        if (rawImage == null || rawResult == null)
        {
            return;
        }

        try (FileOutputStream out = new FileOutputStream(newMediaFile(Constants.PHOTO_FILE_NAME_PREFIX, ".dng"));
             DngCreator dngCreator = new DngCreator(characteristics, rawResult))
        {
            // DngCreator takes the orientation as an EXIF constant, which exifOrientation maps
            // from degrees.
            dngCreator.setOrientation(exifOrientation()).writeImage(out, rawImage);
            SyrpBus.getInstance().post(new MediaCapturedEvent());
        }
        catch (IOException | RuntimeException e)
        {
            Timber.e(e);
        }
        finally
        {
            // Both halves are cleared even after a failure, so the next capture starts empty and
            // the reader gets its slot back.
            rawImage.close();
            rawImage = null;
            rawResult = null;
        }
    }

    private int exifOrientation()
    {
        // Only 90, 180 and 270 map to rotations; every other value gives ORIENTATION_NORMAL.
        switch (getCaptureOrientation())
        {
            case 90:
                return android.media.ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return android.media.ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return android.media.ExifInterface.ORIENTATION_ROTATE_270;
            default:
                return android.media.ExifInterface.ORIENTATION_NORMAL;
        }
    }

    public void takePicture()
    {
        // In video mode or without a reader size there is no reader, so nothing is taken.
        if (captureSession == null || imageReader == null)
        {
            return;
        }

        try
        {
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(imageReader.getSurface());
            applySettings(builder);
            builder.set(CaptureRequest.JPEG_ORIENTATION, getCaptureOrientation());
            // Clears a result left from an earlier capture so it is not paired with this image.
            rawResult = null;
            // stillCallback is attached only for RAW, since only the DNG needs the capture result.
            captureSession.capture(builder.build(), imageFormat == ImageFormat.RAW_SENSOR ? stillCallback : null, backgroundHandler);
        }
        catch (CameraAccessException | IllegalStateException e)
        {
            Timber.e(e);
        }
    }

    /**
     * Records into a new album file with the chosen profile, with or without sound; recording
     * starts once the session with the recorder is configured.
     */
    public void startRecordingVideo()
    {
        // A non-null recorder means one is already set up, so a second call does nothing.
        if (cameraDevice == null || videoProfile == null || mediaRecorder != null)
        {
            return;
        }

        videoFile = newMediaFile(Constants.VIDEO_FILE_NAME_PREFIX, ".mp4");
        mediaRecorder = new MediaRecorder();

        try
        {
            // Sources must be set before the output format and the encoders after it, as
            // MediaRecorder requires this order.
            if (audioMode == Constants.AUDIO_MODE.ON)
            {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(videoProfile.fileFormat);
            mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
            mediaRecorder.setVideoEncodingBitRate(videoProfile.videoBitRate);
            mediaRecorder.setVideoFrameRate(videoProfile.videoFrameRate);
            mediaRecorder.setVideoSize(videoProfile.videoFrameWidth, videoProfile.videoFrameHeight);
            mediaRecorder.setVideoEncoder(videoProfile.videoCodec);

            if (audioMode == Constants.AUDIO_MODE.ON)
            {
                mediaRecorder.setAudioEncoder(videoProfile.audioCodec);
                mediaRecorder.setAudioEncodingBitRate(videoProfile.audioBitRate);
                mediaRecorder.setAudioSamplingRate(videoProfile.audioSampleRate);
                mediaRecorder.setAudioChannels(videoProfile.audioChannels);
            }
            // The hint is written into the file so players rotate the video to the display
            // orientation of the start.
            mediaRecorder.setOrientationHint(getCaptureOrientation());
            mediaRecorder.prepare();
            // The input surface exists only after prepare; createSession adds it as an output and
            // onConfigured starts the recorder.
            recorderSurface = mediaRecorder.getSurface();
        }
        catch (IOException | RuntimeException e)
        {
            Timber.e(e);
            // The recorder is released and nulled, so no recorder surface stays set and a later
            // start can try again.
            mediaRecorder.release();
            mediaRecorder = null;
            return;
        }
        createSession();
    }

    /**
     * Ends the recording and posts the new file; with restartPreview the preview goes on without
     * the recorder.
     */
    public void stopRecordingVideo(boolean restartPreview)
    {
        if (mediaRecorder == null)
        {
            return;
        }

        mainHandler.removeCallbacks(amplitudeUpdater);
        // Closing the session first stops the camera feeding the recorder surface before stop.
        closeSession();
        // A recorder that never reached start has nothing to keep, so its file is deleted below.
        boolean saved = recording;

        try
        {
            if (recording)
            {
                mediaRecorder.stop();
            }
        }
        catch (RuntimeException e)
        {
            Timber.e(e);
            // stop throws when no valid data was recorded, e.g. right after start; the file is
            // then deleted.
            saved = false;
        }

        mediaRecorder.release();
        mediaRecorder = null;
        recorderSurface = null;
        recording = false;

        if (saved)
        {
            SyrpBus.getInstance().post(new MediaCapturedEvent());
        }
        else
        {
            videoFile.delete();
        }

        if (restartPreview)
        {
            // Without a restart the camera stays without a session until something calls
            // createSession.
            createSession();
        }
    }

    public void switchToVideoCapture(boolean restartPreview)
    {
        // Only the flag changes unless restartPreview; the next createSession drops the image
        // reader and sizes the preview to the video profile.
        photoMode = false;

        if (restartPreview)
        {
            createSession();
        }
    }

    public void switchToPhotoCapture()
    {
        // Any recording ends first so its surface is not carried into the photo session.
        stopRecordingVideo(false);
        photoMode = true;
        createSession();
    }

    public boolean isInPhotoMode()
    {
        return photoMode;
    }

    /**
     * Tap to focus: locks focus on the tapped point of the preview (on release).
     */
    public boolean focusOnTouch(MotionEvent event)
    {
        // Only a finger lift starts focusing; other actions are consumed without effect.
        if (event.getActionMasked() != MotionEvent.ACTION_UP || captureSession == null || previewSurface == null)
        {
            return true;
        }

        // A copy is obtained, since the event passed in is recycled after dispatch.
        lastTouchEvent = MotionEvent.obtain(event);
        lastAutoFocusRequestTime = System.currentTimeMillis();
        autoFocusState = Constants.AUTO_FOCUS_STATE.REQUESTED;

        float x = event.getX() / textureView.getWidth();
        float y = event.getY() / textureView.getHeight();

        // In portrait the axes are swapped and one flipped; e.g. a tap at view (0.25, 0.75) maps
        // to sensor (0.75, 0.75).
        if (textureView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            final float viewX = x;
            x = y;
            y = 1f - viewX;
        }

        final Rect active = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        final Integer maxRegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);

        if (active != null && maxRegions != null && maxRegions > 0)
        {
            // A square a tenth of the shorter side, centred on the tap and kept inside the array;
            // e.g. 4000x3000 gives 300, and a tap at x 0.99 gives left min(3700, 3960 - 150) =
            // 3700.
            final int size = Math.min(active.width(), active.height()) / 10;
            final int left = Math.max(0, Math.min(active.width() - size, (int) (x * active.width()) - size / 2));
            final int top = Math.max(0, Math.min(active.height() - size, (int) (y * active.height()) - size / 2));
            autoFocusRegions = new MeteringRectangle[]{ new MeteringRectangle(left, top, size, size, MeteringRectangle.METERING_WEIGHT_MAX) };
        }

        focusDistance = null;
        // Manual focus is cleared and single autofocus chosen so the trigger below can lock.
        autoFocusMode = CameraMetadata.CONTROL_AF_MODE_AUTO;
        // The repeating request carries the new mode and region first; the one-shot trigger then
        // starts the scan and previewCallback sees the locked state.
        updatePreview();

        try
        {
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(previewSurface);
            applySettings(builder);
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            captureSession.capture(builder.build(), previewCallback, backgroundHandler);
        }
        catch (CameraAccessException | IllegalStateException e)
        {
            Timber.e(e);
        }
        return true;
    }

    public void setAutoControlModeEnabled(boolean enabled)
    {
        autoControlModeEnabled = enabled;

        if (enabled)
        {
            // Returning to auto resets white balance to auto too.
            whiteBalance = CameraMetadata.CONTROL_AWB_MODE_AUTO;
        }
        updatePreview();

        if (listener != null)
        {
            listener.onAutoControlModeChanged(enabled);
        }
    }

    public boolean isAutoControlModeEnabled()
    {
        return autoControlModeEnabled;
    }

    public void setISO(int iso)
    {
        this.iso = iso;
        updatePreview();
        listener.onISOUpdated(iso, false);
    }

    /**
     * @param exposureTime in seconds
     */
    public void setExposureTime(float exposureTime)
    {
        // Seconds to nanoseconds, e.g. 1/125 s gives 8,000,000 ns.
        this.exposureTime = Math.round(exposureTime * 1000000000.0);
        updatePreview();
        listener.onExposureTimeUpdated(this.exposureTime, false);
    }

    public void setAutoFocusMode(int mode)
    {
        // Picking a mode drops the manual distance and any tapped region.
        autoFocusMode = mode;
        focusDistance = null;
        autoFocusRegions = null;
        updatePreview();
    }

    /**
     * @param distance 0 (infinity) to 1 (the closest distance the lens focuses at)
     */
    public void setFocusDistance(float distance)
    {
        // The minimum focus distance is in diopters; e.g. 0.5 with a minimum of 10 gives 5
        // diopters, 20 cm, and 0 gives infinity; hasFocusControls tells whether that value exists.
        focusDistance = distance * characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        updatePreview();
    }

    public void setZoom(float zoom)
    {
        this.zoom = zoom;
        updatePreview();
    }

    /**
     * @param exposureCompensation in steps of {@link #getEVStepValue()}
     */
    public void setExposureCompensation(int exposureCompensation)
    {
        this.exposureCompensation = exposureCompensation;
        updatePreview();
        listener.onExposureCompensationUpdated(exposureCompensation, false);
    }

    public void setWhiteBal(int mode)
    {
        whiteBalance = mode;
        updatePreview();
        listener.onWhiteBalModeUpdated(mode);
    }

    public void setPhotoSize(Size size)
    {
        pictureSize = size;

        if (photoMode)
        {
            createSession();
        }
    }

    public void setVideoProfile(CamcorderProfile profile)
    {
        videoProfile = profile;

        // During a recording the preview keeps its size; the new profile is used by the next
        // startRecordingVideo.
        if (!photoMode && mediaRecorder == null)
        {
            createSession();
        }
    }

    public void setImageFormat(int format)
    {
        // A new reader format needs a new session; e.g. RAW_SENSOR switches the reader to rawSize.
        imageFormat = format;

        if (photoMode)
        {
            createSession();
        }
    }

    public int getImageFormat()
    {
        return imageFormat;
    }

    public void setGridDisplayType(Constants.GRID_TYPE type)
    {
        gridType = type;

        if (overlayView != null)
        {
            overlayView.setActiveGridType(type);
        }
    }

    public void setVideoAudioMode(Constants.AUDIO_MODE mode)
    {
        // Read when a recording is set up, so a change applies to the next recording.
        audioMode = mode;
    }

    public boolean hasISOControls()
    {
        return manualSensor && getISORange() != null;
    }

    public boolean hasExposureLengthControls()
    {
        return manualSensor && getExposureTimeRange() != null;
    }

    public boolean hasEVControls()
    {
        final Range<Integer> range = getEVRange();
        // A range of [0, 0] means the camera has no exposure compensation.
        return range != null && (range.getLower() != 0 || range.getUpper() != 0);
    }

    public boolean hasFocusControls()
    {
        final Float minimumDistance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        return minimumDistance != null && minimumDistance > 0f;
    }

    public boolean hasZoomControls()
    {
        final Float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        return maxZoom != null && maxZoom > 1f;
    }

    /**
     * True when any of ISO, exposure time or exposure compensation can be set.
     */
    public boolean hasPrimaryControls()
    {
        return hasISOControls() || hasExposureLengthControls() || hasEVControls();
    }

    public boolean supportsRaw()
    {
        return rawSize != null;
    }

    public Range<Integer> getISORange()
    {
        return characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
    }

    public Range<Long> getExposureTimeRange()
    {
        return characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
    }

    public Range<Integer> getEVRange()
    {
        return characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
    }

    public Rational getEVStepValue()
    {
        return characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
    }

    public List<Integer> getAvailableAutoFocusModes()
    {
        // The caller gets the service's own list.
        return autoFocusModes;
    }

    /**
     * Ratios from 1x in steps of 0.5x up to the largest digital zoom, as Doubles for the picker's
     * ratio labels.
     */
    public List<Double> getZoomRatios()
    {
        final List<Double> ratios = new ArrayList<>();
        final Float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);

        // E.g. a maximum of 4 gives 1.0, 1.5 and so on up to 4.0, seven ratios; a missing maximum
        // gives an empty list.
        for (double ratio = 1.0; maxZoom != null && ratio <= maxZoom; ratio += 0.5)
        {
            ratios.add(ratio);
        }
        return ratios;
    }

    public List<CamcorderProfile> getVideoProfiles()
    {
        return videoProfiles;
    }

    public List<Size> getAvailablePictureSizes()
    {
        return pictureSizes;
    }

    public Size getCurrentPictureSize()
    {
        return pictureSize;
    }

    public CamcorderProfile getCurrentVideoProfile()
    {
        return videoProfile;
    }

    public List<Integer> getWhiteBalanceModes()
    {
        return whiteBalanceModes;
    }

    public Constants.AUTO_FOCUS_STATE getAutoFocusState()
    {
        // SUCCESS or FAILED stays until the next tap sets REQUESTED; before any tap it is null.
        return autoFocusState;
    }

    public long getLastAutoFocusRequestTime()
    {
        return lastAutoFocusRequestTime;
    }

    public MotionEvent getLastTouchEvent()
    {
        return lastTouchEvent;
    }
}
