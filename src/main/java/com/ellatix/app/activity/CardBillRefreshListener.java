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
				year = calendar.get(1);
				month = calendar.get(2) + 1;
				day = calendar.get(5);
				this.fragment.queryEnd = year + "-" + month + "-" + day;
				// fetch from the day after the previous end (named tomorrow below) up to today
				String[] endParts = previousEnd.split("-");
				calendar.set(Integer.valueOf(endParts[0]), Integer.valueOf(endParts[1]) - 1, Integer.valueOf(endParts[2]));
				calendar.add(5, 1);
				String tomorrow = calendar.get(1) + "-" + (calendar.get(2) + 1) + "-" + calendar.get(5);
				this.fragment.currentGroup = new AccountInfo();
				this.fragment.currentGroup.activate();
				BillListFragment target = this.fragment;
				String today = this.fragment.queryEnd;
				int page = this.fragment.pageNo;
				target.loadBills(tomorrow, today);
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
				calendar.add(5, -1);
				String rangeEnd = calendar.get(1) + "-" + (calendar.get(2) + 1) + "-" + calendar.get(5);
				calendar.add(5, -10);
				startYear = calendar.get(1);
				month = calendar.get(2) + 1;
				day = calendar.get(5);
				this.fragment.queryStart = startYear + "-" + month + "-" + day;
				BillListFragment target = this.fragment;
				String rangeStart = this.fragment.queryStart;
				int page = this.fragment.pageNo;
				target.loadBills(rangeStart, rangeEnd);
			}
		} else {
			this.fragment.pullList.onRefreshComplete();
		}

	}
}
