package nz.co.zenmeto.genie.utils.log;

import j.a.b_2;

/**
 * One switch per log category. With these defaults only recording session and firmware messages
 * are forwarded to b_2.a.
 */
public class SyrpLogger
{
	/**
	 * The flags are private and never reassigned, so a category is turned on only by editing its
	 * value here.
	 */
	private static boolean logRecordingSession   = true;
	private static boolean logFirmware           = true;
	private static boolean logBle                = false;
	private static boolean logKeyFrameActivity   = false;
	private static boolean logWifi               = false;
	private static boolean logTimer              = false;

	public static void logRecordingSession(String formattedString, Object... args)
	{
		if (logRecordingSession)
		{
			b_2.a(formattedString, args);
		}
	}

	public static void logFirmware(String formattedString, Object... args)
	{
		if (logFirmware)
		{
			b_2.a(formattedString, args);
		}
	}

	public static void logBle(String formattedString, Object... args)
	{
		if (logBle)
		{
			b_2.a(formattedString, args);
		}
	}

	public static void logKeyFrameActivity(String formattedString, Object... args)
	{
		if (logKeyFrameActivity)
		{
			b_2.a(formattedString, args);
		}
	}

	public static void logWifi(String formattedString, Object... args)
	{
		if (logWifi)
		{
			b_2.a(formattedString, args);
		}
	}

	public static void logTimer(String formattedString, Object... args)
	{
		if (logTimer)
		{
			b_2.a(formattedString, args);
		}
	}
}
