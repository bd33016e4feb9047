/*
 * Stores the record chosen in the selected-category layout as TransactionListFragment's
 * selectedAccount and binds it to the account panel as its category.
 */
package com.ellatix.app.activity;

import com.ellatix.app.callback.RecordCallback;
import com.ellatix.app.model2.SyncRecord;

final class CategorySelectListener implements RecordCallback {
	private final TransactionListFragment owner;

	CategorySelectListener(TransactionListFragment owner) {
		this.owner = owner;
	}

	public final void onResult(SyncRecord data) {
		this.owner.selectedAccount = data;
		this.owner.accountOperationView.bindCategory(data);
	}
}
