// Stand-in for the Sina Weibo Android SDK's single sign-on handler
// (com.weibo.sdk.android.sso.SsoHandler), which cannot be had here. There is no Weibo client on
// this machine: authorizing completes with the access token the run supplies through
// setAuthorizedToken, or cancels when none is supplied.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

/**
 * Asks the (stand-in) Weibo client to authorize the app and reports the outcome to the listener.
 */
public class SsoHandler {

	/** Lifetime in seconds given to an authorized token, one day. */
	public static final String EXPIRES_IN = "86400";

	private static String authorizedToken;

	private final Activity activity;
	private final Weibo weibo;

	public SsoHandler(Activity activity, Weibo weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}

	/**
	 * Sets the access token the next authorizations complete with; null makes them cancel.
	 */
	public static void setAuthorizedToken(String token) {
		authorizedToken = token;
	}

	/**
	 * Completes with "access_token" and "expires_in" when a token is supplied, else cancels.
	 */
	public void authorize(WeiboAuthListener listener) {
		// Answers at once and never through onError or onWeiboException, unlike the SDK, which
		// answers later.
		String token = authorizedToken;
		if (token == null) {
			listener.onCancel();
			return;
		}
		Bundle values = new Bundle();
		values.putString("access_token", token);
		values.putString("expires_in", EXPIRES_IN);
		listener.onComplete(values);
	}

	/**
	 * The SDK finishes an authorization here from the Weibo client's activity result; this
	 * stand-in already finished it in authorize, so there is nothing left to hand on.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
