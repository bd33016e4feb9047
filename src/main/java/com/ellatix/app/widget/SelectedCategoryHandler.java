/*
 * Switches SelectedCategoryLayout's self view by message code: what 1 shows it, what 2 breaks out
 * of the switch to the shared GONE line below, and any other code is ignored.
 */
package com.ellatix.app.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

final class SelectedCategoryHandler extends Handler {

	final SelectedCategoryLayout layout;

	SelectedCategoryHandler(SelectedCategoryLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;

		case 1:
			Log.e("debug", "Handler show");
			layout.self.setVisibility(View.VISIBLE);
			return;

		case 2:
			Log.e("debug", "Handler hide");
			break;
		}
		layout.self.setVisibility(View.GONE);
	}
}
