package com.ellatix.app.activity;

import com.ellatix.app.callback.RecordCallback;
import com.ellatix.app.model2.SyncRecord;

final class AccountSelectHandler implements RecordCallback {
	private final TransactionListFragment owner;

	AccountSelectHandler(TransactionListFragment owner) {
		this.owner = owner;
	}

	/**
	 * Keeps the new record as selectedAccount and binds it in the panel.
	 */
	public final void onResult(SyncRecord data) {
		this.owner.selectedAccount = data;
		this.owner.accountOperationView.bindAccount(data);
	}
}
