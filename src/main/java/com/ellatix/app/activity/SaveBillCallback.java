/*
 * Handles the server's reply to uploading one record from BillListAdapter. On a zero result code,
 * for a record whose deleted flag is not "1", it stores the returned record id on the record. It
 * then updates the record in the local database through AccountDao, using the adapter's context.
 * Other replies and failures change nothing here.
 */
package com.ellatix.app.activity;

import android.text.TextUtils;

import com.ellatix.app.api.RecordApi;
import com.ellatix.app.db.AccountDao;
import com.ellatix.app.model2.SyncRecord;
import com.ellatix.app.model2.UploadResult;
import com.ellatix.app.net.http.ResponseCallback;

final class SaveBillCallback extends ResponseCallback {

	final BillListAdapter adapter;
	final SyncRecord bill;

	SaveBillCallback(BillListAdapter adapter, SyncRecord bill) {
		this.adapter = adapter;
		this.bill = bill;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		// parseResult may return null; the condition below then skips the update.
		UploadResult result = RecordApi.parseResult(content);
		String deletedFlag = this.bill.getIsDeleted();
		// only records not yet synced take the id assigned by the server
		if((TextUtils.isEmpty(deletedFlag) || !deletedFlag.equals("1")) && result != null && result.getCode() == 0) {
			this.bill.setRecordId(result.getRecordId());
			AccountDao.update(this.adapter.context, this.bill);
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
