/*
 * Handles a pull-to-refresh on BillListFragment by choosing a date range from the fragment's mode
 * and starting a fetch with loadBills. In mode 1 it fetches from the day after the saved end
 * through today, into a new batch. In mode 3 it fetches the days before startDate into the current
 * batch. When the user is not logged in it only ends the refresh; other modes start nothing.
 */
package com.ellatix.app.activity;

import java.util.Calendar;

import com.ellatix.app.model2.AccountInfo;
import com.ellatix.app.widget.pulltorefresh.OnRefreshListener;

final class CardBillRefreshListener implements OnRefreshListener {

	final BillListFragment fragment;

	CardBillRefreshListener (BillListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		int year;
		int month;
		int day;
		Calendar calendar;
		if (this.fragment.loggedIn) {
			if (this.fragment.mode == 1) {
				String previousEnd = this.fragment.endDate;
				calendar = Calendar.getInstance();
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH) + 1;
				day = calendar.get(Calendar.DAY_OF_MONTH);
				// Set now so that showLoadedBills commits today as the new end.
				this.fragment.queryEnd = year + "-" + month + "-" + day;
				// fetch from the day after the previous end (named tomorrow below) up to today
				String[] endParts = previousEnd.split("-");
				// previousEnd must be a non-empty year-month-day string; the parsed month is
				// reduced by one because Calendar months are zero-based.
				calendar.set(Integer.valueOf(endParts[0]), Integer.valueOf(endParts[1]) - 1, Integer.valueOf(endParts[2]));
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				String tomorrow = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
				// A fresh batch with count 0, stored as a new interval when results arrive.
				this.fragment.currentGroup = new AccountInfo();
				this.fragment.currentGroup.activate();
				String today = this.fragment.queryEnd;
				this.fragment.loadBills(tomorrow, today);
			} else if (this.fragment.mode == 3) {
				// load the ten days before the current start date; the rows listed so far stay in
				// the adapter, so only the new page is added
				this.fragment.items.clear();
				String[] parts = this.fragment.startDate.split("-");
				int startYear = Integer.valueOf(parts[0]);
				month = Integer.valueOf(parts[1]) - 1;
				day = Integer.valueOf(parts[2]);
				calendar = Calendar.getInstance();
				calendar.set(startYear, month, day);
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				String rangeEnd = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
				// Example: startDate on day 20 gives rangeEnd on day 19 and queryStart on day 9,
				// an inclusive range of eleven days.
				calendar.add(Calendar.DAY_OF_MONTH, -10);
				startYear = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH) + 1;
				day = calendar.get(Calendar.DAY_OF_MONTH);
				// Only the start is staged; queryEnd keeps its earlier value, so endDate does not
				// change.
				this.fragment.queryStart = startYear + "-" + month + "-" + day;
				String rangeStart = this.fragment.queryStart;
				this.fragment.loadBills(rangeStart, rangeEnd);
			}
		} else {
			// With no login there is nothing to fetch, so the indicator closes at once.
			this.fragment.pullList.onRefreshComplete();
		}

	}
}
