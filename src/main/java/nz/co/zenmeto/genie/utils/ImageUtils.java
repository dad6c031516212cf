/*
 * Supports image and icon display: a comparator that orders sizes by pixel area, and lookups that
 * map a focus mode or battery state to a drawable resource.
 */
package nz.co.zenmeto.genie.utils;

import android.util.Size;

import java.util.Comparator;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.middleware.BatteryInfo;
import nz.co.zenmeto.middleware.BatteryState;

public class ImageUtils
{
	public static class CompareSizesByArea implements Comparator<Size>
	{

		@Override
		public int compare(Size lhs, Size rhs)
		{
			// We cast here to ensure the multiplications won't overflow
			return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
		}
	}

	public static int getIconForAutoFocusMode(int focusMode){
		return R.drawable.camera_icon;
	}

	public static int getBatteryLevelResource(BatteryInfo info){
		if(info == null || info.state() == BatteryState.NotAvailable) return R.drawable.ic_batteryicon_unknown;
		// The battery level is asked for on a six-bar scale; zero bars share the one-bar icon, and
		// any value outside 0 to 6 falls back to the unknown icon.
		switch (info.levelInBars((byte)6)){
			case 0:
			case 1: return R.drawable.ic_batteryicon_1;
			case 2: return R.drawable.ic_batteryicon_2;
			case 3: return R.drawable.ic_batteryicon_3;
			case 4: return R.drawable.ic_batteryicon_4;
			case 5: return R.drawable.ic_batteryicon_5;
			case 6: return R.drawable.ic_batteryicon_6;
			default: return R.drawable.ic_batteryicon_unknown;
		}
	}
}
