package nz.co.zenmeto.genie.utils;

import com.github.mikephil.charting.data.Entry;

import i.b.a.e.p;
import i.b.a.h_2;
import i.b.a.q;
import i.b.a.r;

import java.text.DecimalFormat;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.record.RecordingSession;

public class TimeUtils {

    /**
     * Seconds always carry one decimal place.
     */
    public static String getElapsedTimeWithDecimalSeconds(h_2 totalPlayDuration) {
        return getElapsedTimeWithOptionalDecimalSeconds(totalPlayDuration, true);
    }

    private static String getElapsedTimeWithOptionalDecimalSeconds(h_2 totalPlayDuration, boolean useDecimalSeconds) {

        // The suffix is read from resources on every call, so it follows the current
        // configuration.
        String secondsSuffix = StringUtils.getStringResource(R.string.seconds_suffix);

        q period = new q(totalPlayDuration);
        q stripped = period.b(r.e());
        p formatter = new p();

        if (useDecimalSeconds) {
            formatter.b();
            formatter.d(StringUtils.getStringResource(R.string.hours_suffix));

            formatter.b(" ");

            formatter.c();
            formatter.d(StringUtils.getStringResource(R.string.mins_suffix));

            formatter.b(" ");

            int seconds = period.h();
            int millis = period.e();

            // Combines the two fields into milliseconds: 12 and 345 give 12345, i.e. 12.345
            // seconds.
            long value = seconds * 1000 + millis;
            float seconds1 = value / 1000.0f;

            // Keeps one decimal and drops a trailing zero: 12.345 gives "12.3" and 12.0 gives
            // "12".
            DecimalFormat format = new DecimalFormat("#.#");

            // The seconds text is joined to the formatted prefix with a space.
            return formatter.j().a(stripped) + " " + format.format(seconds1) + secondsSuffix;
        } else {
            period.d();
            period.f();

            if ((period.h() == 0) && (period.f() == 0) && (period.d() == 0)) {
                formatter.a("0" + secondsSuffix);
            } else {
                if (period.e() > 500) {
                    stripped = period.a(1);
                }

                if (period.d() > 0) {
                    formatter.b();
                    formatter.d(StringUtils.getStringResource(R.string.hours_suffix));
                }

                if (period.f() > 0) {
                    formatter.c();
                    formatter.d(StringUtils.getStringResource(R.string.mins_suffix));
                }

                if (period.f() == 0) {
                    formatter.e();
                    formatter.d(secondsSuffix);
                } else if (stripped.h() != 0) {
                    formatter.e();
                    formatter.d(secondsSuffix);
                }
            }

            return formatter.j().a(stripped);
        }
    }

    /**
     * Seconds are shown without decimals.
     */
    public static String getElapsedTimeWithWholeSeconds(h_2 totalPlayDuration) {
        return getElapsedTimeWithOptionalDecimalSeconds(totalPlayDuration, false);
    }

    /**
     * The chart X value is cast to long, which drops any fraction: 3.9 looks up frame 3.
     */
    public static String getTimeForChartEntry(Entry entry, RecordingSession recordingSession) {
        return TimeUtils.getElapsedTimeWithDecimalSeconds(h_2.a(recordingSession.getPlayTimeForFrameNumber((long) entry.getX())));
    }
}
