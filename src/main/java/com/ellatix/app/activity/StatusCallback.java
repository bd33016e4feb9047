package com.ellatix.app.activity;

/**
 * Reports a status string on success, then onFinish when done.
 */
public interface StatusCallback {
	void onSuccess(String status);
	void onFinish();
}
