package com.ellatix.app.activity;

import java.util.ArrayList;

final class BillListReloader implements Runnable {

	final SubmitClickListener owner;

	BillListReloader (SubmitClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		ArrayList snapshot = BillListAdapter.saveAsBills(this.owner.adapter, this.owner.adapter.items);
		BillListAdapter.uploadBills(this.owner.adapter, snapshot);
	}
}
