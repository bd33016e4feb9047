/*
 * Handles the server's reply after TransactionListAdapter.syncBillToServer uploads a bill. On
 * success it parses the reply. When the result code is 0 and the bill is not marked deleted, it
 * stores the returned record id on the bill and updates the bill's local database row through
 * AccountDao. Start, failure and finish only pass through to ResponseCallback.
 */
package com.ellatix.app.activity;

import android.text.TextUtils;

import com.ellatix.app.db.AccountDao;
import com.ellatix.app.api.RecordApi;
import com.ellatix.app.net.http.ResponseCallback;
import com.ellatix.app.model2.SyncRecord;
import com.ellatix.app.model2.UploadResult;

final class BillSaveCallback extends ResponseCallback {
	final TransactionListAdapter owner;
	final SyncRecord bill;
	BillSaveCallback(TransactionListAdapter owner, SyncRecord bill) {
		this.owner = owner;
		this.bill = bill;
	}
	@Override
    public final void onStart() {
		super.onStart();
	}
	@Override
    public final void onSuccess(final int statusCode, final String responseString) {
		super.onSuccess(statusCode, responseString);
		UploadResult result = RecordApi.parseResult(responseString);
		String deleted = bill.getIsDeleted();// 已删除的账单不回写
		// An empty or missing flag counts as not deleted. The write-back also needs a parsed,
		// non-null result whose code is exactly 0.
		if ((TextUtils.isEmpty(deleted) || !deleted.equals("1")) && result != null
				&& result.getCode() == 0) {
			bill.setRecordId(result.getRecordId());
			AccountDao.update(owner.context, bill);
		}
	}
	@Override
    public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
	@Override
    public final void onFinish() {
		super.onFinish();
	}
}
