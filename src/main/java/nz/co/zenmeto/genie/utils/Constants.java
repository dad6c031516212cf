/*
 * Holds shared values for the app: chart value ranges, frame rate and shutter limits, file naming,
 * live drive defaults and state enums. getCameraPermissions and hasCameraPermissionsGranted cover
 * the same three permissions, one to request them and one to check that all are granted.
 * statusesToWarnUserAbout lists the axis statuses that call for a warning.
 */
package nz.co.zenmeto.genie.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.io.File;

import nz.co.zenmeto.genie.data.axis.AxisSetting;
import nz.co.zenmeto.middleware.AxisStatuses;

public class Constants
{
	public static final long AUTO_FOCUS_OVERLAY_TIMEOUT = 1500;
	public static final float MINIMUM_Y_LABEL_SPACING = 0.1f;
	public static final float CAMERA_SYNC_MAX_DIFFERENCE = 1.5f;
	/**
	 * Not final, so this radius can be changed at run time and every later read sees the new
	 * value.
	 */
	public static float AXIS_CHART_CIRCLE_RADIUS = 8;

	public static final float CHART_Y_MIN = -1f;
	public static final float CHART_Y_MAX = 1f;

	/**
	 * The limit band sits inside the full chart range of -1 to 1.
	 */
	public static final float CHART_Y_LIMIT_MIN = -0.75f;
	public static final float CHART_Y_LIMIT_MAX = 0.75f;

	public static final float LIMIT_LINE_SCALE_UP = 0.8f;
	public static final float LIMIT_LINE_SCALE_DOWN = 0.55f;

	//Max and minimum chart values
	public static final float CHART_VARIABLE_Y_MIN = -1f;
	public static final float CHART_VARIABLE_Y_MAX = 1f;

	//Fully opaque alpha
	public static final int FULL_ALPHA = 255;

	/**
	 * Allowed frame rate range; the default of 30 lies inside it and is stored as an int.
	 */
	public static final double MIN_FRAME_RATE = 0.1;
	public static final double MAX_FRAME_RATE = 60.0;
	public static final int DEFAULT_FRAME_RATE = 30;

	public static final int DEFAULT_MSD_TIME = 400;
	public static final int MINIMUM_MSD_TIME = 100;
	/** Number of frames in keyframe stop motion, default to 1*/
	public static final int KEYFRAME_STOP_MOTION_SKIPPED_FRAME = 1;

	public static final String PHOTO_FILE_NAME_PREFIX = "DSC_";
	public static final String VIDEO_FILE_NAME_PREFIX = "MVI_";
	public static final String SYRP_DCIM_FOLDER_NAME = "Syrp";

	/**
	 * Not final, so this name length cap can be changed at run time.
	 */
	public static int MAX_SYRP_DEVICE_NAME_LENGTH = 22;

	public static final int DEFAULT_VALUE_CHANGE_ANIMATION_TIME = 1500; //time in MS of a value change animation
	public static final int DEFAULT_SHUTTER_SIGNAL = 200; //time in MS
	public static final int MIN_SHUTTER_SIGNAL = 100; //time in MS
	public static final int MAX_SHUTTER_SIGNAL = 43200000; //time in MS (12 hours)

	/**
	 * Negative, so it cannot clash with any real ISO value, which is always positive.
	 */
	public static final float ISO_AUTO = -1f;

	public static final float LIVE_DRIVE_DEFAULT_SPEED = 0.8f;
	public static final float LIVE_DRIVE_DEFAULT_SENSITIVITY = 0.5f;
	public static final AxisSetting.DirectionType LIVE_DRIVE_DEFAULT_DIRECTION_TYPE = AxisSetting.DirectionType.STANDARD;

	public static final int LIVE_DRIVE_MIN_SPEED_UI_VALUE = 0;
	public static final int LIVE_DRIVE_MAX_SPEED_UI_VALUE = 100;

	public static final int LIVE_DRIVE_MIN_SMOOTHING_UI_VALUE = 0;
	public static final int LIVE_DRIVE_MAX_SMOOTHING_UI_VALUE = 10;

	//Radius of the tap area around a control view
	public static final int CONTROL_VIEW_TAP_AREA_RADIUS = 60;

	//Dog radius relative to the view width
	public static final double DOG_RADIUS_TO_WIDTH_RATIO = 0.04;

	public static final String ADHOC_FIMRWARE_FOLDER = "adhoc_firmware";
	/**
	 * Each path is built with File.separator, so on Android it reads "firmware/release-firmware";
	 * release comes first in the array, then legacy.
	 */
	public static final String[] FIRMWARE_ASSET_PATHS = new String[]{"firmware" + File.separator +  "release-firmware", "firmware" + File.separator +  "legacy-firmware"};

	public static enum ConnectionState
	{
		NOT_CONNECTED,
		CONNECTED_CAMERA,
		CONNECTED_SYRP_DEVICE,
		CONNECTED_SYRP_DEVICE_RECORDING,
		CONNECTED_CAMERA_AND_SYRP_DEVICE
	}

	public static enum AXIS_DIRECTION
	{
		CW,
		DOWN,
		CCW,
		UP,
		TRACK_RIGHT,
		TRACK_LEFT,
		UNKNOWN
	}

	public static enum AXIS_STATE
	{
		AT_HOME,
		DEFAULT,
		AT_END,
		RECORDING,
		LOST
	}

	public static enum GRID_TYPE
	{
		NONE,
		THREE_BY_THREE
	}

	public static enum DisplayMode{
		DISPLAY_CHART,
		DISPLAY_CAMERA_AND_CHART,
		DISPLAY_CAMERA
	}

	public static enum AUDIO_MODE
	{
		ON,
		OFF
	}

	public static enum AUTO_FOCUS_STATE
	{
		REQUESTED,
		SUCCESS,
		FAILED
	}

	public final static String DEGREE = "\u00B0";
	public final static float MM_IN_INCH = 25.4f;
	/**
	 * Close to 1/25.4, so multiplying millimetres by it gives inches, e.g. 254 mm gives about 10
	 * in.
	 */
	public final static double INCHES_IN_MM = 0.0393701;

	public final static int CONTROL_MODE_AUTO = 0;
	public final static int CONTROL_MODE_MANUAL = 1;

	public final static String INTENT_EXTRA_NEED_CHECK_UI_EDITOR_TYPE = "check_uieditortype";
	public static String[] getCameraPermissions()
	{
		// Holds the same three permissions that hasCameraPermissionsGranted checks, so an entry
		// added here needs a matching check there.
		return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
	}

	/** @return True if permissions to use the camera have been granted. */
	public static boolean hasCameraPermissionsGranted(Context context)
	{
		// Returns true only if all three are granted; the check short-circuits, so if storage is
		// denied the camera and audio checks are not run.
		return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}

	public static AxisStatuses[] statusesToWarnUserAbout()
	{
		// A new array is built on each call, so a caller may change it without affecting other
		// callers.
		return new AxisStatuses[]{AxisStatuses.CurrentSpike, AxisStatuses.OverCurrentFatal, AxisStatuses.OverLoaded, AxisStatuses.OverTemperature};
	}

}
