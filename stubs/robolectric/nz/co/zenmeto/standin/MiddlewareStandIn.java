/*
 * Stands in for the native middleware library (libmiddleware.so) and the devices behind it, which
 * cannot be had. Keeps the platform factories the app registers and works through them as the
 * library would: callbacks through the registered AsyncCaller and Timer, devices through the
 * BleCentral, firmware through the WifiStation and TcpSocket. The devices in range come from the
 * run (see RemoteDeviceStandIn): system property {@code middleware.devices}, a comma-separated
 * list of {@code DeviceType:name[:option...]} with the options {@code fw=1.2[.3]},
 * {@code battery=40}, {@code charging} and {@code vertical}.
 */
package nz.co.zenmeto.standin;

import nz.co.zenmeto.middleware.AsyncCaller;
import nz.co.zenmeto.middleware.AsyncCallerFactory;
import nz.co.zenmeto.middleware.BleCentralFactory;
import nz.co.zenmeto.middleware.DeviceVersion;
import nz.co.zenmeto.middleware.FirmwareProviderFactory;
import nz.co.zenmeto.middleware.FunctionT;
import nz.co.zenmeto.middleware.TcpSocketFactory;
import nz.co.zenmeto.middleware.Timer;
import nz.co.zenmeto.middleware.TimerCallbacks;
import nz.co.zenmeto.middleware.TimerFactory;
import nz.co.zenmeto.middleware.TimerRepeatMode;
import nz.co.zenmeto.middleware.WifiStationFactory;

public final class MiddlewareStandIn {
    static AsyncCallerFactory asyncCallerFactory;
    static TimerFactory timerFactory;
    static FirmwareProviderFactory firmwareProviderFactory;
    static BleCentralFactory bleCentralFactory;
    static WifiStationFactory wifiStationFactory;
    static TcpSocketFactory tcpSocketFactory;

    private static AsyncCaller asyncCaller;
    private static LocalDeviceStandIn localDevice;

    private MiddlewareStandIn() {
    }

    /**
     * Middleware.start: a fresh local device, with the factories registered so far.
     */
    public static void start(String name, DeviceVersion appVersion) {
        asyncCaller = asyncCallerFactory != null ? asyncCallerFactory.createAsyncCaller() : null;
        localDevice = new LocalDeviceStandIn(name, appVersion);
    }

    public static LocalDeviceStandIn localDevice() {
        if (localDevice == null) {
            throw new IllegalStateException("Middleware.start has not been called");
        }
        return localDevice;
    }

    /**
     * Delivers a callback later through the registered AsyncCaller.
     */
    static void post(Runnable call) {
        if (asyncCaller == null) {
            call.run();
            return;
        }
        asyncCaller.callLater(new FunctionT() {
            @Override
            public void call() { call.run(); }
        });
    }

    /**
     * Starts a timer of the registered TimerFactory.
     */
    static Timer timer(long intervalMs, boolean repeating, Runnable timeout) {
        if (timerFactory == null) {
            throw new IllegalStateException("No TimerFactory registered");
        }
        Timer timer = timerFactory.createTimer(new TimerCallbacks() {
            @Override
            public void timeout() { timeout.run(); }
        });
        timer.setInterval(Math.max(1, intervalMs));
        timer.setRepeatMode(repeating ? TimerRepeatMode.Repeating : TimerRepeatMode.Singleshot);
        timer.start();
        return timer;
    }

    static void stop(Timer timer) {
        if (timer != null) {
            timer.stop();
        }
    }

    static float clamp(float value, float min, float max) { return Math.max(min, Math.min(max, value)); }
}
