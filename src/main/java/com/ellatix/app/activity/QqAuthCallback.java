/*
 * Tencent SDK login callback for BillListFragment. On completion it takes the access token from
 * the fragment's tencent object, not from the returned JSON, and logs in with it. Errors show a
 * long toast, and cancelling does nothing.
 */
package com.ellatix.app.activity;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class QqAuthCallback implements IUiListener {
	private final BillListFragment owner;

	QqAuthCallback(BillListFragment owner) {
		this.owner = owner;
	}

	public final void onCancel() {
	}

	public final void onComplete(JSONObject values) {
        String accessToken = owner.tencent.getAccessToken();
		BillListFragment.loginWithQq(this.owner, accessToken);
	}

	public final void onError(UiError e) {
		Toast.makeText(owner.getActivity(), "网络连接不上，请检查您的网络后重试", Toast.LENGTH_LONG).show();
	}
}
