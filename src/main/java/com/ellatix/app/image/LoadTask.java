package com.ellatix.app.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class LoadTask implements Runnable {

	final AsyncImageLoader async;

	final String url;

	final Handler handler;

	LoadTask(AsyncImageLoader a, String u, Handler h) {
		async = a;
		url = u;
		handler = h;
	}

	@Override
	public final void run() {
		Bitmap bitmap = async.fetchBitmap(url);
		Message msg = handler.obtainMessage(0, bitmap);

		handler.sendMessage(msg);
	}

}
