package com.ellatix.app.activity;

import android.text.TextUtils;

import com.ellatix.app.api.ImageUrlParser;
import com.ellatix.app.model2.SyncRecord;
import com.ellatix.app.net.http.ResponseCallback;

/**
 * Handles the photo upload reply; on a parsed URL it stores it in the bill whose photo was
 * uploaded and then syncs that bill.
 */
final class PhotoUploadCallback extends ResponseCallback {
	final TransactionListAdapter owner;
	final SyncRecord bill;

	PhotoUploadCallback(TransactionListAdapter owner, SyncRecord bill) {
		this.owner = owner;
		this.bill = bill;
	}

	@Override
    public final void onStart() {
		super.onStart();
	}
	@Override
    public final void onSuccess(int statusCode, String responseString) {
		super.onSuccess(statusCode, responseString);
		final String url = ImageUrlParser.parseImageUrl(responseString);
		if (!TextUtils.isEmpty(url)) {
			bill.setRemark(url);
			owner.syncBillToServer(bill);// upload cloud image path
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
