/*
 * Holds a list of trade records and derives a total amount and a date-range label from it.
 * setItems stores the list and recomputes the total. It then builds the label from the creation
 * times of the first and last records, which it treats as the start and end of the range.
 */
package com.ellatix.app.model;

import com.ellatix.app.image.DateUtils;
import com.ellatix.app.model2.TaoTradeRecord;

import java.util.ArrayList;
import java.util.Date;

public final class BillSummary {

	/**
	 * items
	 */
	private ArrayList items;

	/**
	 * 起始日期
	 */
	private String dateRange;

	/**
	 * 结束日期
	 */
	private String endDateText;

	/**
	 * 开始日期
	 */
	private String startDateText;

	public final String getDateRange() {
		return dateRange;
	}

	/**
	 * 设置记录，并计算总金额和日期范围
	 */
	public final void setItems(ArrayList items) {
		this.items = items;
		// computeTotal reads this.items, so the assignment must happen before this call.
		computeTotal();
		if (this.items != null) {
			Date startDate = null;
			// An empty list leaves dateRange and both date texts as an earlier call set them. A
			// single record sets only the start date, without an end date or a day count.
			if (this.items.size() > 0) {
				startDate = DateUtils.parseDate(((TaoTradeRecord) this.items.get(0))
						.getCreateTime());
				dateRange = DateUtils.formatDate(startDate);
				startDateText = dateRange;
			}
			Date endDate = null;
			if (this.items.size() >= 2) {
				endDate = DateUtils.parseDate(((TaoTradeRecord) this.items
						.get(this.items.size() - 1)).getCreateTime());
				dateRange = dateRange + "至" + DateUtils.formatDate(endDate);
				endDateText = DateUtils.formatDate(endDate);
			}

			// The day count is appended only when both ends were parsed, which needs at least two
			// records and non-null results from DateUtils.parseDate.
			if (startDate != null && endDate != null) {
				long days = DateUtils.daysBetween(startDate, endDate);
				dateRange = dateRange + " 共" + days + "天";
			}
		}
	}

	/**
	 * 用以缓冲记录的总金额
	 */
	private double total;

	public final double getTotal() {
		return total;
	}

	public final void computeTotal() {
		// total is reset so that each call sums from scratch. A null or empty list leaves it at 0.
		total = 0;
		if (this.items != null) {
			for (int i = 0; i < this.items.size(); i++) {
				TaoTradeRecord taoTradeRecord = (TaoTradeRecord) this.items
						.get(i);
				// Only records that have a non-null amount and hasImport equal to 1 add to the
				// total.
				if (taoTradeRecord.getTotalAmount() != null
						&& taoTradeRecord.getHasImport() == 1) {
					total += taoTradeRecord.getTotalAmount();
				}
			}
		}
	}
}
