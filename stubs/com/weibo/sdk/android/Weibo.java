// Stand-in for the Sina Weibo Android SDK's Weibo class (com.weibo.sdk.android.Weibo), which
// cannot be had here. It only holds the app key and redirect URL that SsoHandler is built with.
package com.weibo.sdk.android;

/**
 * The app's Weibo registration: one instance per process, as in the SDK.
 */
public class Weibo {

	private static Weibo instance;

	private String appKey;
	private String redirectUrl;

	private Weibo() {
	}

	/**
	 * Returns the process-wide instance, keeping the given app key and redirect URL.
	 */
	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo();
		}
		instance.appKey = appKey;
		instance.redirectUrl = redirectUrl;
		return instance;
	}
}
