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
		// Does nothing once the host is marked synced; otherwise the host is cleared before it is
		// rebuilt from converted and merged records.
		if (!synced) {
			clickListener.host.clear();
			ArrayList records = OrderConverter
					.convertOrders(clickListener.host.items);
			ArrayList savedRecords = BillMerger.mergeBills(
					clickListener.host.context, records);
			AccountDao.saveAll(clickListener.host.context, savedRecords);
			if (clickListener.host.activity != null) {
				clickListener.host.activity.onDone();
			}
			// addItems is skipped when the merge returned null.
			if (savedRecords != null) {
				clickListener.host.addItems(savedRecords);
			}
		}
	}

}
