package com.ellatix.app.activity;

import android.os.Bundle;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

final class WeiboAuthCallback implements WeiboAuthListener {
	private final BillListFragment owner;

	WeiboAuthCallback(BillListFragment owner) {
		this.owner = owner;
	}

	public final void onCancel() {
	}

	/**
	 * Only a token that the SDK reports as a valid session leads to a login; cancel and errors are
	 * ignored.
	 */
	public final void onComplete(Bundle values) {
		 // The variable names do not match the keys: uid holds access_token and token holds
		 // expires_in, and the access token is what gets passed on.
		 String uid = values.getString("access_token");
         String token = values.getString("expires_in");
         if (new Oauth2AccessToken(uid, token).isSessionValid()) {
       	  BillListFragment.loginWithSina(this.owner, uid);
        }
	}

	public final void onError(WeiboDialogError e) {
	}

	public final void onWeiboException(WeiboException e) {
	}
}
