/*
 * Loads images by URL with three tiers: a soft-reference memory map, a file in AppInfo's cache
 * folder, and an HTTP download on a thread pool. loadBitmap returns a hit from memory or disk at
 * once. On a miss it queues a LoadTask and returns null. The task calls fetchBitmap, which
 * downloads to the cache file, decodes it and stores the result in memory. The bitmap is then
 * posted to an ImageHandler.
 */
package com.ellatix.app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public final class AsyncImageLoader {

	/**
	 * Maps a URL to a SoftReference of its Bitmap, so the garbage collector may clear entries
	 * under memory pressure.
	 */
	private HashMap memoryCache;

	private ThreadPoolExecutor THREAD_POOL_EXECUTOR;
	private BlockingQueue taskQueue;

	public AsyncImageLoader() {
		this.memoryCache = new HashMap();
		this.taskQueue = new LinkedBlockingQueue();
		// One core thread, up to 50 threads and a 180-second keep-alive. Because the
		// LinkedBlockingQueue is unbounded, extra tasks wait in the queue instead of starting new
		// threads.
		this.THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(1, 50, 180L, TimeUnit.SECONDS, taskQueue);
	}

	public final Bitmap loadBitmap(String url) {

		Bitmap bitmap = null;
		if (memoryCache.containsKey(url)) {
			// The reference may already be cleared. A null here falls through to the disk cache.
			bitmap = (Bitmap) (((SoftReference) memoryCache.get(url)).get());
		}
		if (bitmap == null) {
			bitmap = getBitmapFromCachePath(url);

			if (bitmap != null) {
				memoryCache.put(url, new SoftReference(bitmap));
			}
		}

		if (bitmap != null) {
			return bitmap;
		} else {
			// asynchronous task
			ImageHandler handler = new ImageHandler(this, url);
			LoadTask task = new LoadTask(this, url, handler);
			THREAD_POOL_EXECUTOR.execute(task);

			return null;

		}
	}

	public final Bitmap fetchBitmap(String url) {
		Bitmap bitmap = downloadBitmap(url);
		if (bitmap != null) {
			memoryCache.put(url, new SoftReference(bitmap));
		}
		return bitmap;
	}

	/**
	 * Replaces the cache file for the URL with freshly downloaded bytes, then decodes that file.
	 * Any failure gives null.
	 */
	private static Bitmap downloadBitmap(String url) {

		Bitmap bitmap = null;
		InputStream input = null;
		BufferedHttpEntity buf = null;
		FileOutputStream out = null;

		if (url != null) {
			String cachePath = cachePath(url);

			// 有缓存删除文件
			File cacheFile = new File(cachePath);
			if (cacheFile.exists()) {
				cacheFile.delete();
			}

			try {
				out = new FileOutputStream(cacheFile);

				HttpGet getRequest = new HttpGet(url);
				DefaultHttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(getRequest);
				HttpEntity entity = response.getEntity();
				buf = new BufferedHttpEntity(entity);

				input = buf.getContent();

				// Copies the response one byte at a time from the buffered entity into the cache
				// file before decoding it from disk.
				int data = input.read();

				while (data != -1) {
					out.write(data);
					data = input.read();
				}

				out.close();
				input.close();

				bitmap = BitmapFactory.decodeFile(cachePath);

			} catch (Exception ex) {
				// On any exception the bitmap stays null. A partly written file may remain, and
				// getBitmapFromCachePath deletes it once it fails to decode.
				Log.e("AsyncImageLoader", new StringBuilder(ex.toString()).append("图片下载及保存时出现异常！").toString());
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * Uses the text after the last '/' as the file name. For example, ".../a/b.png" gives
	 * "<cache>/b.png". URLs that end in the same name therefore share one file, and a null or
	 * empty URL gives the folder path plus "/".
	 */
	private static String cachePath(String url) {
		String imageName = "";
		if (url != null && url.length() != 0) {
			int lastIndex = url.lastIndexOf("/") + 1;
			imageName = url.substring(lastIndex);
		}
		return new StringBuilder(AppInfo.getCacheDir().getAbsolutePath()).append("/").append(imageName).toString();
	}

	private static Bitmap getBitmapFromCachePath(String url) {

		String cachePath = cachePath(url);
		File cacheFile = new File(cachePath);
		Bitmap bitmap = null;

		if (cacheFile.exists() && cacheFile.isFile()) {

			bitmap = BitmapFactory.decodeFile(cacheFile.toString());

			if (bitmap == null) {
				cacheFile.delete();
			}
		}

		return bitmap;
	}

}
