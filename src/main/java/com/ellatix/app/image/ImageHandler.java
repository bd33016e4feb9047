package com.ellatix.app.image;

import android.os.Handler;
import android.os.Message;

final class ImageHandler extends Handler {

	/**
	 * The loader that made this handler
	 */
	final AsyncImageLoader loader;

	/**
	 * The call back
	 */
	final ImageCallback callback;

	final String url;

	ImageHandler(AsyncImageLoader loader, String url) {
		super();
		this.loader = loader;
		callback = null;
		this.url = url;
	}

	@Override
	public final void handleMessage(Message msg) {
		// the callback is never assigned, so nothing is delivered here
		if (null != callback) {
		}
	}
}
