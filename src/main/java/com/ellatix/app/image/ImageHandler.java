package com.ellatix.app.image;

import android.os.Handler;
import android.os.Message;

final class ImageHandler extends Handler {

	/**
	 * Outer class instance
	 */
	final AsyncImageLoader async;

	/**
	 * The call back
	 */
	final ImageCallback icb;

	final String url;

	ImageHandler(AsyncImageLoader a, String string) {
		super();
		async = a;
		icb = null;
		url = string;
	}

	@Override
	public final void handleMessage(Message msg) {
		// the callback is never assigned, so nothing is delivered here
		if (null != icb) {
			ImageCallback callback = icb;
			Object obj = msg.obj;
			String imageUrl = url;
		}
	}
}
