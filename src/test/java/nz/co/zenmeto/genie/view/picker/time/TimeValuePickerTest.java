/*
 * Drives a TimeValuePicker through its plus and minus buttons and its field views, then checks the
 * time it settles on. The listener records the picker's current time on each proposed change and
 * returns the accept flag. As a result, proposed lists every candidate value in order, rejected
 * ones included. The limits are set before the time in each test.
 */
package nz.co.zenmeto.genie.view.picker.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.setup.Screens;
import nz.co.zenmeto.genie.view.picker.Picker;

/** The time picker's steps and limits, which every recording time the user sets goes through. */
@RunWith(RobolectricTestRunner.class)
public class TimeValuePickerTest
{
    private final List<Long> proposed = new ArrayList<>();
    private boolean accept = true;
    private TimeValuePicker picker;

    @Before
    public void createPicker()
    {
        picker = new TimeValuePicker(RuntimeEnvironment.getApplication());
        picker.setPickerListener(new Picker.Listener()
        {
            @Override
            public boolean onPickerValueChanged(Picker p, Object associatedObject)
            {
                // The time is read inside the callback, so a rejected candidate is recorded before
                // the picker undoes it.
                proposed.add(picker.getCurrentTime());
                return accept;
            }

            @Override
            public void onPickerOkButtonClicked(Picker p, Object associatedObject)
            {
            }
        });
    }

    private void press(int button)
    {
        Screens.tap(picker.findViewById(button));
    }

    @Test
    public void timePastALimitIsHeldToIt()
    {
        picker.setMinMax(1000, 50_000);
        // With a 50 s maximum the minutes and hours fields are hidden, leaving only seconds.
        assertEquals(View.GONE, picker.findViewById(R.id.time_value_picker_minutes).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.time_value_picker_hours).getVisibility());
        picker.setCurrentTime(49_500);
        picker.ensureSelection();
        // A step up from 49.5 s lands on the 50 s maximum rather than past it; a step down from
        // 1.4 s stops at the 1 s minimum.
        press(R.id.picker_plus_button);
        assertEquals(50_000, picker.getCurrentTime());
        picker.setCurrentTime(1400);
        press(R.id.picker_minus_button);
        assertEquals(1000, picker.getCurrentTime());
        // Each press proposed exactly one value, already clamped.
        assertEquals(List.of(50_000L, 1000L), proposed);
    }

    @Test
    public void subtractingAFieldLargerThanTheTimeLeavesIt()
    {
        picker.setMinMax(1000, 7_200_000);
        picker.setCurrentTime(40_000);
        // With minutes selected, 40 s minus a minute would go below zero, so the time stays at 40
        // s; plus adds 60 s to give 100 s.
        picker.findViewById(R.id.time_value_picker_minutes).performClick();
        press(R.id.picker_minus_button);
        assertEquals(40_000, picker.getCurrentTime());
        press(R.id.picker_plus_button);
        assertEquals(100_000, picker.getCurrentTime());
        // The same holds for hours: 100 s minus an hour is left alone, and plus an hour gives
        // 3,700,000 ms.
        picker.findViewById(R.id.time_value_picker_hours).performClick();
        press(R.id.picker_minus_button);
        assertEquals(100_000, picker.getCurrentTime());
        press(R.id.picker_plus_button);
        assertEquals(3_700_000, picker.getCurrentTime());
    }

    @Test
    public void secondsRoundedUpToAMinuteShowAsTheNextMinute()
    {
        picker.setMinMax(1000, 7_200_000);
        // 119.6 s shows as 2m and 0s, not 1m and 60s, because the rounded-up seconds carry into
        // the minutes.
        picker.setCurrentTime(119_600);
        assertEquals("2m", ((TextView) picker.findViewById(R.id.time_value_picker_minutes)).getText().toString());
        assertEquals("0s", ((TextView) picker.findViewById(R.id.time_value_picker_seconds)).getText().toString());
    }

    @Test
    public void rejectedStepIsUndoneAndFractionalSecondsStepATenth()
    {
        // With fractional seconds shown, one step is 100 ms.
        picker.setShowFractionalSeconds(true);
        picker.setMinMax(100, 50_000);
        picker.setCurrentTime(2000);
        picker.ensureSelection();
        // The rejected press still proposes 2100 before the time returns to 2000; the accepted
        // press proposes 2100 again and keeps it.
        accept = false;
        press(R.id.picker_plus_button);
        assertEquals(2000, picker.getCurrentTime());
        accept = true;
        press(R.id.picker_plus_button);
        assertEquals(List.of(2100L, 2100L), proposed);
        assertTrue(((TextView) picker.findViewById(R.id.time_value_picker_seconds)).getText().toString().startsWith("2.1"));
    }
}
