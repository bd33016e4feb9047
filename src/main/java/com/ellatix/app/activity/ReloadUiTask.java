/*
 * Puts the batch list back on screen on the UI thread, after ReloadHandler has reloaded the data.
 * It then broadcasts the "taobao_update" action for any listening receivers.
 */
package com.ellatix.app.activity;

import android.content.Intent;

import com.ellatix.app.widget.pulltorefresh.RefreshMode;

final class ReloadUiTask implements Runnable {

	final ReloadHandler listener;

	ReloadUiTask(ReloadHandler handler) {
		this.listener = handler;
	}

	@Override
	public final void run() {
		listener.fragment.refreshList.setMode(RefreshMode.PULL_FROM_START);
		listener.fragment.listView.setAdapter(listener.fragment.adapter);
		listener.fragment.adapter.setRecords(listener.fragment.batches);
		listener.fragment.adapter.notifyDataSetChanged();
		// Expects importAdapter to exist, as it does when this reload comes from that adapter's
		// save.
		listener.fragment.importAdapter.clear();
		listener.fragment.tailView.showButton();
		Intent intent = new Intent();
		intent.setAction("taobao_update");
		listener.fragment.getActivity().sendBroadcast(intent);
	}
};
