/*
 * Opens a login page in a WebView with JavaScript enabled, with page events going to
 * LoginWebViewClient. Back finishes the activity with a slide-left transition, and onDestroy
 * destroys the WebView.
 */
package com.ellatix.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellatix.app.R;

public class TaobaoLoginActivity extends FragmentActivity {

	private WebView webView;
	private WebViewClient webViewClient;

	@Override
	public void onBackPressed() {
		this.finish();
		// Must follow finish so that the closing uses the slide-left animation instead of the
		// default.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_container);

		webView = (WebView) findViewById(R.id.login_web_view);
		webView.loadUrl("http://container.open.taobao.com/container?appkey=YOUR_APP_KEY");
		webViewClient = new LoginWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		webView.destroy();
	}
}
