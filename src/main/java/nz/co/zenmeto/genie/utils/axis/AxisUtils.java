/*
 * Summarises an axis move from its first and last system key frames: one method gives the travel
 * as a rounded number string, the other gives a direction constant. Fewer than two key frames, or
 * a type other than Pan, Tilt or Track, yields "" or UNKNOWN. Frames in between are ignored.
 */
package nz.co.zenmeto.genie.utils.axis;

import java.util.List;

import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.math.MathUtils;
import nz.co.zenmeto.middleware.Axis;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.KeyFrame;

public class AxisUtils {
    public static String getCurrentAxisValue(Axis axis) {
        List<KeyFrame> keyFrames = axis.systemKeyFrames();

        if(keyFrames.size() < 2)
            return "";

        KeyFrame startFrame = keyFrames.get(0);
        KeyFrame endFrame = keyFrames.get(keyFrames.size() - 1);

        if(axis.type() == AxisType.Pan || axis.type() == AxisType.Tilt) {
            // A falling value uses MathUtils' counter-clockwise angle distance; a rising or equal
            // value uses the clockwise one.
            if(startFrame.getValue() > endFrame.getValue())
                return String.valueOf(Math.round(MathUtils.getDistanceToAngleCounterClockwiseFromOffset(startFrame.getValue(), endFrame.getValue())));
            else
                return String.valueOf(Math.round(MathUtils.getDistanceToAngleClockwiseFromOffset(startFrame.getValue(), endFrame.getValue())));
        }

        else if(axis.type() == AxisType.Track) {
            // Track returns the absolute difference, so a start of 120.4 and an end of 30 gives
            // 90.4, returned as "90".
            if(startFrame.getValue() > endFrame.getValue())
                return String.valueOf(Math.round((startFrame.getValue() - endFrame.getValue())));
            else
                return String.valueOf(Math.round((endFrame.getValue() - startFrame.getValue())));
        }

        return "";
    }

    public static Constants.AXIS_DIRECTION getDirectionForAxis(Axis axis) {
        List<KeyFrame> keyFrames = axis.systemKeyFrames();

        if(keyFrames.size() < 2)
            return Constants.AXIS_DIRECTION.UNKNOWN;

        KeyFrame startFrame = keyFrames.get(0);
        KeyFrame endFrame = keyFrames.get(keyFrames.size() - 1);

        if(axis.type() == AxisType.Pan || axis.type() == AxisType.Tilt) {
            // A falling value means CCW for Pan and UP for Tilt, while a rising or unchanged value
            // means CW or DOWN.
            if(startFrame.getValue() > endFrame.getValue()) {
                return axis.type() == AxisType.Pan ? Constants.AXIS_DIRECTION.CCW : Constants.AXIS_DIRECTION.UP;
            }
            else
                return axis.type() == AxisType.Pan ? Constants.AXIS_DIRECTION.CW : Constants.AXIS_DIRECTION.DOWN;
        }

        else if(axis.type() == AxisType.Track) {
            // Equal start and end values report TRACK_RIGHT.
            if(startFrame.getValue() > endFrame.getValue())
                return Constants.AXIS_DIRECTION.TRACK_LEFT;
            else
                return Constants.AXIS_DIRECTION.TRACK_RIGHT;
        }

        return Constants.AXIS_DIRECTION.UNKNOWN;
    }
}
