/*
 * Handles splash screen messages on the main thread. Message 1 starts Main and finishes the splash
 * activity, so back does not return to it; any other message is ignored.
 */
package com.ellatix.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
	final SplashActivity activity;
	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}
	@Override
    public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				Intent intent = new Intent(activity.getApplicationContext(), Main.class);
				activity.startActivity(intent);
				activity.finish();
				break;
			default:
				break;
		}
	}
}
