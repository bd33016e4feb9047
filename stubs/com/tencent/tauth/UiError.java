// Stand-in for the Tencent QQ Open SDK's UiError (com.tencent.tauth), which cannot be had here:
// an error of a login.
package com.tencent.tauth;

/**
 * An error reported to IUiListener.onError.
 */
public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
