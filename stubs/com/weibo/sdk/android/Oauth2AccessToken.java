// Stand-in for the Sina Weibo Android SDK's Oauth2AccessToken (com.weibo.sdk.android), which
// cannot be had here: an access token with its expiry.
package com.weibo.sdk.android;

import android.text.TextUtils;

/**
 * An access token and the time it expires; expiresIn is the lifetime in seconds, as the
 * authorization result gives it.
 */
public class Oauth2AccessToken {

	private String token = "";
	private long expiresTime = 0;

	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token == null ? "" : token;
		if (!TextUtils.isEmpty(expiresIn) && !expiresIn.equals("0")) {
			try {
				expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
			} catch (NumberFormatException e) {
				expiresTime = 0;
			}
		}
	}

	/**
	 * True when there is a token and it has not expired yet.
	 */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime != 0
				&& System.currentTimeMillis() < expiresTime;
	}
}
