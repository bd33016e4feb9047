/*
 * Sortable list entry that wraps a WeekTally with a primary and a secondary sort key. compareTo
 * orders entries by sortKey first and uses subSortKey only to break ties.
 */
package com.ellatix.app.model;

public final class WeekSlot implements Comparable {

	/**
	 * 月排序
	 */
	private int sortKey;
	/**
	 * 日排序
	 */
	private int subSortKey;

	public int getSortKey() {
		return sortKey;
	}

	public void setSortKey(int sortKey) {
		this.sortKey = sortKey;
	}

	private WeekTally weekTally;

	public void setWeekTally(WeekTally weekTally) {
		this.weekTally = weekTally;
	}

	public int getSubSortKey() {
		return subSortKey;
	}

	public void setSubSortKey(int subSortKey) {
		this.subSortKey = subSortKey;
	}

	public WeekTally getWeekTally() {
		return this.weekTally;
	}

	@Override
	public int compareTo(Object another) {
		WeekSlot other = (WeekSlot) another;
		int result = this.sortKey - other.sortKey;
		if (result == 0) {
			// When the sortKeys are equal, subSortKey decides. For example, 4 against 6 returns
			// -2, so this slot sorts first.
			return this.subSortKey - other.subSortKey;
		} else
			return result;
	}
}
