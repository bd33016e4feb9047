package com.ellatix.app.adapter;

import com.ellatix.app.db.AccountDao;
import com.ellatix.app.db.BillMerger;
import com.ellatix.app.db.OrderConverter;

import java.util.ArrayList;

final class ImportThread extends Thread {
	final ImportButtonListener clickListener;

	ImportThread(ImportButtonListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		boolean synced = clickListener.host.synced;
		// Does nothing once the host is marked synced; otherwise the orders are converted and
		// merged, stored and uploaded, and the host is marked synced. The list still shows the
		// host's rows, so the reload clears it on the UI thread once the list has left it.
		if (!synced) {
			ArrayList records = OrderConverter
					.convertOrders(clickListener.host.items);
			ArrayList savedRecords = BillMerger.mergeBills(
					clickListener.host.context, records);
			AccountDao.saveAll(clickListener.host.context, savedRecords);
			BillListAdapter.submitRecords(clickListener.host, savedRecords);
			BillListAdapter.markSynced(clickListener.host);
			if (clickListener.host.activity != null) {
				clickListener.host.activity.reload();
			}
		}
	}

}
