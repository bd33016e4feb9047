package com.ellatix.app.activity;

import android.widget.Toast;

import com.ellatix.app.widget.pulltorefresh.OnRefreshListener;

import java.util.Calendar;

final class TransactionRefreshListener implements OnRefreshListener {
	private final TransactionListFragment owner;

	TransactionRefreshListener(TransactionListFragment owner) {
		this.owner = owner;
	}

	/**
	 * While a load is running the pull is ended at once and a toast is shown; otherwise the
	 * previous 60 days before startDate are loaded.
	 */
	public final void onRefresh() {
		if (this.owner.loading) {
			if (this.owner.pullListView != null) {
				this.owner.pullListView.onRefreshComplete();
			}
			Toast.makeText(this.owner.getActivity(), "已经努力在更新中...", 1).show();

		} else {
			// The day before the old startDate (already loaded) becomes the end of the new range
			// and startDate moves 60 days earlier, so each pull reaches further back.
			String end = this.owner.startDate;
			String[] arrayOfString = end.split("-");
			int i = Integer.valueOf(arrayOfString[0]).intValue();
			int j = Integer.valueOf(arrayOfString[1]).intValue();
			int k = Integer.valueOf(arrayOfString[2]).intValue();
			Calendar localCalendar = Calendar.getInstance();
			localCalendar.set(i, j - 1, k);
			localCalendar.add(5, -1);
			end = localCalendar.get(1) + "-" + (1 + localCalendar.get(2)) + "-" + localCalendar.get(5);
			localCalendar.add(5, -59);
			String start = localCalendar.get(1) + "-"
					+ (1 + localCalendar.get(2)) + "-"
					+ localCalendar.get(5);
			this.owner.startDate = start;
			new LoadBillsTask(this.owner).execute(new String[] {
					start, end, null, null });
		}
	}
}
