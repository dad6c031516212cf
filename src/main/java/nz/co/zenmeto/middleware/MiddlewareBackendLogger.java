/*
 * Routes backend log messages to Android's Log under one tag per area, with a static flag per area
 * deciding whether anything is written; firmware and error logging start on, Bluetooth, Wi-Fi and
 * timer logging off.
 */
package nz.co.zenmeto.middleware;

import android.util.Log;

public class MiddlewareBackendLogger {
    private static final String BLUETOOTH_TAG = "MWBackendBluetooth";
    private static boolean logBle = false;
    private static final String FIRMWARE_TAG = "MWBackendFirmware";
    private static boolean logFirmware = true;
    private static final String WIFI_TAG = "MWeBackendWifi";
    private static boolean logWifi = false;
    private static final String ERROR_TAG = "MWBackendError";
    private static boolean logError = true;
    private static final String TIMER_TAG = "MWBackendTimer";
    private static boolean logTimer = false;

    public static void logBle(String text, Object... args) {
        // The flag is tested before String.format runs, so a disabled area costs no formatting and
        // a malformed format string there throws nothing.
        if (logBle)
            Log.d(BLUETOOTH_TAG, String.format(text, args));
    }

    public static void logFirmware(String text, Object... args) {
        if (logFirmware)
            Log.d(FIRMWARE_TAG, String.format(text, args));
    }

    public static void logWifi(String text, Object... args) {
        if (logWifi)
            Log.d(WIFI_TAG, String.format(text, args));
    }

    public static void logError(String text, Object... args) {
        if (logError)
            Log.e(ERROR_TAG, String.format(text, args));
    }

    public static void logError(Throwable t) {
        // Passing t lets Log.e append the stack trace to the message.
        if (logError)
            Log.e(ERROR_TAG, t.getMessage(), t);
    }

    public static void logTimer(String text, Object... args) {
        if (logTimer)
            Log.d(TIMER_TAG, String.format(text, args));
    }
}
