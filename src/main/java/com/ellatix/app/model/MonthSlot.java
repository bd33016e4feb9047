/*
 * Sortable list entry that wraps a MonthTally with a primary sort key, a secondary sort key and an
 * item count. compareTo orders entries by sortKey first and uses subSortKey only to break ties.
 */
package com.ellatix.app.model;

public final class MonthSlot implements Comparable {

	/**
	 * 月排序
	 */
	private int sortKey;
	/**
	 * 日排序
	 */
	private int subSortKey;

	/**
	 * 列表项数目
	 */
	private int count;

	public int getSortKey() {
		return sortKey;
	}

	public void setSortKey(int sortKey) {
		this.sortKey = sortKey;
	}

	private MonthTally monthTally;

	public void setMonthTally(MonthTally monthTally) {
		this.monthTally = monthTally;
	}

	public int getSubSortKey() {
		return subSortKey;
	}

	public void setSubSortKey(int subSortKey) {
		this.subSortKey = subSortKey;
	}

	public int getCount() {
		return this.count;
	}

	@Override
	public int compareTo(Object another) {
		MonthSlot other = (MonthSlot) another;
		// Keys are compared by subtraction. For example, sortKey 5 against 3 gives 2, so this slot
		// sorts after the other one.
		int result = this.sortKey - other.sortKey;
		if (result == 0) {
			return this.subSortKey - other.subSortKey;
		} else
			return result;
	}

	public MonthTally getMonthTally() {
		return this.monthTally;
	}
}
