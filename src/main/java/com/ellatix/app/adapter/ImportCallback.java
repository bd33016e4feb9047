/*
 * Handles the server response to uploading one SyncRecord. On success it parses the result. If the
 * record is not flagged as deleted and the result code is 0, it stores the server's record id and
 * updates the record through AccountDao. It uses the owning adapter's context for that update. The
 * other callbacks only call the superclass.
 */
package com.ellatix.app.adapter;

import android.text.TextUtils;

import com.ellatix.app.db.AccountDao;
import com.ellatix.app.api.RecordApi;
import com.ellatix.app.net.http.ResponseCallback;
import com.ellatix.app.model2.SyncRecord;
import com.ellatix.app.model2.UploadResult;

final class ImportCallback extends ResponseCallback {
	final SyncRecord record;
	final BillListAdapter owner;

	ImportCallback(BillListAdapter owner, SyncRecord record) {
		this.owner = owner;
		this.record = record;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		UploadResult result = RecordApi.parseResult(content);
		String status = record.getIsDeleted();
		// An empty or null deleted flag counts as not deleted; only the value "1" skips the
		// update.
		if (TextUtils.isEmpty(status) || !status.equals("1")) {
			// A null result, when the content could not be parsed, or a non-zero code leaves the
			// local record unchanged.
			if (result != null && result.getCode() == 0) {
				record.setRecordId(result.getRecordId());
				// 更新同步结果
				AccountDao.update(owner.context, record);
			}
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
