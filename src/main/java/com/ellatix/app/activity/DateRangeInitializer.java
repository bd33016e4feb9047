/*
 * Resets BillListFragment to a fresh, activated AccountInfo group and shows its pull list as
 * refreshing with pulling disabled. It then loads the bills of the days that end the day before
 * its startDate, keeping the new start in queryStart.
 */
package com.ellatix.app.activity;

import com.ellatix.app.adapter.DateRangeListener;
import com.ellatix.app.model2.AccountInfo;
import com.ellatix.app.widget.pulltorefresh.RefreshMode;

import java.util.Calendar;

final class DateRangeInitializer implements DateRangeListener {
	private final BillListFragment owner;

	DateRangeInitializer(BillListFragment owner) {
		this.owner = owner;
	}

	public final void onDone() {
		this.owner.currentGroup = new AccountInfo();
		this.owner.currentGroup.activate();
		this.owner.reloadPending = true;
		this.owner.pullList.setRefreshing();
		this.owner.pullList.setMode(RefreshMode.DISABLED);
		this.owner.pendingReset = true;
        String[] parts = owner.startDate.split("-");
        int year = Integer.valueOf(parts[0]).intValue();
        // Calendar months count from 0, so the parsed month drops by one. startDate must hold
        // three numeric parts split by "-", or parsing throws.
        int month = -1 + Integer.valueOf(parts[1]).intValue();
        int day = Integer.valueOf(parts[2]).intValue();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        calendar.add(Calendar.DATE, -1);
        String rangeEnd = calendar.get(Calendar.YEAR) + "-"
                + (1 + calendar.get(Calendar.MONTH)) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH);
        // rangeEnd is one day before startDate, and queryStart is 30 days before rangeEnd, so the
        // range covers 31 days counting both ends. Months are written back plus one and unpadded,
        // as "3" rather than "03".
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        owner.queryStart = (calendar.get(Calendar.YEAR) + "-" + (1 + calendar
                .get(Calendar.MONTH)) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        this.owner.loadBills(owner.queryStart, rangeEnd);
	}
}
