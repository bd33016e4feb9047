package com.ellatix.app.model;

/**
 * Orders slots by sortKey, then subSortKey.
 */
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

	public void setMonthTally(MonthTally items) {
		this.monthTally = items;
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
		MonthSlot f = (MonthSlot) another;
		// Plain subtraction. For example, keys (3,5) against (3,9) give 0 then -4, so the first
		// slot sorts earlier.
		int i = this.sortKey - f.sortKey;
		if (i == 0) {
			return this.subSortKey - f.subSortKey;
		} else
			return i;
	}

	public MonthTally getMonthTally() {
		return this.monthTally;
	}
}
