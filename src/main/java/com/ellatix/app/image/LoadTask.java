/*
 * Runnable queued by AsyncImageLoader for a cache miss.
 */
package com.ellatix.app.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class LoadTask implements Runnable {

	final AsyncImageLoader loader;

	final String url;

	final Handler handler;

	LoadTask(AsyncImageLoader loader, String url, Handler handler) {
		this.loader = loader;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// Runs on a pool thread, then posts the bitmap, which may be null, to the handler with
		// what 0.
		Bitmap bitmap = loader.fetchBitmap(url);
		Message msg = handler.obtainMessage(0, bitmap);

		handler.sendMessage(msg);
	}

}
