/*
 * Formats Joda durations as elapsed-time text with localized hour, minute and second suffixes
 * fetched through StringUtils.getStringResource. Both public modes, decimal seconds and whole
 * seconds, funnel into one private formatter selected by a flag. Chart entries are formatted by
 * treating the entry's x value as a frame number and asking the recording session for that frame's
 * play time.
 */
package nz.co.zenmeto.genie.utils;

import com.github.mikephil.charting.data.Entry;

import org.joda.time.format.PeriodFormatterBuilder;
import org.joda.time.Duration;
import org.joda.time.Period;
import org.joda.time.PeriodType;

import java.text.DecimalFormat;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.record.RecordingSession;

public class TimeUtils {

    public static String getElapsedTimeWithDecimalSeconds(Duration totalPlayDuration) {
        return getElapsedTimeWithOptionalDecimalSeconds(totalPlayDuration, true);
    }

    private static String getElapsedTimeWithOptionalDecimalSeconds(Duration totalPlayDuration, boolean useDecimalSeconds) {

        String secondsSuffix = StringUtils.getStringResource(R.string.seconds_suffix);

        // Decimal seconds are rounded to the nearest tenth first, so that a carry reaches the
        // minutes.
        if (useDecimalSeconds) {
            // For example, 59,960 ms becomes 60,000 ms, so the period holds one minute and zero
            // seconds rather than 59 seconds that would print as "60".
            totalPlayDuration = Duration.millis((totalPlayDuration.getMillis() + 50) / 100 * 100);
        }

        Period period = new Period(totalPlayDuration);
        Period stripped = period.normalizedStandard(PeriodType.time());
        PeriodFormatterBuilder formatter = new PeriodFormatterBuilder();

        if (useDecimalSeconds) {
            formatter.appendHours();
            formatter.appendSuffix(StringUtils.getStringResource(R.string.hours_suffix));

            formatter.appendSeparator(" ");

            formatter.appendMinutes();
            formatter.appendSuffix(StringUtils.getStringResource(R.string.mins_suffix));

            formatter.appendSeparator(" ");

            // Seconds and millis come from the rounded period, and "0.#" prints at most one
            // decimal with no trailing zero, e.g. 1,500 ms gives "1.5" and 2,000 ms gives "2".
            int seconds = period.getSeconds();
            int millis = period.getMillis();

            long value = seconds * 1000 + millis;
            float seconds1 = value / 1000.0f;

            DecimalFormat format = new DecimalFormat("0.#");

            return formatter.toFormatter().print(stripped) + " " + format.format(seconds1) + secondsSuffix;
        } else {
            period.getHours();
            period.getMinutes();

            // Milliseconds are ignored in this test, so any duration under one second, even 800
            // ms, prints as "0" with the seconds suffix.
            if ((period.getSeconds() == 0) && (period.getMinutes() == 0) && (period.getHours() == 0)) {
                formatter.appendLiteral("0" + secondsSuffix);
            } else {
                // Only more than 500 ms rounds up, e.g. 1,700 ms shows 2 seconds while exactly 500
                // ms is dropped; normalizing lets 59.6 s carry into a whole minute.
                if (period.getMillis() > 500) {
                    stripped = period.plusSeconds(1).normalizedStandard(PeriodType.time());
                }

                if (stripped.getHours() > 0) {
                    formatter.appendHours();
                    formatter.appendSuffix(StringUtils.getStringResource(R.string.hours_suffix));
                }

                if (stripped.getMinutes() > 0) {
                    formatter.appendMinutes();
                    formatter.appendSuffix(StringUtils.getStringResource(R.string.mins_suffix));
                }

                // Seconds are always printed when minutes are zero (even alongside hours), but
                // beside non-zero minutes they appear only when non-zero, e.g. 120,000 ms prints
                // minutes alone.
                if (stripped.getMinutes() == 0) {
                    formatter.appendSeconds();
                    formatter.appendSuffix(secondsSuffix);
                } else if (stripped.getSeconds() != 0) {
                    formatter.appendSeconds();
                    formatter.appendSuffix(secondsSuffix);
                }
            }

            return formatter.toFormatter().print(stripped);
        }
    }

    public static String getElapsedTimeWithWholeSeconds(Duration totalPlayDuration) {
        return getElapsedTimeWithOptionalDecimalSeconds(totalPlayDuration, false);
    }

    /**
     * The chart x value is truncated to a long frame number before the session converts it to play
     * time.
     */
    public static String getTimeForChartEntry(Entry entry, RecordingSession recordingSession) {
        return TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(recordingSession.getPlayTimeForFrameNumber((long) entry.getX())));
    }
}
