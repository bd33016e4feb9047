package com.ellatix.app.net.http;

/**
 * Receives the stages of one request on the main thread: onStart, then onSuccess or onFailure,
 * then onFinish. Subclasses override the stages they need.
 */
public class ResponseCallback {

	public void onStart() {
	}

	/**
	 * Called with the status code and body of a 2xx reply; passes the body on to onSuccess(String).
	 */
	public void onSuccess(int statusCode, String content) {
		// An override of this two-argument form skips onSuccess(String) unless it calls super.
		onSuccess(content);
	}

	public void onSuccess(String content) {
	}

	/**
	 * Called when the request could not be sent or the reply was not 2xx; content holds the body
	 * of the reply when there was one.
	 */
	public void onFailure(Throwable error, String content) {
	}

	public void onFinish() {
	}
}
