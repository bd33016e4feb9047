/*
 * Shows the splash layout and starts EllaTixService, which Main stops in its onDestroy. It posts
 * message 1 to SplashHandler with a 2000 ms delay.
 */
package com.ellatix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ellatix.app.R;
import com.ellatix.app.service.EllaTixService;

public class SplashActivity extends Activity {

	Handler handler = new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// SplashHandler receives message 1 once the 2000 ms have passed.
		handler.sendEmptyMessageDelayed(1, 2000);

		Intent intent = new Intent(getApplicationContext(), EllaTixService.class);
		startService(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash before the 2000 ms pass keeps Main from opening after it.
		handler.removeMessages(1);
	}

}
