package com.ellatix.app.activity;

import com.ellatix.app.callback.RecordCallback;
import com.ellatix.app.model2.SyncRecord;

final class AccountSelectHandler implements RecordCallback {
	private final TransactionListFragment owner;

	AccountSelectHandler(TransactionListFragment owner) {
		this.owner = owner;
	}

	/**
	 * Binds the account in the panel without changing selectedAccount.
	 */
	public final void onResult(SyncRecord data) {
		this.owner.accountOperationView.bindAccount(data);
	}
}
