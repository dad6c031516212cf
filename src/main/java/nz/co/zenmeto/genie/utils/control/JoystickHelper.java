package nz.co.zenmeto.genie.utils.control;

import android.view.InputDevice;
import android.view.MotionEvent;

/**
 * Reads game controller axes.
 */
public class JoystickHelper
{
    /**
     * Returns the axis value, or 0 while it lies within the device's flat (dead) zone around the
     * centre. A negative historyPos reads the current sample, otherwise that historical sample.
     */
    public static float getCenteredAxis(MotionEvent event, InputDevice device, int axis, int historyPos)
    {
        if (device == null)
        {
            return 0;
        }

        InputDevice.MotionRange range = device.getMotionRange(axis, event.getSource());
        if (range == null)
        {
            return 0;
        }

        float value = historyPos < 0
                ? event.getAxisValue(axis)
                : event.getHistoricalAxisValue(axis, historyPos);

        return Math.abs(value) > range.getFlat() ? value : 0;
    }
}
