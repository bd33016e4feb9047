/*
 * Chrome client for a web view in ShareTalkFragment that hides the view R.id.aw inside root once
 * the page reports progress 100; lower values leave it visible.
 */
package com.ellatix.app.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ellatix.app.R;

final class WebProgressClient extends WebChromeClient {

	final ShareTalkFragment host;
	final View root;

	WebProgressClient(ShareTalkFragment host, View root) {
		this.host = host;
		this.root = root;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
		if(progress == 100) {
			this.root.findViewById(R.id.aw).setVisibility(View.GONE);
		}
	}
}
