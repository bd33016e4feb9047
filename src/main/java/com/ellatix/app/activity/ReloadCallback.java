/*
 * Reloader given to the detail adapter to return the fragment to the batch list. It sets mode 1,
 * clears items, rereads the batches from the database into the batch adapter, shows the footer
 * button and enables pull-to-refresh. Its steps match the record-view branch of
 * BillListFragment.handleBack. Dropping detailAdapter makes the next fetch build a new one.
 */
package com.ellatix.app.activity;

import com.ellatix.app.adapter.BillAdapter;
import com.ellatix.app.db.IntervalDao;
import com.ellatix.app.widget.pulltorefresh.RefreshMode;

final class ReloadCallback implements Reloader {

	final BillListFragment fragment;

	ReloadCallback(BillListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void reload() {
		this.fragment.reloadPending = false;
		this.fragment.mode = 1;
		this.fragment.items.clear();
		this.fragment.bills = IntervalDao.queryIntervals(this.fragment.getActivity(), 1);
		if (this.fragment.billAdapter == null) {
			this.fragment.billAdapter = new BillAdapter(this.fragment.getActivity());
		}

		this.fragment.billAdapter.setImportType(2);
		this.fragment.footer.showButton();
		this.fragment.billAdapter.setRecords(this.fragment.bills);
		this.fragment.listView.setAdapter(this.fragment.billAdapter);
		this.fragment.pullList.setMode(RefreshMode.PULL_FROM_START);
		this.fragment.detailAdapter = null;
	}
}
