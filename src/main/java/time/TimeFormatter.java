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
}
