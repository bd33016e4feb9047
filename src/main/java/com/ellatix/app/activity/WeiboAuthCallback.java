/*
 * Weibo SDK login callback for BillListFragment. A completed authorization leads to a login only
 * when the token and expiry taken from the result bundle form a valid session.
 */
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

	public final void onComplete(Bundle values) {
		 String accessToken = values.getString("access_token");
         String expiresIn = values.getString("expires_in");
         // An invalid session is dropped without any message. Cancellation, dialog errors and
         // exceptions are ignored as well.
         if (new Oauth2AccessToken(accessToken, expiresIn).isSessionValid()) {
       	  BillListFragment.loginWithSina(this.owner, accessToken);
        }
	}

	public final void onError(WeiboDialogError e) {
	}

	public final void onWeiboException(WeiboException e) {
	}
}
