/*
 * Stores app settings, one-off message flags and the last panorama setup in a private
 * SharedPreferences file, with a typed getter and a saver for each key. Savers use apply(), which
 * updates the in-memory values at once and writes to disk in the background, so a getter called
 * right after a save already sees the new value. Message flags start false and turn true only
 * through their dismiss method; nothing here resets them. Panorama enums are stored by name and
 * read back through getEnum, while the numeric panorama values use the float or long slots.
 */
package nz.co.zenmeto.genie.preference;

import android.content.Context;
import android.content.SharedPreferences;

import org.joda.time.Duration;

import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.utils.TimeUtils;
import nz.co.zenmeto.middleware.AspectRatio;
import nz.co.zenmeto.middleware.CameraOrientation;
import nz.co.zenmeto.middleware.ImageSensorFormat;

/**
 * App-wide settings, one-off message flags and the last panorama setup, kept in SharedPreferences.
 * Panorama getters return the caller's default while nothing has been saved.
 */
public class SyrpPreferences
{
    /**
     * File name of the store; changing it would leave every saved value behind in the old file.
     */
    private static final String PREFERENCES_NAME = "syrp_preferences";

    /**
     * Each key must always be read with the type it was written with, as SharedPreferences throws
     * ClassCastException on a mismatch; renaming a key makes its getter fall back to the default.
     */
    private static final String KEY_WELCOME_SCREEN_SHOWN = "welcome_screen_shown";
    private static final String KEY_GENIE_UPDATE_MESSAGE_SHOWN = "genie_update_message_shown";
    private static final String KEY_STOP_MOTION_WARNING_SHOWN = "stop_motion_warning_shown";
    private static final String KEY_USING_METRIC = "using_metric";
    private static final String KEY_SHUTTER_SIGNAL = "shutter_signal";
    private static final String KEY_DEFAULT_FRAME_RATE = "default_frame_rate";
    private static final String KEY_PANORAMA_ASPECT_RATIO = "panorama_aspect_ratio";
    private static final String KEY_PANORAMA_ORIENTATION = "panorama_orientation";
    private static final String KEY_PANORAMA_FOCAL_LENGTH = "panorama_focal_length";
    private static final String KEY_PANORAMA_SENSOR_FORMAT = "panorama_sensor_format";
    private static final String KEY_PANORAMA_OVERLAP = "panorama_overlap";
    private static final String KEY_PANORAMA_WAIT_TIME = "panorama_wait_time";
    private static final String KEY_PANORAMA_MOVE_SHOOT_DELAY = "panorama_move_shoot_delay";

    private final SharedPreferences preferences;

    public SyrpPreferences(Context context)
    {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SyrpPreferences getInstance()
    {
        // Returns the instance the application object holds, so callers of this method share one
        // wrapper over the same file.
        return SyrpApplication.getInstance().syrpPreferences;
    }

    //region Messages
    public boolean hasShownWelcomeScreen()
    {
        // The dismiss methods below are the only writers of these flags, so each message stays
        // unshown until its dismiss runs.
        return preferences.getBoolean(KEY_WELCOME_SCREEN_SHOWN, false);
    }

    public void onWelcomeScreenDismissed()
    {
        preferences.edit().putBoolean(KEY_WELCOME_SCREEN_SHOWN, true).apply();
    }

    public boolean hasShownGenieUpdateAvailableMessage()
    {
        return preferences.getBoolean(KEY_GENIE_UPDATE_MESSAGE_SHOWN, false);
    }

    public void onGenieUpdateAvailableMessageDismissed()
    {
        preferences.edit().putBoolean(KEY_GENIE_UPDATE_MESSAGE_SHOWN, true).apply();
    }

    public boolean hasShownStopMotionWarningMessage()
    {
        return preferences.getBoolean(KEY_STOP_MOTION_WARNING_SHOWN, false);
    }

    public void onStopMotionWarningMessageDismissed()
    {
        preferences.edit().putBoolean(KEY_STOP_MOTION_WARNING_SHOWN, true).apply();
    }
    //endregion

    //region Settings
    public boolean isUsingMetricUnits()
    {
        // Metric is assumed until the user saves a choice; getUnitsString relies on the same
        // default.
        return preferences.getBoolean(KEY_USING_METRIC, true);
    }

    public void saveIsUsingMetric(boolean usingMetric)
    {
        preferences.edit().putBoolean(KEY_USING_METRIC, usingMetric).apply();
    }

    /**
     * Same labels as the units picker: index 0 is metric, 1 imperial.
     */
    public String getUnitsString()
    {
        // Example: with nothing saved the default true picks index 0 of the labels array.
        return StringUtils.getUnitTypeValues()[isUsingMetricUnits() ? 0 : 1];
    }

    /**
     * Shutter signal length in milliseconds.
     */
    public int getShutterSignal()
    {
        // The fallback comes from Constants while nothing has been saved.
        return preferences.getInt(KEY_SHUTTER_SIGNAL, Constants.DEFAULT_SHUTTER_SIGNAL);
    }

    public void saveShutterSignal(int shutterSignal)
    {
        preferences.edit().putInt(KEY_SHUTTER_SIGNAL, shutterSignal).apply();
    }

    public String getShutterSignalString()
    {
        // The stored milliseconds are wrapped in a Joda Duration for formatting with decimal
        // seconds.
        return TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(getShutterSignal()));
    }

    public int getDefaultFrameRate()
    {
        return preferences.getInt(KEY_DEFAULT_FRAME_RATE, Constants.DEFAULT_FRAME_RATE);
    }

    public void saveDefaultFrameRate(int frameRate)
    {
        preferences.edit().putInt(KEY_DEFAULT_FRAME_RATE, frameRate).apply();
    }

    public String getDefaultFrameRateString()
    {
        return StringUtils.getFrameRateString(getDefaultFrameRate());
    }
    //endregion

    //region Panorama
    public AspectRatio getPanoramaAspectRatio(AspectRatio defaultValue)
    {
        return getEnum(KEY_PANORAMA_ASPECT_RATIO, AspectRatio.class, defaultValue);
    }

    public void savePanoramaAspectRatio(AspectRatio aspectRatio)
    {
        // Stores name(), so the argument must not be null; renaming an enum constant later makes
        // getEnum return the caller's default for values saved under the old name.
        preferences.edit().putString(KEY_PANORAMA_ASPECT_RATIO, aspectRatio.name()).apply();
    }

    public CameraOrientation getPanoramaOrientation(CameraOrientation defaultValue)
    {
        return getEnum(KEY_PANORAMA_ORIENTATION, CameraOrientation.class, defaultValue);
    }

    public void savePanoramaOrientation(CameraOrientation orientation)
    {
        preferences.edit().putString(KEY_PANORAMA_ORIENTATION, orientation.name()).apply();
    }

    public float getPanoramaFocalLength(float defaultValue)
    {
        // The caller's default is returned only while the key is absent.
        return preferences.getFloat(KEY_PANORAMA_FOCAL_LENGTH, defaultValue);
    }

    public void savePanoramaFocalLength(float focalLength)
    {
        preferences.edit().putFloat(KEY_PANORAMA_FOCAL_LENGTH, focalLength).apply();
    }

    public ImageSensorFormat getPanoramaSensorFormat(ImageSensorFormat defaultValue)
    {
        return getEnum(KEY_PANORAMA_SENSOR_FORMAT, ImageSensorFormat.class, defaultValue);
    }

    public void savePanoramaSensorFormat(ImageSensorFormat sensorFormat)
    {
        preferences.edit().putString(KEY_PANORAMA_SENSOR_FORMAT, sensorFormat.name()).apply();
    }

    public float getPanoramaOverlap(float defaultValue)
    {
        return preferences.getFloat(KEY_PANORAMA_OVERLAP, defaultValue);
    }

    public void savePanoramaOverlap(float overlap)
    {
        preferences.edit().putFloat(KEY_PANORAMA_OVERLAP, overlap).apply();
    }

    public long getPanoramaWaitTime(long defaultValue)
    {
        // The unit is whatever the caller saved; the value is kept as given.
        return preferences.getLong(KEY_PANORAMA_WAIT_TIME, defaultValue);
    }

    public void savePanoramaWaitTime(long waitTime)
    {
        preferences.edit().putLong(KEY_PANORAMA_WAIT_TIME, waitTime).apply();
    }

    public long getPanoramaMoveShootDelay(long defaultValue)
    {
        return preferences.getLong(KEY_PANORAMA_MOVE_SHOOT_DELAY, defaultValue);
    }

    public void savePanoramaMoveShootDelay(long delay)
    {
        preferences.edit().putLong(KEY_PANORAMA_MOVE_SHOOT_DELAY, delay).apply();
    }
    //endregion

    /**
     * Enums are stored by name; a missing or unknown name gives the default.
     */
    private <T extends Enum<T>> T getEnum(String key, Class<T> type, T defaultValue)
    {
        // A null default lets a missing key be told apart from a stored name.
        String name = preferences.getString(key, null);
        if (name == null)
        {
            return defaultValue;
        }
        try
        {
            // valueOf needs the exact constant name; a stored name no longer in the enum throws
            // IllegalArgumentException, which the catch below turns into the default.
            return Enum.valueOf(type, name);
        }
        catch (IllegalArgumentException e)
        {
            return defaultValue;
        }
    }
}
