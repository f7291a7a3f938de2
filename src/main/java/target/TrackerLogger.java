/*
 * Serves two roles. It formats a date as its short day-of-week name in the device's default
 * locale. It also forwards tracker log lines to XhsShareSdk.a, but only while
 * XhsSdkInject.isDebugTracker() is true.
 */
package target;

import calendar.WeekdayLabelFormatter;

import com.xingin.xhssharesdk.XhsSdkInject;
import com.xingin.xhssharesdk.core.XhsShareSdk;

import java.util.Locale;
import java.util.Objects;

import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.ChronoField;

import tracker.TrackerLog;

public class TrackerLogger implements WeekdayLabelFormatter, TrackerLog {
	public TrackerLogger(int requestStart) {
	}

	@Override
	public CharSequence format(org.threeten.bp.b_2 date) {
		TextStyle width = TextStyle.SHORT;
		Locale locale = Locale.getDefault();
		// A null date throws NullPointerException here, before any formatter is built.
		Objects.requireNonNull(date);
		return new DateTimeFormatterBuilder().appendText(ChronoField.DAY_OF_WEEK, width).toFormatter(locale).format(date);
	}

	@Override
	public void log(String str) {
		boolean binxhssharesdkmod = XhsSdkInject.isDebugTracker();
		if (binxhssharesdkmod) {
			XhsShareSdk.a("XhsShare_SdkTrackerLog", str);
		}
	}
}
