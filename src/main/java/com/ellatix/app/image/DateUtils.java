package com.ellatix.app.image;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats and parses the ledger's dates and works out weeks, months and quarters.
 * Weeks run from Sunday to Saturday, and the week holding 1 January is week 1 of that year.
 */
public final class DateUtils {

	/**
	 * Date and time pattern of the import batches' creation time, e.g. "2013-03-05 08:30:00".
	 */
	public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Weekday names, indexed by Calendar.DAY_OF_WEEK - 1 (Sunday first).
	 */
	private static final String[] WEEKDAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * Formats epoch milliseconds with the given SimpleDateFormat pattern.
	 */
	public static String formatMillis(long millis, String pattern) {
		// Each call creates its own SimpleDateFormat because instances are not thread-safe.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * Formats a date as "yyyy-MM-dd", e.g. "2013-03-05".
	 */
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * Parses the date at the start of the text; "2013-3-5", "2013-03-05" and "2013-03-05 08:30"
	 * all give 5 March 2013 at midnight. Text that does not start with a date gives null.
	 */
	public static Date parseDate(String text) {
		try {
			// Parsing is lenient by default, so "2013-13-5" rolls over to 5 January 2014.
			return new SimpleDateFormat("yyyy-M-d").parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Number of calendar days from start to end, ignoring the time of day: 2 March to 9 March
	 * gives 7, the same day gives 0.
	 */
	public static long daysBetween(Date start, Date end) {
		Calendar from = Calendar.getInstance();
		from.setTime(start);
		Calendar to = Calendar.getInstance();
		to.setTime(end);
		// Hours, minutes and seconds are zeroed but milliseconds are kept; the rounding below also
		// absorbs that difference.
		from.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DATE), 0, 0, 0);
		to.set(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DATE), 0, 0, 0);
		// Rounding absorbs the hour lost or gained at a daylight saving change.
		return Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000d);
	}

	/**
	 * The weekday name, "周日" for Sunday through "周六" for Saturday.
	 */
	public static String getWeekday(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so minus 1 indexes WEEKDAYS.
		return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * Year and month label, e.g. "2012年10月".
	 */
	public static String formatMonth(Date date) {
		return new SimpleDateFormat("yyyy年M月").format(date);
	}

	/**
	 * Week of the year with Sunday as the first day; the week holding 1 January is week 1, so the
	 * last days of December can fall in week 1 of the next year.
	 */
	public static int getWeekOfYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		calendar.setMinimalDaysInFirstWeek(1);
		calendar.setTime(date);
		return calendar.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * The Sunday to Saturday span of the date's week, e.g. "03.03-03.09".
	 */
	public static String getDateRegion(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("MM.dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.SUNDAY is 1, so a Wednesday (4) moves back 3 days.
		calendar.add(Calendar.DATE, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
		String start = format.format(calendar.getTime());
		calendar.add(Calendar.DATE, 6);
		return start + "-" + format.format(calendar.getTime());
	}

	/**
	 * Month of the year, 1 for January through 12 for December.
	 */
	public static int getMonthOfYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * Quarter of the year, 1 for January to March through 4 for October to December.
	 */
	public static int getQuarterOfYear(Date date) {
		// For example, month 5 gives (5 - 1) / 3 + 1 = 2.
		return (getMonthOfYear(date) - 1) / 3 + 1;
	}

	/**
	 * Logs the date as "yyyy-MM-dd" through Logger.
	 */
	public static void printDate(Date date) {
		Logger.log(formatDate(date));
	}
}
