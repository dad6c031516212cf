/*
 * Stands in for the static natives of the native middleware library (libmiddleware.so) and the
 * devices behind it, which cannot be had: Robolectric shadows (listed in robolectric.properties)
 * that hand out the plain Java stand-ins of this package.
 */
package nz.co.zenmeto.standin;

import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nz.co.zenmeto.middleware.AsyncCallerFactory;
import nz.co.zenmeto.middleware.AsyncCallerRegistry;
import nz.co.zenmeto.middleware.BleCentralFactory;
import nz.co.zenmeto.middleware.BleCentralRegistry;
import nz.co.zenmeto.middleware.CameraOrientation;
import nz.co.zenmeto.middleware.Color;
import nz.co.zenmeto.middleware.ColorHelpers;
import nz.co.zenmeto.middleware.DeviceVersion;
import nz.co.zenmeto.middleware.FieldOfViewCalculator;
import nz.co.zenmeto.middleware.FirmwareProviderFactory;
import nz.co.zenmeto.middleware.FirmwareProviderRegistry;
import nz.co.zenmeto.middleware.FlavouredVersion;
import nz.co.zenmeto.middleware.FlavouredVersionHelper;
import nz.co.zenmeto.middleware.Geometry;
import nz.co.zenmeto.middleware.LocalDevice;
import nz.co.zenmeto.middleware.Middleware;
import nz.co.zenmeto.middleware.PanoramaController;
import nz.co.zenmeto.middleware.PanoramaControllerCallbacks;
import nz.co.zenmeto.middleware.Point;
import nz.co.zenmeto.middleware.RecordingGroup;
import nz.co.zenmeto.middleware.Rectangle;
import nz.co.zenmeto.middleware.Size;
import nz.co.zenmeto.middleware.SpinDirection;
import nz.co.zenmeto.middleware.TcpSocketFactory;
import nz.co.zenmeto.middleware.TcpSocketRegistry;
import nz.co.zenmeto.middleware.TimerFactory;
import nz.co.zenmeto.middleware.TimerRegistry;
import nz.co.zenmeto.middleware.TurntableController;
import nz.co.zenmeto.middleware.TurntableControllerCallbacks;
import nz.co.zenmeto.middleware.WifiStationFactory;
import nz.co.zenmeto.middleware.WifiStationRegistry;

public final class MiddlewareShadows {
    private MiddlewareShadows() {
    }

    @Implements(value = Middleware.class, isInAndroidSdk = false)
    public static class ShadowMiddleware {
        @Implementation
        public static void start(String startText, DeviceVersion appVersion) {
            MiddlewareStandIn.start(startText, appVersion);
        }
    }

    @Implements(value = AsyncCallerRegistry.class, isInAndroidSdk = false)
    public static class ShadowAsyncCallerRegistry {
        @Implementation
        public static AsyncCallerRegistry instance() {
            return new AsyncCallerRegistry() {
                @Override
                public void registerAsyncCallerFactory(AsyncCallerFactory factory) {
                    MiddlewareStandIn.asyncCallerFactory = factory;
                }
            };
        }
    }

    @Implements(value = TimerRegistry.class, isInAndroidSdk = false)
    public static class ShadowTimerRegistry {
        @Implementation
        public static TimerRegistry instance() {
            return new TimerRegistry() {
                @Override
                public void registerTimerFactory(TimerFactory factory) { MiddlewareStandIn.timerFactory = factory; }
            };
        }
    }

    @Implements(value = BleCentralRegistry.class, isInAndroidSdk = false)
    public static class ShadowBleCentralRegistry {
        @Implementation
        public static BleCentralRegistry instance() {
            return new BleCentralRegistry() {
                @Override
                public void registerBleCentralFactory(BleCentralFactory factory) {
                    MiddlewareStandIn.bleCentralFactory = factory;
                }
            };
        }
    }

    @Implements(value = WifiStationRegistry.class, isInAndroidSdk = false)
    public static class ShadowWifiStationRegistry {
        @Implementation
        public static WifiStationRegistry instance() {
            return new WifiStationRegistry() {
                @Override
                public void registerWifiStationFactory(WifiStationFactory factory) {
                    MiddlewareStandIn.wifiStationFactory = factory;
                }
            };
        }
    }

    @Implements(value = TcpSocketRegistry.class, isInAndroidSdk = false)
    public static class ShadowTcpSocketRegistry {
        @Implementation
        public static TcpSocketRegistry instance() {
            return new TcpSocketRegistry() {
                @Override
                public void registerTcpSocketFactory(TcpSocketFactory factory) {
                    MiddlewareStandIn.tcpSocketFactory = factory;
                }
            };
        }
    }

    @Implements(value = FirmwareProviderRegistry.class, isInAndroidSdk = false)
    public static class ShadowFirmwareProviderRegistry {
        @Implementation
        public static FirmwareProviderRegistry instance() {
            return new FirmwareProviderRegistry() {
                @Override
                public void registerFirmwareProviderFactory(FirmwareProviderFactory factory) {
                    MiddlewareStandIn.firmwareProviderFactory = factory;
                }
            };
        }
    }

    @Implements(value = LocalDevice.class, isInAndroidSdk = false)
    public static class ShadowLocalDevice {
        @Implementation
        public static LocalDevice instance() { return MiddlewareStandIn.localDevice(); }

        @Implementation
        public static HashMap<String, byte[]> parseMd5FileHelper(String content) {
            return LocalDeviceStandIn.parseMd5(content);
        }
    }

    @Implements(value = FlavouredVersionHelper.class, isInAndroidSdk = false)
    public static class ShadowFlavouredVersionHelper {
        @Implementation
        public static String toString(FlavouredVersion version) { return LocalDeviceStandIn.versionString(version); }
    }

    @Implements(value = RecordingGroup.class, isInAndroidSdk = false)
    public static class ShadowRecordingGroup {
        @Implementation
        public static RecordingGroup getNewGroup() { return new GroupStandIn(); }

        @Implementation
        public static short repeatCountInfinite() { return GroupStandIn.REPEAT_INFINITE; }
    }

    @Implements(value = PanoramaController.class, isInAndroidSdk = false)
    public static class ShadowPanoramaController {
        @Implementation
        public static PanoramaController create(RecordingGroup recordingGroup, PanoramaControllerCallbacks callbacks) {
            return new PanoramaStandIn((GroupStandIn) recordingGroup, callbacks);
        }
    }

    @Implements(value = TurntableController.class, isInAndroidSdk = false)
    public static class ShadowTurntableController {
        @Implementation
        public static TurntableController create(RecordingGroup parent, TurntableControllerCallbacks callbacks) {
            return new TurntableStandIn((GroupStandIn) parent, callbacks);
        }
    }

    @Implements(value = Rectangle.class, isInAndroidSdk = false)
    public static class ShadowRectangle {
        @Implementation
        public static Rectangle create() { return new RectangleStandIn(0, 0, 0, 0); }

        @Implementation
        public static Rectangle createFromSize(Point center, Size size) {
            float halfWidth = size.getWidth() / 2;
            float halfHeight = size.getHeight() / 2;
            return new RectangleStandIn(center.getX() - halfWidth, center.getY() - halfHeight, center.getX() + halfWidth, center.getY() + halfHeight);
        }

        @Implementation
        public static Rectangle createFromCorners(Point topLeft, Point bottomRight) {
            return new RectangleStandIn(topLeft.getX(), topLeft.getY(), bottomRight.getX(), bottomRight.getY());
        }
    }

    @Implements(value = FieldOfViewCalculator.class, isInAndroidSdk = false)
    public static class ShadowFieldOfViewCalculator {
        @Implementation
        public static Size fieldOfView(Size captureAreaSize, Size outputAreaSize, float focalDistanceMm, CameraOrientation cameraOrientation) {
            return PanoramaStandIn.fieldOfView(captureAreaSize, outputAreaSize, focalDistanceMm, cameraOrientation);
        }
    }

    /**
     * Colours packed as 0xAARRGGBB; blends are linear per channel.
     */
    @Implements(value = ColorHelpers.class, isInAndroidSdk = false)
    public static class ShadowColorHelpers {
        private static Color color(long r, long g, long b, long a) {
            return new Color((short) (r & 255), (short) (g & 255), (short) (b & 255), (short) (a & 255));
        }

        @Implementation
        public static Color fromArgb(long argb) { return color(argb >> 16, argb >> 8, argb, argb >> 24); }

        @Implementation
        public static long toArgb(Color c) {
            return ((long) c.getAlpha() << 24) | (c.getRed() << 16) | (c.getGreen() << 8) | c.getBlue();
        }

        @Implementation
        public static Color colorAtPercent(Color lower, Color upper, float percent) {
            return color(Math.round(lower.getRed() + (upper.getRed() - lower.getRed()) * percent),
                    Math.round(lower.getGreen() + (upper.getGreen() - lower.getGreen()) * percent),
                    Math.round(lower.getBlue() + (upper.getBlue() - lower.getBlue()) * percent),
                    Math.round(lower.getAlpha() + (upper.getAlpha() - lower.getAlpha()) * percent));
        }

        @Implementation
        public static Color colorAt(Color lower, Color upper, int i, int n) {
            return colorAtPercent(lower, upper, n > 1 ? i / (float) (n - 1) : 0f);
        }
    }

    /**
     * The angle at the pivot from "from" to "to", 0..360 degrees, clockwise on a screen (y down).
     */
    @Implements(value = Geometry.class, isInAndroidSdk = false)
    public static class ShadowGeometry {
        @Implementation
        public static float angleFromPoints(Point from, Point to, Point pivot, SpinDirection direction) {
            double a = Math.atan2(from.getY() - pivot.getY(), from.getX() - pivot.getX());
            double b = Math.atan2(to.getY() - pivot.getY(), to.getX() - pivot.getX());
            double degrees = Math.toDegrees(direction == SpinDirection.Clockwise ? b - a : a - b);
            return (float) ((degrees % 360 + 360) % 360);
        }
    }
}
