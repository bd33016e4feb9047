/*
 * SyncRequestCallback runs this through TaskExecutor to save the parsed records with AccountDao.
 * It then broadcasts "download_update", which UpdateReceiver turns into a reload of
 * TransactionListFragment.
 */
package com.ellatix.app.activity;

import android.content.Intent;

import com.ellatix.app.db.AccountDao;

import java.util.List;

final class DownloadSaveTask implements Runnable {
	private final SyncRequestCallback owner;
	private final List items;

	DownloadSaveTask(SyncRequestCallback owner, List items) {
		this.owner = owner;
		this.items = items;
	}

	public final void run() {
		AccountDao.saveAll(this.owner.owner.getActivity(), this.items);
		Intent intent = new Intent();
		intent.setAction("download_update");
		this.owner.owner.getActivity().sendBroadcast(intent);
	}
}
