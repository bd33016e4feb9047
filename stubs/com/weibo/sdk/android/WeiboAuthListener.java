// Stand-in for the Sina Weibo Android SDK's WeiboAuthListener (com.weibo.sdk.android), which
// cannot be had here: the outcome of an authorization.
package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Receives the result of SsoHandler.authorize: the values carry "access_token" and "expires_in".
 */
public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onError(WeiboDialogError e);

	void onCancel();
}
