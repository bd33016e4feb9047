/*
 * Collects one month's daily record groups into a TreeMap keyed by day of month, so iteration runs
 * from the lowest day upward. Each addRecord call files a group under its day, replacing any
 * earlier group for that day, and then rebuilds sum over all stored days.
 */
package com.ellatix.app.model;

import com.ellatix.app.model2.RecordGroup;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class MonthTally {

	/**
	 * 本月同一天的交易记录 dayRecords
	 */
	TreeMap dayRecords;
	/**
	 * displayDay
	 */
	private Date date;

	/**
	 * 本月总样本 sum
	 */
	private float sum;

	/**
	 * 月
	 */
	private int monthOfYear;

	public final Date getDate() {
		return date;
	}

	public final void setDate(Date date) {
		this.date = date;
	}

	public final float getSum() {
		return sum;
	}

	@Override
	public final String toString() {
		return "TallMonthItem [date=" + date + ", sum=" + sum
				+ ", monthOfYear=" + monthOfYear + "]";
	}

	public MonthTally() {
		dayRecords = new TreeMap();
	}

	public final void addRecord(RecordGroup recordGroup) {
		int y = recordGroup.getYear();
		// RecordGroup months are 1-based and Calendar months are 0-based. For example, month 3
		// becomes Calendar month 2, which is March.
		int m = recordGroup.getMonth() - 1;
		int d = recordGroup.getDay();

		Calendar calendar = Calendar.getInstance();
		// Calendar is lenient by default, so out-of-range values roll over. For example, day 31
		// with month 4 (April) becomes 1 May, and the group is then stored under day 1.
		calendar.set(y, m, d);
		Integer dayOfMonth = calendar.get(Calendar.DATE);
		if (dayOfMonth != null) {
			dayRecords.put(dayOfMonth, recordGroup);
		}

		// sum
		sum = 0;
		for (Iterator it = dayRecords.entrySet().iterator(); it.hasNext();) {
			Map.Entry dayEntry = (Map.Entry) it.next();
			RecordGroup dayItem = (RecordGroup) dayEntry.getValue();
			sum += dayItem.getAmount();
		}
	}
}
