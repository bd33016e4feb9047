// Stand-in for the Sina Weibo Android SDK's WeiboException (com.weibo.sdk.android), which cannot
// be had here: a failed Weibo call.
package com.weibo.sdk.android;

/**
 * A failed Weibo call.
 */
public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
