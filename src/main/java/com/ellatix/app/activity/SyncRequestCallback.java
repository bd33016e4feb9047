package com.ellatix.app.activity;

import android.view.View;

import com.ellatix.app.R;
import com.ellatix.app.api.BillListParser;
import com.ellatix.app.net.http.ResponseCallback;
import com.ellatix.app.image.TaskExecutor;

import java.util.List;

final class SyncRequestCallback extends ResponseCallback {
	final TransactionListFragment owner;

	SyncRequestCallback(TransactionListFragment owner) {
		this.owner = owner;
	}

	public final void onStart() {
		super.onStart();
	}

	/**
	 * Saving runs on TaskExecutor, off the callback, and the saved rows are announced through the
	 * "download_update" broadcast.
	 */
	public final void onSuccess(String data) {
		super.onSuccess(data);
		List result = BillListParser.parseBillList(data);
		TaskExecutor.getInstance().execute(new DownloadSaveTask(this, result));
	}

	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}

	/**
	 * The loading indicator hides on finish whether the sync succeeded or failed; a page the user
	 * has left has no view.
	 */
	public final void onFinish() {
		super.onFinish();
		View view = this.owner.getView();
		if (view != null) {
			view.findViewById(R.id.sync_loading).setVisibility(View.GONE);
		}
	}
}
