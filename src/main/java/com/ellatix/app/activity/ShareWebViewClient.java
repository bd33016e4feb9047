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
	 * Share-talk pages, over http or https, are marked as opened and load inside the WebView; any other
	 * URL goes to an external viewer. Returning true always keeps the WebView from loading the URL
	 * itself.
	 */
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if ((url.startsWith("http://www.talkshare.example/share/talk/index.htm"))
				|| (url.startsWith("https://www.talkshare.example/share/talk/index.htm"))) {
			ShareTalkFragment.markSharePageOpened(this.owner);
			view.loadUrl(url);
		} else {
			Intent intent = new Intent("android.intent.action.VIEW");
			Context context = owner.getActivity();
			try {
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
