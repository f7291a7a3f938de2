package time;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time helpers. One class for the several package names the files import it under
 * (time, dateutil, countdown, app.countdown, format, timeformat).
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /** A calendar in the default time zone set to the given date. */
    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** Whether two times (ms) fall on the same calendar day in the default time zone. */
    public static boolean isSameDay(long firstMillis, long secondMillis) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(firstMillis);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(secondMillis);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A countdown in seconds as "HH:mm:ss"; with withDays, whole days lead as "N天 " and the
     * hours are the rest of the day. E.g. 3725 gives "01:02:05"; 90000 with days "1天 01:00:00".
     */
    public static String formatTime(int seconds, boolean withDays) {
        int rest = Math.max(seconds, 0);
        String days = "";
        if (withDays && rest >= 86400) {
            days = (rest / 86400) + "天 ";
            rest %= 86400;
        }
        return days + String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", rest / 3600, rest % 3600 / 60, rest % 60);
    }

    /** A duration in seconds (a live coupon task's length) in the formatTime form. */
    public static String formatDuration(int seconds, boolean withDays) {
        return formatTime(seconds, withDays);
    }


    /** A duration in seconds as "mm:ss", or "h:mm:ss" from an hour on (video lengths, countdowns). */


    public static String format(long seconds) {
        return com.zalmetra.mobileshop.util.UiUtil.formatTime(seconds);
    }
}
