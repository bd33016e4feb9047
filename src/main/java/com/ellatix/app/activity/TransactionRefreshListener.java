/*
 * Handles a pull on the transaction list by loading the 60 days before the range already loaded.
 * While a load is running, it instead ends the pull at once and shows a long toast.
 */
package com.ellatix.app.activity;

import android.widget.Toast;

import com.ellatix.app.widget.pulltorefresh.OnRefreshListener;

import java.util.Calendar;

final class TransactionRefreshListener implements OnRefreshListener {
	private final TransactionListFragment owner;

	TransactionRefreshListener(TransactionListFragment owner) {
		this.owner = owner;
	}

	public final void onRefresh() {
		if (this.owner.loading) {
			if (this.owner.pullListView != null) {
				// No load will end this pull, so the refresh is completed here to stop the
				// indicator.
				this.owner.pullListView.onRefreshComplete();
			}
			Toast.makeText(this.owner.getActivity(), "已经努力在更新中...", Toast.LENGTH_LONG).show();

		} else {
			// The day before the old startDate (already loaded) becomes the end of the new range
			// and startDate moves 60 days earlier, so each pull reaches further back.
			String end = this.owner.startDate;
			String[] parts = end.split("-");
			int year = Integer.valueOf(parts[0]).intValue();
			int month = Integer.valueOf(parts[1]).intValue();
			int day = Integer.valueOf(parts[2]).intValue();
			Calendar calendar = Calendar.getInstance();
			// Calendar months count from 0.
			calendar.set(year, month - 1, day);
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			end = calendar.get(Calendar.YEAR) + "-" + (1 + calendar.get(Calendar.MONTH)) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
			// Going 59 more days back from end gives a range of 60 days counting both ends, just
			// before the one loaded earlier.
			calendar.add(Calendar.DAY_OF_MONTH, -59);
			String start = calendar.get(Calendar.YEAR) + "-"
					+ (1 + calendar.get(Calendar.MONTH)) + "-"
					+ calendar.get(Calendar.DAY_OF_MONTH);
			// startDate moves before the load starts, and it stays unchanged when a pull is
			// refused.
			this.owner.startDate = start;
			new LoadBillsTask(this.owner).execute(new String[] {
					start, end, null, null });
		}
	}
}
