package com.ellatix.app.adapter;

/**
 * Single-method callback signalling that a task has finished.
 */
public abstract interface DateRangeListener {
	public abstract void onDone();
}
