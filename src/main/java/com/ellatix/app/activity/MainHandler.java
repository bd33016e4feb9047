package com.ellatix.app.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 10 ends the exit window of the first back press; all other messages are ignored.
 */
final class MainHandler extends Handler {
	final Main activity;

	MainHandler(Main activity) {
		this.activity = activity;
	}
	@Override
    public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 10:
				Main.resetBackPressCount();
				break;
			default:
				break;
		}
	}
}
