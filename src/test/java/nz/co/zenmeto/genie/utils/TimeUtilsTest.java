/*
 * Pins the two duration texts. The decimal form keeps one rounded decimal and separates its fields
 * with spaces. The whole-second form rounds half up, leaves out zero fields and uses no spaces,
 * and a rounded 60 s carries into the minutes.
 */
package nz.co.zenmeto.genie.utils;

import static org.junit.Assert.assertEquals;

import org.joda.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The time texts every duration display is built from. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest
{
    @Test
    public void decimalSecondsKeepOneDecimalAfterHoursAndMinutes()
    {
        // 3,723,456 ms is 1 h, 2 min and 3.456 s, which shows as 3.5 with one decimal.
        assertEquals("1h 2m 3.5s", TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(3_723_456)));
        assertEquals("2m 5.5s", TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(125_500)));
    }

    @Test
    public void wholeSecondsRoundHalfUpAndDropEmptyFields()
    {
        // 12.6 s rounds up to 13; 0 ms still gives 0s rather than an empty text.
        assertEquals("13s", TimeUtils.getElapsedTimeWithWholeSeconds(Duration.millis(12_600)));
        assertEquals("1m30s", TimeUtils.getElapsedTimeWithWholeSeconds(Duration.millis(90_000)));
        assertEquals("2m", TimeUtils.getElapsedTimeWithWholeSeconds(Duration.millis(120_000)));
        assertEquals("0s", TimeUtils.getElapsedTimeWithWholeSeconds(Duration.millis(0)));
    }

    @Test
    public void secondsRoundedUpToAMinuteCarryIntoTheMinutes()
    {
        // 59.6 s rounds to 60 s, which shows as 1m instead of 60s.
        assertEquals("1m", TimeUtils.getElapsedTimeWithWholeSeconds(Duration.millis(59_600)));
    }
}
