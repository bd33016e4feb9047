/*
 * Sends GET and POST requests without blocking the caller, using one instance created on first
 * use. get and the post variants turn their arguments into a URL, a content type and an optional
 * Body, then hand them to submit. submit runs the exchange on a pooled thread and records its
 * Future in requests. deliver posts each callback stage to the main thread, and the final stage
 * removes the Future. cancelRequests cancels every recorded Future, and deliver then drops their
 * pending stages.
 */
package com.ellatix.app.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's HTTP client: each request runs on a background thread over HttpURLConnection (so the
 * JVM's proxy settings apply), and its callback stages are posted to the main thread.
 */
public final class HttpClient {

	private static HttpClient instance;

	/**
	 * A cached pool starts a thread for each concurrent request and reuses idle ones, so requests
	 * do not queue behind each other.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Futures of requests whose outcome has not been delivered. Every access holds the lock on
	 * this list.
	 */
	private final List<Future<?>> requests = new ArrayList<Future<?>>();

	/**
	 * synchronized so concurrent first calls still share one instance.
	 */
	public static synchronized HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	/**
	 * GET with the params appended as a query string; a url ending in '?' takes them directly.
	 */
	public void get(String url, RequestParams params, ResponseCallback callback) {
		String query = params == null ? "" : params.toString();
		if (query.length() > 0) {
			url = url + (url.endsWith("?") ? "" : url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		// A null body makes the task leave the method at its GET default.
		submit(url, null, null, callback);
	}

	/**
	 * POST of the params as a form, or as a multipart form when parts were added.
	 */
	public void post(String url, RequestParams params, ResponseCallback callback) {
		if (params != null && !params.parts.isEmpty()) {
			// The nanoTime suffix gives each request its own boundary. The header and
			// MultipartBody use the same string.
			String boundary = "----EllaTix" + System.nanoTime();
			submit(url, "multipart/form-data; boundary=" + boundary, new MultipartBody(params,
					boundary), callback);
		} else {
			// getBytes() uses the platform default charset. Values are already URL-encoded, but
			// keys are not.
			byte[] body = (params == null ? "" : params.toString()).getBytes();
			submit(url, "application/x-www-form-urlencoded; charset=UTF-8", new BytesBody(body),
					callback);
		}
	}

	/**
	 * POST of the entity's bytes as the body.
	 */
	public void post(String url, HttpEntity entity, ResponseCallback callback) {
		// With no entity or no content type, null is passed and no Content-Type header is sent.
		String type = entity == null || entity.getContentType() == null ? null
				: entity.getContentType().getValue();
		submit(url, type, new EntityBody(entity), callback);
	}

	public void sendRequest(String url, RequestParams params, ResponseCallback callback) {
		post(url, params, callback);
	}

	/**
	 * Cancels the requests that have not finished; their callbacks are no longer called.
	 */
	public void cancelRequests(Context context) {
		// cancel(true) stops a queued task from starting and interrupts a running one. Stages
		// already posted are skipped because deliver checks isCancelled.
		synchronized (requests) {
			for (Future<?> f : requests) {
				f.cancel(true);
			}
			requests.clear();
		}
	}

	interface Body {
		void writeTo(OutputStream out) throws IOException;
	}

	private void submit(final String url, final String contentType, final Body body,
			final ResponseCallback callback) {
		// A one-element holder lets the task reach its own Future, which exists only after
		// executor.submit returns.
		final Future<?>[] self = new Future<?>[1];
		Runnable task = new Runnable() {
			public void run() {
				// onStart is posted before any connection is opened.
				deliver(callback, true, 0, null, null, self);
				int status = 0;
				String content = null;
				Throwable error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Timeouts are in milliseconds. A timeout throws, and the catch below turns it
					// into onFailure.
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					// Only a request with a body becomes a POST.
					if (body != null) {
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						if (contentType != null) {
							conn.setRequestProperty("Content-Type", contentType);
						}
						OutputStream out = conn.getOutputStream();
						body.writeTo(out);
						out.close();
					}
					status = conn.getResponseCode();
					// For 4xx and 5xx replies getInputStream throws, so the error stream is read
					// instead. It can be null, which leaves content null.
					InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
					content = in == null ? null : readAll(in);
					// Any non-2xx status, such as 302 or 404, becomes an "HTTP 404"-style error,
					// and the reply body still goes to onFailure.
					if (status < 200 || status >= 300) {
						error = new IOException("HTTP " + status);
					}
				} catch (Throwable t) {
					// Catches every failure, including a bad URL, with status left at 0 or at
					// whatever was read before the failure.
					error = t;
				}
				deliver(callback, false, status, content, error, self);
			}
		};
		// submit assigns self[0] under the same lock that deliver takes, so the main-thread check
		// sees the Future even if the task starts before submit returns.
		synchronized (requests) {
			self[0] = executor.submit(task);
			requests.add(self[0]);
		}
	}

	// posts onStart, or the outcome followed by onFinish, unless the request was cancelled
	private void deliver(final ResponseCallback callback, final boolean start, final int status,
			final String content, final Throwable error, final Future<?>[] self) {
		handler.post(new Runnable() {
			public void run() {
				synchronized (requests) {
					// && binds tighter than ||. The stage is skipped when the Future is cancelled
					// or there is no callback.
					if (self[0] != null && self[0].isCancelled() || callback == null) {
						return;
					}
					if (!start) {
						// Only the final stage forgets the Future, so a request can still be
						// cancelled after onStart.
						requests.remove(self[0]);
					}
				}
				// Callbacks run outside the lock, so they may submit or cancel requests
				// themselves.
				if (start) {
					callback.onStart();
					return;
				}
				if (error == null) {
					callback.onSuccess(status, content);
				} else {
					callback.onFailure(error, content);
				}
				callback.onFinish();
			}
		});
	}

	static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		in.close();
		// The whole reply is held in memory and decoded as UTF-8, whatever charset the server
		// declares.
		return out.toString("UTF-8");
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		// read returns -1 at end of stream, which ends the loop.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}

	static final class BytesBody implements Body {
		final byte[] bytes;

		BytesBody(byte[] bytes) {
			this.bytes = bytes;
		}

		public void writeTo(OutputStream out) throws IOException {
			out.write(bytes);
		}
	}

	static final class EntityBody implements Body {
		final HttpEntity entity;

		EntityBody(HttpEntity entity) {
			this.entity = entity;
		}

		public void writeTo(OutputStream out) throws IOException {
			// A null entity still sends a POST, with an empty body.
			if (entity != null) {
				entity.writeTo(out);
			}
		}
	}

	static final class MultipartBody implements Body {
		final RequestParams params;
		final String boundary;

		MultipartBody(RequestParams params, String boundary) {
			this.params = params;
			this.boundary = boundary;
		}

		public void writeTo(OutputStream out) throws IOException {
			// Plain fields come first, then file parts. Field values are written as they stand,
			// without encoding.
			for (Map.Entry<String, String> field : params.fields.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ field.getKey() + "\"\r\n\r\n" + field.getValue() + "\r\n")
						.getBytes("UTF-8"));
			}
			for (RequestParams.Part part : params.parts) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ part.name + "\"; filename=\"" + part.fileName + "\"\r\nContent-Type: "
						+ part.contentType + "\r\n\r\n").getBytes("UTF-8"));
				// The part's stream is read to its end and is not closed here.
				copy(part.stream, out);
				out.write("\r\n".getBytes());
			}
			// The closing delimiter is the boundary with "--" on both sides.
			out.write(("--" + boundary + "--\r\n").getBytes());
		}
	}
}
