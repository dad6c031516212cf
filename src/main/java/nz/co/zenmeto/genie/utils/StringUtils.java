/*
 * Turns middleware enums, numeric codes, sizes and durations into user-facing text, either as
 * resolved strings or as string resource IDs for callers to resolve later. Resolution goes through
 * the application's Resources, reached from the SyrpApplication singleton, so that instance must
 * exist before any method here is called. Array builders size their result by the enum's
 * values().length and fill each slot by ordinal, so a picker index maps straight back through
 * values(). Duration-based text is delegated to TimeUtils, and the class keeps no state of its
 * own.
 */
package nz.co.zenmeto.genie.utils;

import android.content.res.Resources;
import android.graphics.ImageFormat;
import android.util.Size;

import org.joda.time.Duration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Locale;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.object.setting.SettingItem;
import nz.co.zenmeto.middleware.AspectRatio;
import nz.co.zenmeto.middleware.Axis;
import nz.co.zenmeto.middleware.AxisStatuses;
import nz.co.zenmeto.middleware.CameraOrientation;
import nz.co.zenmeto.middleware.ImageSensorFormat;
import nz.co.zenmeto.middleware.InversionMode;
import nz.co.zenmeto.middleware.KeyFrame;
import nz.co.zenmeto.middleware.MovementType;
import nz.co.zenmeto.middleware.PanoramaRecordingOrder;
import nz.co.zenmeto.middleware.PostMoveMode;
import nz.co.zenmeto.middleware.RecordingActionWarnings;
import nz.co.zenmeto.middleware.ShutterMode;
import nz.co.zenmeto.middleware.UiEditorType;

public class StringUtils {

    /**
     * Only the two photo/video warnings have a message; every other warning yields an empty
     * string. Switching on a null enum throws NullPointerException.
     */
    public static String getActionWarningMessage(RecordingActionWarnings warning) {
        switch (warning) {
            case ActionWarningUnableToTakePhoto:
                return getString(R.string.camera_mode_warning_photo_message);
            case ActionWarningUnableToRecordVideo:
                return getString(R.string.camera_mode_warning_video_message);
            default:
                return "";
        }
    }

    /**
     * Both warning kinds share one title resource, so callers tell them apart by the message only.
     */
    public static String getActionWarningTitle(RecordingActionWarnings warning) {
        switch (warning) {
            case ActionWarningUnableToTakePhoto:
                return getString(R.string.camera_mode_warning_title);
            case ActionWarningUnableToRecordVideo:
                return getString(R.string.camera_mode_warning_title);
            default:
                return "";
        }
    }

    /**
     * Reduces the pair by its greatest common factor, e.g. 1920x1080 has factor 120 and gives
     * "16:9", and 4032x3024 has factor 1008 and gives "4:3".
     */
    private static String getAspectRatio(int width, int height) {
        int gcf = greatestCommonFactor(width, height);

        int actualWidth = width;
        int actualHeight = height;

        // The factor is 0 when width is 0 and height is not positive (e.g. 0x0); dividing would
        // then throw, so the raw values are kept and "0:0" is returned.
        if (gcf > 0) {
            actualWidth /= gcf;
            actualHeight /= gcf;
        }

        return actualWidth + ":" + actualHeight;
    }

    /**
     * Ratio labels are fixed literals rather than resources, so they are the same in every locale;
     * any other ratio shows the localized unknown text.
     */
    public static String getAspectRatioName(AspectRatio aspectRatio) {
        switch (aspectRatio) {
            case OneByOne:
                return "1:1";
            case SixteenByNine:
                return "16:9";
            case ThreeByTwo:
                return "3:2";
            case FourByThree:
                return "4:3";
            default:
                return getString(R.string.unknown);
        }
    }

    public static String getAudioModeName(Constants.AUDIO_MODE audioMode) {
        switch (audioMode) {
            case ON:
                return getString(R.string.audio_mode_on);
            case OFF:
                return getString(R.string.audio_mode_off);
            default:
                return "";
        }
    }

    /**
     * Switches on the axis type rather than the axis itself; any type not listed falls out of the
     * switch to the empty string.
     */
    public static String getAxisName(Axis axis) {
        switch (axis.type()) {
            case Pan:
                return getString(R.string.axis_name_panning);
            case Tilt:
                return getString(R.string.axis_name_tilting);
            case Track:
                return getString(R.string.axis_name_linear);
            case Iso:
                return getString(R.string.axis_name_iso);
        }

        return "";
    }

    public static String getCameraOrientation(CameraOrientation orientation) {
        switch (orientation) {
            case Landscape:
                return getString(R.string.panorama_configuration_orientation_landscape);
            case Portrait:
                return getString(R.string.panorama_configuration_orientation_portrait);
            default:
                return getString(R.string.unknown);
        }
    }

    /**
     * Takes a raw code: 0 is auto, 1 is manual, and any other value, including negatives, shows
     * "?".
     */
    public static String getControlModeName(int controlMode) {
        if (controlMode == 0) {
            return getString(R.string.control_mode_auto);
        } else if (controlMode == 1) {
            return getString(R.string.control_mode_manual);
        } else {
            return "?";
        }
    }

    /**
     * Returns a string resource ID, with 0 meaning no description. The session is only read for
     * PLAY_TIME, where Video shutter mode picks the video text and every other mode picks the
     * time-lapse text; HDR reuses the long-exposure picker description.
     */
    public static int getDescriptionForParameter(RecordingSession.Parameter parameter, RecordingSession recordingSession) {
        switch (parameter) {
            case RECORD_TIME:
                return R.string.parameter_record_time_description;
            case PLAY_TIME:
                if (recordingSession.getShutterMode() == ShutterMode.Video) {
                    return R.string.parameter_play_time_video_description;
                }
                return R.string.parameter_play_time_time_lapse_description;
            case INTERVAL:
                return R.string.parameter_interval_description;
            case FRAME_RATE:
                return R.string.parameter_frame_rate_description;
            case HDR:
                return R.string.long_exposure_picker_description;
            case MSD_TIME:
                return R.string.parameter_move_shoot_delay_description;
            default:
                return 0;
        }
    }

    /**
     * Returns a string resource ID, or 0 for setting types that have no description;
     * MOVE_SHOOT_DELAY shares its text with the MSD_TIME parameter above.
     */
    public static int getDescriptionForSetting(SettingItem.SettingType settingType) {
        switch (settingType) {
            case TEST_DRIVE:
                return R.string.parameter_test_drive_description;
            case TILTING_DANGER_ZONE:
                return R.string.parameter_danger_zone_description;
            case UNITS:
                return R.string.parameter_measurement_unit_description;
            case TURNTABLE_ORIENTATION:
                return R.string.parameter_turntable_orientation_description;
            case MOVE_SHOOT_DELAY:
                return R.string.parameter_move_shoot_delay_description;
            default:
                return 0;
        }
    }

    /**
     * Covers the six directions explicitly; anything else falls through to an empty string.
     */
    public static String getDirectionName(Constants.AXIS_DIRECTION axisDirection) {
        switch (axisDirection) {
            case CCW:
                return getString(R.string.direction_ccw);
            case CW:
                return getString(R.string.direction_cw);
            case DOWN:
                return getString(R.string.direction_down);
            case UP:
                return getString(R.string.direction_up);
            case TRACK_LEFT:
                return getString(R.string.direction_track_left);
            case TRACK_RIGHT:
                return getString(R.string.direction_track_right);
        }

        return "";
    }

    /**
     * Only the most severe status present is reported, checked in this fixed order, e.g. a set
     * holding both GettingWarm and OverLoaded yields the overloaded message; an empty set yields
     * 0. getErrorTitle uses the same order, and the two must stay in step so a title matches its
     * message.
     */
    public static int getErrorMessage(EnumSet<AxisStatuses> axisStatuses) {
        if (axisStatuses.contains(AxisStatuses.OverCurrentFatal)) {
            return R.string.error_over_current_fatal_message;
        } else if (axisStatuses.contains(AxisStatuses.OverTemperature)) {
            return R.string.error_over_temperature_message;
        } else if (axisStatuses.contains(AxisStatuses.OverLoaded)) {
            return R.string.error_over_loaded_message;
        } else if (axisStatuses.contains(AxisStatuses.CurrentSpike)) {
            return R.string.error_current_spike_message;
        } else if (axisStatuses.contains(AxisStatuses.OutOfBounds)) {
            return R.string.error_out_of_bounds_message;
        } else if (axisStatuses.contains(AxisStatuses.GettingWarm)) {
            return R.string.error_getting_warm_message;
        } else {
            return 0;
        }
    }

    /**
     * Same precedence as getErrorMessage, returning the matching title resource ID or 0.
     */
    public static int getErrorTitle(EnumSet<AxisStatuses> axisStatuses) {
        if (axisStatuses.contains(AxisStatuses.OverCurrentFatal)) {
            return R.string.error_over_current_fatal_title;
        } else if (axisStatuses.contains(AxisStatuses.OverTemperature)) {
            return R.string.error_over_temperature_title;
        } else if (axisStatuses.contains(AxisStatuses.OverLoaded)) {
            return R.string.error_over_loaded_title;
        } else if (axisStatuses.contains(AxisStatuses.CurrentSpike)) {
            return R.string.error_current_spike_title;
        } else if (axisStatuses.contains(AxisStatuses.OutOfBounds)) {
            return R.string.error_out_of_bounds_title;
        } else if (axisStatuses.contains(AxisStatuses.GettingWarm)) {
            return R.string.error_getting_warm_title;
        } else {
            return 0;
        }
    }

    /**
     * "#.#" keeps at most one decimal and drops a trailing zero, e.g. 29.97 becomes "30" and 12.5
     * stays "12.5"; the decimal separator follows the default locale.
     */
    public static String getFrameRateString(float frameRate) {
        return new DecimalFormat("#.#").format(frameRate) + " " + SyrpApplication.getInstance().getResources().getString(R.string.fps);
    }

    /**
     * Each value is formatted with the fps_value_format resource, keeping input order; an empty
     * array gives an empty result.
     */
    public static String[] getFrameRateValues(int[] values) {
        Resources resources = SyrpApplication.getInstance().getResources();

        // Create the array of strings that go with these values
        ArrayList<String> stringValues = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            stringValues.add(resources.getString(R.string.fps_value_format, values[i]));
        }

        return stringValues.toArray(new String[0]);
    }

    /**
     * The frame number is shown one-based (frame 0 prints as "1f(...)"), while the session still
     * receives the zero-based frame to look up its play time.
     */
    public static String getFrameString(RecordingSession recordingSession, long frame) {
        return new StringBuffer()
                .append(frame + 1)
                .append("f(")
                .append(TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(recordingSession.getPlayTimeForFrameNumber(frame))))
                .append(")")
                .toString();
    }

    public static String getGridTypeName(Constants.GRID_TYPE type) {
        switch (type) {
            case THREE_BY_THREE:
                return getString(R.string.grid_type_3x3);
            case NONE:
                return getString(R.string.grid_type_none);
            default:
                return "";
        }
    }

    /**
     * The Integer is unboxed for the comparisons, so a null format throws NullPointerException;
     * formats other than JPEG and RAW_SENSOR give an empty string.
     */
    public static String getImageFormatName(Integer format) {
        if (format == ImageFormat.JPEG) {
            return getString(R.string.image_format_jpeg);
        } else if (format == ImageFormat.RAW_SENSOR) {
            return getString(R.string.image_format_raw);
        } else {
            return "";
        }
    }

    /**
     * Uses String.format with the default locale; %f prints the key-frame value with six decimals.
     */
    public static String getKeyFrameSummary(AxisObject axisObject, KeyFrame keyFrame, String string) {
        String keyFrameString =
                String.format("axis %s %s keyframe value: %f index:%d",
                        axisObject.getAxisType().toString(), string, keyFrame.getValue(), keyFrame.getFrame());
        return keyFrameString;
    }

    /**
     * Resolves through getStringResource (SyrpApplication.getRes()) rather than the private
     * getString helper; unlisted types give an empty string.
     */
    public static String getMovementType(MovementType movementType) {
        switch (movementType) {
            case MoveShootMove:
                return getStringResource(R.string.move_shoot_move);
            case Continuous:
                return getStringResource(R.string.continuous_movement);
        }

        return "";
    }

    /**
     * Returns a string resource ID, with 0 for any type not listed.
     */
    public static int getMovementTypeDescription(MovementType movementType) {
        switch (movementType) {
            case MoveShootMove:
                return R.string.parameter_time_lapse_movement_type_move_shoot_move_description;
            case Continuous:
                return R.string.parameter_time_lapse_movement_type_continuous_description;
            default:
                return 0;
        }
    }

    /**
     * Slots are filled by ordinal; a MovementType constant with no label here would leave a null
     * entry.
     */
    public static String[] getMovementTypeValues() {
        Resources resources = SyrpApplication.getInstance().getResources();
        String[] items = new String[MovementType.values().length];
        items[MovementType.MoveShootMove.ordinal()] = resources.getString(R.string.move_shoot_move);
        items[MovementType.Continuous.ordinal()] = resources.getString(R.string.continuous_movement);
        return items;
    }

    /**
     * Starts from an empty label, so parameters not listed return "" rather than null; FRAME_COUNT
     * is labelled with the "total" string.
     */
    public static String getNameForRecordSessionParam(RecordingSession.Parameter parameter) {
        String label = "";
        switch (parameter) {
            case INTERVAL:
                label = getString(R.string.interval);
                break;
            case PLAY_TIME:
                label = getString(R.string.play_time);
                break;
            case RECORD_TIME:
                label = getString(R.string.record_time);
                break;
            case CURRENT_FRAME:
                label = getString(R.string.current_frame);
                break;
            case FRAME_COUNT:
                label = getString(R.string.total);
                break;
        }
        return label;
    }

    /**
     * Ordinal-indexed like the other pickers, but the labels are fixed literals matching
     * getAspectRatioName.
     */
    public static String[] getPanoramaAspectRatioValues() {
        String[] items = new String[AspectRatio.values().length];

        items[AspectRatio.SixteenByNine.ordinal()] = "16:9";
        items[AspectRatio.ThreeByTwo.ordinal()] = "3:2";
        items[AspectRatio.FourByThree.ordinal()] = "4:3";
        items[AspectRatio.OneByOne.ordinal()] = "1:1";

        return items;
    }

    /**
     * Ordinal-indexed sensor labels, using the same resources as getSensorName so picker text and
     * summary text agree.
     */
    public static String[] getPanoramaCameraSensorValues() {
        String[] items = new String[ImageSensorFormat.values().length];
        items[ImageSensorFormat.MediumFormat.ordinal()] = getString(R.string.medium_format);
        items[ImageSensorFormat.ApsC.ordinal()] = getString(R.string.aps_c);
        items[ImageSensorFormat.FullFrame.ordinal()] = getString(R.string.full_frame);
        items[ImageSensorFormat.MicroFourThirds.ordinal()] = getString(R.string.micro_four_thirds);
        items[ImageSensorFormat.ApsH.ordinal()] = getString(R.string.aps_h);
        items[ImageSensorFormat.OneInch.ordinal()] = getString(R.string.one_inch);

        return items;
    }

    /**
     * The delay is taken in milliseconds and printed with seconds rounded to one decimal by
     * TimeUtils.
     */
    public static String getPanoramaMoveShootDelayString(long delay) {
        Duration duration = Duration.millis(delay);

        return TimeUtils.getElapsedTimeWithDecimalSeconds(duration);
    }

    public static String[] getPanoramaOrientationValues() {
        String[] items = new String[CameraOrientation.values().length];

        items[CameraOrientation.Landscape.ordinal()] = getString(R.string.panorama_configuration_orientation_landscape);
        items[CameraOrientation.Portrait.ordinal()] = getString(R.string.panorama_configuration_orientation_portrait);

        return items;
    }

    /**
     * Labels here are fixed English literals rather than resources, so they are not localized.
     */
    public static String[] getPanoramaShootingPriorityValues() {
        SyrpApplication.getInstance().getResources();
        String[] items = new String[PanoramaRecordingOrder.values().length];

        items[PanoramaRecordingOrder.RowPriorityTopLeft.ordinal()] = "Top Left";
        items[PanoramaRecordingOrder.RowPriorityTopRight.ordinal()] = "Top Right";
        items[PanoramaRecordingOrder.RowPriorityBottomLeft.ordinal()] = "Bottom Left";
        items[PanoramaRecordingOrder.RowPriorityBottomRight.ordinal()] = "Bottom Right";

        return items;
    }

    /**
     * Returns a string resource ID, left at 0 for parameters not listed.
     */
    public static int getParameterName(RecordingSession.Parameter parameter) {
        int name = 0;
        switch (parameter) {
            case EASE_IN_OUT:
                name = R.string.setting_ease_in_out;
                break;
            case FRAME_RATE:
                name = R.string.frame_rate;
                break;
            case HDR:
                name = R.string.hdr;
                break;
            case INTERVAL:
                name = R.string.interval;
                break;
            case MOVEMENT_TYPE:
                name = R.string.movement_type;
                break;
            case MSD_TIME:
                name = R.string.move_shoot_delay;
                break;
            case PANORAMA_HORIZONTAL_SPAN:
                name = R.string.panorama_horizontal;
                break;
            case PANORAMA_OVERLAP:
                name = R.string.overlap;
                break;
            case PANORAMA_VERTICAL_SPAN:
                name = R.string.panorama_vertical;
                break;
            case PANORAMA_WAIT_TIME:
                name = R.string.wait_time;
                break;
            case PLAY_TIME:
                name = R.string.play_time;
                break;
            case RECORD_TIME:
                name = R.string.record_time;
                break;
            case REPEAT_MODE:
                name = R.string.repeat_mode;
                break;
            case SHOOTING_MODE:
                name = R.string.shooting_mode;
                break;
        }
        return name;
    }

    /**
     * Any other known format produces just the leading space, e.g. JPEG gives " " followed by the
     * JPEG label.
     */
    public static String getPictureFormatString(int pictureFormat) {
        StringBuilder stringBuilder = new StringBuilder();

        // -1 means the format is still loading
        if (pictureFormat != -1) {
            stringBuilder.append(" ");

            if (pictureFormat == ImageFormat.RAW_SENSOR) {
                stringBuilder.append(getString(R.string.image_format_raw));
            } else if (pictureFormat == ImageFormat.JPEG) {
                stringBuilder.append(getString(R.string.image_format_jpeg));
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Single-line output looks like "1920 x 1080"; multi-line output stacks the parts and adds the
     * reduced ratio, e.g. "1920\nx\n1080\n(16:9)".
     */
    public static String getPictureSizeString(Size size, boolean multiLine) {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(size.getWidth());

        if (multiLine) {
            stringBuilder.append("\nx\n");
        } else {
            stringBuilder.append(" x ");
        }

        stringBuilder.append(size.getHeight());

        if (multiLine) {
            stringBuilder.append("\n");

            stringBuilder.append("(");
            stringBuilder.append(getAspectRatio(size.getWidth(), size.getHeight()));
            stringBuilder.append(")");
        }

        return stringBuilder.toString();
    }

    /**
     * Resolves the resource ID chosen by getRepeatModeTitle, so title text and title ID always
     * come from the same mapping.
     */
    public static String getRepeatMode(PostMoveMode repeatMode) {
        return getString(getRepeatModeTitle(repeatMode));
    }

    /**
     * Normal mode is described with the "repeat off" text; other modes return 0.
     */
    public static int getRepeatModeDescription(PostMoveMode repeatMode) {
        switch (repeatMode) {
            case Bounce:
                return R.string.parameter_video_mode_bounce_description;
            case Normal:
                return R.string.parameter_video_mode_repeat_off_description;
        }

        return 0;
    }

    public static int getRepeatModeTitle(PostMoveMode repeatMode) {
        switch (repeatMode) {
            case Bounce:
                return R.string.bounce;
            case Normal:
                return R.string.repeat_off;
            default:
                return 0;
        }
    }

    /**
     * Starts from the unknown resource so any format not listed still resolves to text.
     */
    public static String getSensorName(ImageSensorFormat format) {
        int resourceID = R.string.unknown;
        switch (format) {
            case ApsC:
                resourceID = R.string.aps_c;
                break;
            case MediumFormat:
                resourceID = R.string.medium_format;
                break;
            case FullFrame:
                resourceID = R.string.full_frame;
                break;
            case MicroFourThirds:
                resourceID = R.string.micro_four_thirds;
                break;
            case ApsH:
                resourceID = R.string.aps_h;
                break;
            case OneInch:
                resourceID = R.string.one_inch;
                break;
        }

        return getString(resourceID);
    }

    /**
     * Time-lapse is the fallback for every editor type not listed; SimpleVideo and KeyFrameVideo
     * share the video title.
     */
    public static String getShootingModeTitle(UiEditorType shootingMode) {
        int resourceId = R.string.timelapse;
        switch (shootingMode) {
            case Panorama:
                resourceId = R.string.panorama;
                break;
            case Turntable:
                resourceId = R.string.turntable;
                break;
            case KeyFrameStopMotion:
                resourceId = R.string.stop_motion;
                break;
            case SimpleVideo:
            case KeyFrameVideo:
                resourceId = R.string.video;
                break;
            default:
                break;
        }
        return getString(resourceId);
    }

    /**
     * All four row-priority orders share one description; any other order returns the unknown
     * resource ID rather than 0.
     */
    public static int getShootingPriorityDescription(PanoramaRecordingOrder shootingPriority) {
        switch (shootingPriority) {
            case RowPriorityTopLeft:
            case RowPriorityTopRight:
            case RowPriorityBottomLeft:
            case RowPriorityBottomRight:
                return R.string.setting_panorama_shooting_priority_panning_description;
            default:
                return R.string.unknown;
        }
    }

    public static String getShootingPriorityName(PanoramaRecordingOrder shootingPriority) {
        int resourceID;

        switch (shootingPriority) {
            case RowPriorityTopLeft:
                resourceID = R.string.panorama_top_left_corner;
                break;
            case RowPriorityTopRight:
                resourceID = R.string.panorama_top_right_corner;
                break;
            case RowPriorityBottomLeft:
                resourceID = R.string.panorama_bottom_left_corner;
                break;
            case RowPriorityBottomRight:
                resourceID = R.string.panorama_bottom_right_corner;
                break;
            default:
                resourceID = R.string.unknown;
        }

        return getString(resourceID);
    }

    /**
     * Resolves a resource ID against the application singleton's Resources.
     */
    private static String getString(int string) {
        return SyrpApplication.getInstance().getResources().getString(string);
    }

    /**
     * Public counterpart of getString; it reaches Resources through SyrpApplication.getRes() and
     * is what TimeUtils uses for its suffixes.
     */
    public static String getStringResource(int string) {
        return SyrpApplication.getRes().getString(string);
    }

    public static String getTimeAxisName() {
        return getString(R.string.time);
    }

    /**
     * Input is in milliseconds and each field is reduced by integer division and modulo, with
     * hours wrapping at 24 so whole days are dropped, e.g. 90,061,000 ms gives "01:01:01".
     * Locale.US keeps the digits ASCII.
     */
    public static String getTimeSince(long timeDifference) {
        long seconds = (timeDifference / 1000) % 60;
        long minutes = (timeDifference / (1000 * 60)) % 60;
        long hours = (timeDifference / (1000 * 60 * 60)) % 24;

        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    public static String getTurntableOrientation(InversionMode orientation) {
        switch (orientation) {
            case Inverted:
                return getString(R.string.inverted);
            case NotInverted:
                return getString(R.string.regular);
            default:
                return getString(R.string.unknown);
        }
    }

    /**
     * Ordinal-indexed, using the same resources as getTurntableOrientation.
     */
    public static String[] getTurntableOrientationValues() {
        String[] items = new String[InversionMode.values().length];

        items[InversionMode.Inverted.ordinal()] = getString(R.string.inverted);
        items[InversionMode.NotInverted.ordinal()] = getString(R.string.regular);

        return items;
    }

    /**
     * The order is fixed: index 0 is metric and index 1 is imperial, so callers must map picker
     * positions the same way.
     */
    public static String[] getUnitTypeValues() {
        Resources resources = SyrpApplication.getInstance().getResources();

        return new String[]{resources.getString(R.string.metric), resources.getString(R.string.imperial)};
    }

    /**
     * "##.##" keeps up to two decimals and drops trailing zeros, e.g. 2.5 gives "2.5x", 1.0 gives
     * "1x" and 10.123 gives "10.12x".
     */
    public static String getZoomRatio(Double zoomRatio) {
        return new DecimalFormat("##.##").format(zoomRatio) + "x";
    }

    /**
     * Recursive Euclid, e.g. (1920,1080) goes to (1080,840), then (840,240), then (240,120), then
     * (120,0), and returns 120. A non-positive height stops the recursion and returns width as it
     * stands.
     */
    private static int greatestCommonFactor(int width, int height) {
        return (height <= 0) ? width : greatestCommonFactor(height, width % height);
    }
}
