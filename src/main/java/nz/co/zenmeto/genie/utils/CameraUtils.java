/*
 * Turns camera settings into display labels: a recording profile into a resolution label, and an
 * auto white balance mode into its name. Both methods are stateless and work independently of each
 * other.
 */
package nz.co.zenmeto.genie.utils;

import android.hardware.camera2.CameraMetadata;
import android.media.CamcorderProfile;

public class CameraUtils
{
	public static String getDescriptionForProfile(CamcorderProfile profile)
	{
		// Checks run top to bottom and the first match wins, so a high-quality profile counts as
		// 4K only when its frame is at least 3840 by 2160, and this is tested before the exact
		// quality constants.
		if (profile.quality == CamcorderProfile.QUALITY_HIGH && profile.videoFrameWidth >= 3840 && profile.videoFrameHeight >= 2160)
		{
			return "4K ";
		}
		else if (profile.quality == CamcorderProfile.QUALITY_2160P)
		{
			return "4K";
		}
		else if (profile.quality == CamcorderProfile.QUALITY_1080P)
		{
			return "1080P";
		}
		else if (profile.quality == CamcorderProfile.QUALITY_720P)
		{
			return "720P";
		}
		else if (profile.quality == CamcorderProfile.QUALITY_480P)
		{
			return "480P";
		}
		else if (profile.videoFrameWidth == 352 && profile.videoFrameHeight == 288)
		{
			return "CIF ";
		}
		else if (profile.videoFrameWidth == 320 && profile.videoFrameHeight == 240)
		{
			return "QVGA ";
		}
		else if (profile.videoFrameWidth == 176 && profile.videoFrameHeight == 144)
		{
			return "QCIF ";
		}
		else
		{
			// Any other size falls back to its raw dimensions, so a 640 by 480 profile gives "640
			// x 480".
			return "" + profile.videoFrameWidth + " x " + profile.videoFrameHeight;
		}
	}

	public static String getWhiteBalName(int mode)
	{
		// Modes with no case below, including the off mode, keep this default label.
		String result = "Off";
		switch(mode)
		{
			case CameraMetadata.CONTROL_AWB_MODE_AUTO:
				result = "Auto";
				break;
			case CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT:
				result = "Incandescent";
				break;
			case CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT:
				result = "Fluorescent";
				break;
			case CameraMetadata.CONTROL_AWB_MODE_SHADE:
				result = "Shade";
				break;
			case CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT:
				result = "Daylight";
				break;
			case CameraMetadata.CONTROL_AWB_MODE_TWILIGHT:
				result = "Twilight";
				break;
			case CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT:
				result = "Cloudy";
				break;
			case CameraMetadata.CONTROL_AWB_MODE_WARM_FLUORESCENT:
				result = "Warm-Fluorescent";
				break;
		}
		return result;
	}



}
