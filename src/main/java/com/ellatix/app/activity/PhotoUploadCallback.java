package com.ellatix.app.activity;

import android.text.TextUtils;

import com.ellatix.app.api.ImageUrlParser;
import com.ellatix.app.net.http.ResponseCallback;

/**
 * Handles the photo upload reply; on a parsed URL it stores it in the last saved bill and then
 * syncs that bill.
 */
final class PhotoUploadCallback extends ResponseCallback {
	final BillListAdapter2 owner;

	PhotoUploadCallback(BillListAdapter2 owner) {
		this.owner = owner;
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
			// Relies on lastBill still being the bill that started this upload; a newer save in
			// between changes which bill gets the URL.
			owner.lastBill.setRemark(url);
			owner.syncBillToServer(owner.lastBill);// upload cloud image path
		}
	}
	
	@Override
    public final void onFailure(Throwable e, String s) {
		super.onFailure(e, s);
	}

	@Override
    public final void onFinish() {
		super.onFinish();
	}
}
