/*
 * Callback with one argument-less onDone notification.
 */
package com.ellatix.app.adapter;

public interface DateRangeListener {
	void onDone();
}
