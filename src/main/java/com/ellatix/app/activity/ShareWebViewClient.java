package com.ellatix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ShareWebViewClient extends WebViewClient {
	private final ShareTalkFragment owner;

	ShareWebViewClient(ShareTalkFragment owner) {
		this.owner = owner;
	}

	/**
	 * Share-talk pages, over http or https, reset the page and load inside the WebView; any other
	 * URL goes to an external viewer. Returning true always keeps the WebView from loading the URL
	 * itself.
	 */
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if ((url.startsWith("http://www.talkshare.example/share/talk/index.htm"))
				|| (url.startsWith("https://www.talkshare.example/share/talk/index.htm"))) {
			ShareTalkFragment.resetPage(this.owner);
			view.loadUrl(url);
		} else {
			Intent localIntent2 = new Intent("android.intent.action.VIEW");
			Context onlineCtx = owner.getActivity();
			try {
				localIntent2.setData(Uri.parse(url));
				onlineCtx.startActivity(localIntent2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
