/*
 * Turns a tapped list row into the record that the account panel edits.
 */
package com.ellatix.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ellatix.app.R;
import com.ellatix.app.model2.SyncRecord;

final class RecordItemClickListener implements AdapterView.OnItemClickListener {
	private final TransactionListFragment owner;

	RecordItemClickListener(TransactionListFragment owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		try {
			Object tag = view.getTag(R.id.tag_detail);
			// Rows without a SyncRecord stored under tag_detail are ignored.
			if ((tag != null) && ((tag instanceof SyncRecord))) {
				SyncRecord account = (SyncRecord) tag;
				String picPath = account.getPhoto();
				if (!TextUtils.isEmpty(picPath)) {
					// Status 1 marks a record that has a photo. The photo viewer's empty result
					// sets it back to 0.
					account.setStatus(1);
				}
				this.owner.selectedAccount = account;
				// The deleted flag is cleared on every selection, before the panel binds the
				// record.
				this.owner.selectedAccount.setDeleted(false);
				this.owner.accountOperationView
						.bindAccount(account);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
