/*
 * Keeps page loads inside the WebView until a URL contains the login host. It then passes that
 * full URL to Main with type 1 and closes the login activity.
 */
package com.ellatix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoginWebViewClient extends WebViewClient {

	final TaobaoLoginActivity activity;

	LoginWebViewClient(TaobaoLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.e("debug", "loding  url");
		if (url.contains("login.ledger.example")) {
			Log.e("debug", "pull data");
			Intent intent = new Intent(activity.getApplicationContext(), Main.class);
			Bundle extras = new Bundle();
			extras.putInt("type", 1);
			extras.putString("url", url);
			intent.putExtras(extras);
			activity.startActivity(intent);
			activity.finish();
		} else {
			view.loadUrl(url);
		}
		// Returning true stops the WebView loading the URL itself; the else branch loads it
		// explicitly.
		return true;
	}
};
