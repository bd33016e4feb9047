/*
 * Returns the fragment to its batch list. It resets the state to 1, queries the stored batches
 * again and makes sure the batch adapter exists. The view changes are posted to the UI thread
 * through ReloadUiTask, so reload can be called from another thread.
 */
package com.ellatix.app.activity;

import com.ellatix.app.adapter.BillAdapter;
import com.ellatix.app.db.IntervalDao;

final class ReloadHandler implements Reloader {

	final TaobaoBillFragment fragment;

	ReloadHandler(TaobaoBillFragment taobaoBillFragment) {
		this.fragment = taobaoBillFragment;
	}

	@Override
	public final void reload() {
		fragment.needsReload = false;
		fragment.state = 1;
		fragment.batches = IntervalDao.queryIntervals(fragment.getActivity(), 0);
		if (fragment.adapter == null) {
			fragment.adapter = new BillAdapter(fragment.getActivity());
			fragment.adapter.setImportType(1);
		}
		fragment.getActivity().runOnUiThread(new ReloadUiTask(this));
	}
};
