// Stand-in for the Tencent QQ Open SDK's Tencent class (com.tencent.tauth.Tencent), which cannot
// be had here. There is no QQ client on this machine: login completes with the access token the
// run supplies through setAuthorizedToken, or cancels when none is supplied.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's QQ connection: signs the user in and keeps the access token of that sign-in.
 */
public class Tencent {

	/** Lifetime in seconds given to an authorized token, as the SDK reports it. */
	public static final String EXPIRES_IN = "7776000";

	private static String authorizedToken;

	private final String appId;
	private String accessToken;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * Sets the access token the next logins complete with; null makes them cancel.
	 */
	public static void setAuthorizedToken(String token) {
		authorizedToken = token;
	}

	/**
	 * Completes with a JSONObject holding access_token, expires_in and the app id when a token
	 * is supplied, keeping the token for getAccessToken; cancels otherwise. Returns 0.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		String token = authorizedToken;
		if (token == null) {
			listener.onCancel();
			return 0;
		}
		JSONObject values = new JSONObject();
		try {
			values.put("ret", 0);
			values.put("access_token", token);
			// Fixed here; the SDK reports the server's lifetime.
			values.put("expires_in", EXPIRES_IN);
			values.put("appid", appId);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
			return 0;
		}
		accessToken = token;
		// Called before login returns; the SDK calls back after QQ answers.
		listener.onComplete(values);
		return 0;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * The SDK finishes a login here from the QQ client's activity result; this stand-in already
	 * finished it in login, so no result is taken here.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
