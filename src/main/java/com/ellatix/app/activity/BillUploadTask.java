/*
 * Runnable that saves the owner adapter's items as bills, then uploads the list that saving
 * returns.
 */
package com.ellatix.app.activity;

import java.util.ArrayList;

final class BillUploadTask implements Runnable {

	final SubmitClickListener owner;

	BillUploadTask (SubmitClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		ArrayList savedBills = BillListAdapter.saveAsBills(this.owner.adapter, this.owner.adapter.items);
		BillListAdapter.uploadBills(this.owner.adapter, savedBills);
	}
}
