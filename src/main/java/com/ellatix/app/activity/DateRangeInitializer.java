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

	/**
	 * Starts a fresh group, turns pull refresh off, then loads the 30-day window ending the day
	 * before startDate.
	 */
	public final void onDone() {
		this.owner.currentGroup = new AccountInfo();
		this.owner.currentGroup.activate();
		this.owner.reloadPending = true;
		this.owner.pullList.setRefreshing();
		this.owner.pullList.setMode(RefreshMode.DISABLED);
		this.owner.pendingReset = true;
        // startDate is "year-month-day" with a 1-based month, so the month is lowered by one for
        // Calendar.
        String[] arrayOfString = owner.startDate.split("-");
        int i = Integer.valueOf(arrayOfString[0]).intValue();
        int j = -1 + Integer.valueOf(arrayOfString[1]).intValue();
        int k = Integer.valueOf(arrayOfString[2]).intValue();
        Calendar localCalendar1 = Calendar.getInstance();
        localCalendar1.set(i, j, k);
        // Example: startDate "2020-3-1" gives an end of "2020-2-29" and a query start 30 days
        // earlier, "2020-1-30".
        localCalendar1.add(Calendar.DATE, -1);
        String startDate = localCalendar1.get(Calendar.YEAR) + "-"
                + (1 + localCalendar1.get(Calendar.MONTH)) + "-"
                + localCalendar1.get(Calendar.DAY_OF_MONTH);
        localCalendar1.add(Calendar.DAY_OF_MONTH, -30);
        owner.queryStart = (localCalendar1.get(1) + "-" + (1 + localCalendar1
                .get(2)) + "-" + localCalendar1.get(5));
        this.owner.loadBills(owner.queryStart, startDate);
	}
}
