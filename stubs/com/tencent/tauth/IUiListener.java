// Stand-in for the Tencent QQ Open SDK's IUiListener (com.tencent.tauth), which cannot be had
// here: the outcome of a login.
package com.tencent.tauth;

import org.json.JSONObject;

/**
 * Receives the result of Tencent.login.
 */
public interface IUiListener {

	void onComplete(JSONObject values);

	void onError(UiError e);

	void onCancel();
}
