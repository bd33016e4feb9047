/*
 * Starts saving the adapter's bills once. The first click sets submitted, runs BillUploadTask on
 * the executor and asks the listener to reload the batch list; later clicks do nothing.
 */
package com.ellatix.app.activity;

import android.view.View;

import com.ellatix.app.image.TaskExecutor;

final class SubmitClickListener implements View.OnClickListener {

	final BillListAdapter adapter;

	SubmitClickListener(BillListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		if (!adapter.submitted) {
			adapter.submitted = true;
			TaskExecutor.getInstance().execute(new BillUploadTask(this));
			if (adapter.listener != null) {
				adapter.listener.reload();
			}
		}
	}
};
