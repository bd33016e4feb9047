package com.ellatix.app.activity;

/**
 * Reports a status string on success, then onFinish when done.
 */
public abstract interface StatusCallback {
	public abstract void onSuccess(String status);
	public abstract void onFinish();
}
