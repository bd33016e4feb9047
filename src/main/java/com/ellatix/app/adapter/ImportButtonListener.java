/*
 * Starts a new ImportThread on every click, so the import work runs off the UI thread. Repeated
 * clicks start separate threads.
 */
package com.ellatix.app.adapter;

import android.view.View;

final class ImportButtonListener implements View.OnClickListener {
	final BillListAdapter host;

	ImportButtonListener(BillListAdapter host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		new ImportThread(this).start();
	}
}
