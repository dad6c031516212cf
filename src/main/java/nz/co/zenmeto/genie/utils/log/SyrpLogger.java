/*
 * Gates debug logging by category. Each static method passes its format string and arguments to
 * Timber.d only when its matching flag is true.
 */
package nz.co.zenmeto.genie.utils.log;

import timber.log.Timber;

/**
 * One switch per log category. With these defaults only recording session and firmware messages
 * are forwarded to Timber.d.
 */
public class SyrpLogger
{
	/**
	 * The flags are private and are only read in this class, so changing which categories log
	 * means editing these initial values.
	 */
	private static boolean logRecordingSession   = true;
	private static boolean logFirmware           = true;
	private static boolean logBle                = false;
	private static boolean logKeyFrameActivity   = false;
	private static boolean logWifi               = false;
	private static boolean logTimer              = false;

	/**
	 * Timber formats the message only for enabled categories, so a disabled call costs just the
	 * flag check and the varargs array.
	 */
	public static void logRecordingSession(String formattedString, Object... args)
	{
		if (logRecordingSession)
		{
			Timber.d(formattedString, args);
		}
	}

	public static void logFirmware(String formattedString, Object... args)
	{
		if (logFirmware)
		{
			Timber.d(formattedString, args);
		}
	}

	public static void logBle(String formattedString, Object... args)
	{
		if (logBle)
		{
			Timber.d(formattedString, args);
		}
	}

	public static void logKeyFrameActivity(String formattedString, Object... args)
	{
		if (logKeyFrameActivity)
		{
			Timber.d(formattedString, args);
		}
	}

	public static void logWifi(String formattedString, Object... args)
	{
		if (logWifi)
		{
			Timber.d(formattedString, args);
		}
	}

	public static void logTimer(String formattedString, Object... args)
	{
		if (logTimer)
		{
			Timber.d(formattedString, args);
		}
	}
}
