/*
 * Collects one week's daily record groups, keyed by Calendar day of week from Sunday 1 to Saturday
 * 7. It keeps the week's total, its year, the week number and a date-range label. addRecord stores
 * a group, replacing any earlier group for the same weekday, and rebuilds sum. setDate derives the
 * week number and label through DateUtils. updateRange separately tracks the largest and smallest
 * amounts passed to it.
 */
package com.ellatix.app.model;

import com.ellatix.app.image.DateUtils;
import com.ellatix.app.model2.RecordGroup;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WeekTally {

	/**
	 * year
	 */
	private int year;

	private int weekOfYear;

	/**
	 * weekly summary
	 */
	private float sum;

	/**
	 * Both limits start at 0, so maxSum only rises above zero and minSum only falls below it.
	 * Passing only positive amounts leaves minSum at 0.
	 */
	private double maxSum;
	private double minSum;

	public final void updateRange(double amount) {
		if (amount > this.maxSum)
			this.maxSum = amount;
		if (amount < this.minSum)
			this.minSum = amount;
	}

	/**
	 * 每一天为本周的拿一笔流水记录 days: EveryDay in this week
	 */
	private HashMap days;

	private Date date;

	public final int getYear() {
		return this.year;
	}

	public final void addRecord(RecordGroup recordGroup) {
		// year
		int y = recordGroup.getYear();
		// month
		int m = recordGroup.getMonth();
		// day
		int d = recordGroup.getDay();

		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		// RecordGroup months are 1-based and Calendar months are 0-based. For example, month 12
		// becomes 11, which is December.
		calendar.set(y, m - 1, d);

		// day of this week: from sunday to next saturday
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// HashMap iteration order is unspecified, so getDays does not necessarily list the days
		// starting from Sunday.
		days.put(dayOfWeek, recordGroup);
		// The year comes from the most recently added group.
		this.year = y;

		// sum
		sum = 0;
		for (Iterator it = days.entrySet().iterator(); it.hasNext();) {
			Map.Entry dayEntry = (Map.Entry) it.next();
			RecordGroup dayItem = (RecordGroup) dayEntry.getValue();
			sum += dayItem.getAmount();
		}
	}

	public final void setDate(Date date) {
		this.date = date;
		this.weekOfYear = DateUtils.getWeekOfYear(date);
		this.dateRegion = DateUtils.getDateRegion(date);
	}

	public final float getSum() {
		return sum;
	}

	/**
	 * 每周的日期区间字符串，由 date 得出
	 */
	private String dateRegion;

	public WeekTally() {
		this.days = new HashMap();
	}

	/**
	 * Returns the live map, so changes made through it alter the stored days but not sum until the
	 * next addRecord call.
	 */
	public final HashMap getDays() {
		return this.days;
	}

	public final Date getDate() {
		return date;
	}

	public final int getWeekOfYear() {
		return weekOfYear;
	}

	public final String getDateRegion() {
		return dateRegion;
	}

	public final double getMaxSum() {
		return maxSum;
	}

	public final double getMinSum() {
		return minSum;
	}

	@Override
	public final String toString() {
		return "TallyWeekItem [weekofYear=" + weekOfYear + ", days=" + days
				+ ", date=" + date + ", weefOfYear=" + weekOfYear + ", sum="
				+ sum + ", dateRegion=" + dateRegion + "  max" + maxSum + "]";
	}
}
