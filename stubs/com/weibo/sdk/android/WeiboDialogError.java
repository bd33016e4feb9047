// Stand-in for the Sina Weibo Android SDK's WeiboDialogError (com.weibo.sdk.android), which
// cannot be had here: an error of the authorization page.
package com.weibo.sdk.android;

/**
 * An error reported by the authorization page.
 */
public class WeiboDialogError extends Throwable {

	public WeiboDialogError(String message) {
		super(message);
	}
}
