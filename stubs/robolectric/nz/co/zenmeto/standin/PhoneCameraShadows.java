/*
 * Stands in for the phone's camera, a device that Robolectric does not have: one back camera with
 * its characteristics and camcorder profile, a sensor whose ImageReader delivers an encoded JPEG of
 * the size the capture request asks for, a recorder that writes its output file (an MP4 whose one
 * frame is a JPEG of the scene, no real video encoding), and the media framework's reading of that
 * frame back. Robolectric shadows, listed in robolectric.properties.
 */
package nz.co.zenmeto.standin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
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
import android.media.ImageReader;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Range;
import android.util.Rational;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

public final class PhoneCameraShadows {
    private PhoneCameraShadows() {
    }

    /**
     * The camera service: when it is first asked for its cameras it finds the phone's back camera
     * "0" with a 1080p camcorder profile, unless the run has added cameras of its own.
     */
    @Implements(CameraManager.class)
    public static class ShadowPhoneCameraManager extends ShadowCameraManager {
        @Implementation
        @Override
        protected String[] getCameraIdList() throws CameraAccessException {
            if (super.getCameraIdList().length == 0) {
                addCamera("0", backCamera());
                ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_1080P, ShadowCamcorderProfile.createProfile(30,
                        CamcorderProfile.QUALITY_1080P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                        17_000_000, 30, 1920, 1080, MediaRecorder.AudioEncoder.AAC, 96_000, 48_000, 2));
            }
            return super.getCameraIdList();
        }
    }

    /** A back camera with manual sensor, RAW, focus, zoom, EV and white balance controls. */
    public static CameraCharacteristics backCamera() {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = Shadow.extract(c);
        s.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR,
                CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW});
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams());
        s.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(100, 3200));
        s.set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, new Range<>(100_000L, 1_000_000_000L));
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-6, 6));
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 3));
        s.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f);
        s.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        s.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AF_MODE_OFF, CameraMetadata.CONTROL_AF_MODE_AUTO,
                CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE});
        s.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AWB_MODE_OFF, CameraMetadata.CONTROL_AWB_MODE_AUTO,
                CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT});
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        s.set(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES, new float[]{1.8f});
        return c;
    }

    /** JPEG 4000x3000 and 1920x1080, RAW 4000x3000, preview 1440x1080 and 1920x1080 (HAL formats). */
    public static StreamConfigurationMap streams() {
        StreamConfiguration[] outputs = {
                new StreamConfiguration(0x21, 4000, 3000, false), new StreamConfiguration(0x21, 1920, 1080, false),
                new StreamConfiguration(0x20, 4000, 3000, false),
                new StreamConfiguration(0x22, 1440, 1080, false), new StreamConfiguration(0x22, 1920, 1080, false)};
        StreamConfigurationDuration[] none = new StreamConfigurationDuration[0];
        return new StreamConfigurationMap(outputs, none, none, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, false);
    }

    /** What the camera sees, a plain scene of sky over ground, encoded as a JPEG of the given size. */
    static byte[] scene(int width, int height) {
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(0x4A90D9), 0, height * 0.6f, new Color(0xE8F1FA)));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0x3C7A3A));
        g.fillRect(0, height * 3 / 5, width, height - height * 3 / 5);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * A capture session: keeps the requests the app sends, and for a still capture the sensor
     * exposes a frame on each ImageReader the request targets.
     */
    @Implements(CameraCaptureSessionImpl.class)
    public static class ShadowCaptureSession extends ShadowCameraCaptureSessionImpl {
        /** The session the app sent its last preview request to. */
        public static ShadowCaptureSession last;
        public final List<CaptureRequest> repeating = Collections.synchronizedList(new ArrayList<>());
        public final List<CaptureRequest> captures = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            last = this;
            repeating.add(request);
            return repeating.size();
        }

        @Implementation
        @Override
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            captures.add(request);
            for (Surface target : request.getTargets()) {
                if (ShadowSensorImageReader.surfaces.contains(target)) {
                    target.unlockCanvasAndPost(target.lockCanvas(null));
                }
            }
            return captures.size();
        }
    }

    /** The ImageReader, on every graphics mode: its surface takes the sensor's frames. */
    @Implements(ImageReader.class)
    public static class ShadowSensorImageReader extends ShadowImageReader {
        static final Set<Surface> surfaces = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

        @Implementation
        @Override
        protected Surface nativeGetSurface() {
            Surface surface = super.nativeGetSurface();
            surfaces.add(surface);
            return surface;
        }
    }

    /** An image from the ImageReader holds the JPEG the camera encoded, of the reader's size. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class ShadowJpegImage extends ShadowImageReader.ShadowSurfaceImage {
        @RealObject
        Object image;

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int readerFormat, long readerUsage) throws Exception {
            Class<?> plane = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Constructor<?> make = plane.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
            make.setAccessible(true);
            Object planes = Array.newInstance(plane, 1);
            Array.set(planes, 0, make.newInstance(image, 0, 0, ByteBuffer.wrap(scene(getWidth(), getHeight()))));
            return planes;
        }
    }

    /**
     * The recorder writes its output file: the MP4 file type and the media data, one JPEG frame of
     * the video size, when it starts; the movie header with the recorded duration when it stops.
     */
    @Implements(MediaRecorder.class)
    public static class ShadowRecorder extends ShadowMediaRecorder {
        /** The recorder the app started last. */
        public static ShadowRecorder last;
        private long startedAt;

        @Implementation
        @Override
        protected void start() {
            super.start();
            last = this;
            startedAt = SystemClock.uptimeMillis();
            write(false, box("ftyp", "mp42".getBytes(), new byte[4], "mp42".getBytes(), "isom".getBytes()),
                    box("mdat", scene(getVideoWidth(), getVideoHeight())));
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            int duration = (int) (SystemClock.uptimeMillis() - startedAt);
            ByteBuffer header = ByteBuffer.allocate(100);
            header.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(duration).putInt(0x10000).putShort((short) 0x100);
            header.position(header.position() + 10);
            for (int value : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) {
                header.putInt(value);
            }
            header.position(header.position() + 24);
            header.putInt(1);
            write(true, box("moov", box("mvhd", header.array())));
        }

        /** An ISO media box: its size, its type and its content. */
        static byte[] box(String type, byte[]... content) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (DataOutputStream out = new DataOutputStream(bytes)) {
                int size = 8;
                for (byte[] part : content) {
                    size += part.length;
                }
                out.writeInt(size);
                out.writeBytes(type);
                for (byte[] part : content) {
                    out.write(part);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }

        private void write(boolean append, byte[]... boxes) {
            try (FileOutputStream out = new FileOutputStream(getOutputPath(), append)) {
                for (byte[] box : boxes) {
                    out.write(box);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The media framework reads a recorded video's frame from its media data. */
    @Implements(MediaMetadataRetriever.class)
    public static class ShadowVideoFrameRetriever extends ShadowMediaMetadataRetriever {
        private Bitmap frame;

        @Implementation
        @Override
        protected void setDataSource(FileDescriptor fd, long offset, long length) {
            super.setDataSource(fd, offset, length);
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(fd));
                in.skipNBytes(offset);
                for (int size = in.readInt(); ; size = in.readInt()) {
                    if (new String(in.readNBytes(4)).equals("mdat")) {
                        byte[] data = in.readNBytes(size - 8);
                        frame = BitmapFactory.decodeByteArray(data, 0, data.length);
                        return;
                    }
                    in.skipNBytes(size - 8);
                }
            } catch (IOException e) {
                frame = null; // not a file the recorder wrote
            }
        }

        @Implementation
        @Override
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            return frame != null ? frame : super.getFrameAtTime(timeUs, option);
        }

        @Implementation
        @Override
        protected Bitmap getFrameAtTime() {
            return frame != null ? frame : super.getFrameAtTime();
        }
    }
}
