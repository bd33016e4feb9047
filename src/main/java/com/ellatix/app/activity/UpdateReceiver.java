/*
 * Reloads TransactionListFragment's whole date range when a "taobao_update" or "download_update"
 * broadcast arrives. Other actions are ignored.
 */
package com.ellatix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateReceiver extends BroadcastReceiver {
	private final TransactionListFragment owner;

	UpdateReceiver(TransactionListFragment owner) {
		this.owner = owner;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("taobao_update")) {
			owner.reloadData();
		} else if (action.equals("download_update")) {
			owner.reloadData();
		}
	}
}
