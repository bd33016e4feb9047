/*
 * Holds the fields that HttpClient sends. toString gives the query of a GET or the form body of a
 * POST, and MultipartBody writes the same fields as form-data. Any added part makes
 * HttpClient.post send a multipart form instead.
 */
package com.ellatix.app.net.http;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request fields: plain key/value pairs, and file parts that turn the request into a multipart
 * form.
 */
public class RequestParams {

	/**
	 * Insertion order is kept. A repeated key replaces its value but keeps its first position.
	 */
	final LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
	final List<Part> parts = new ArrayList<Part>();

	static final class Part {
		final String name;
		final InputStream stream;
		final String fileName;
		final String contentType;

		Part(String name, InputStream stream, String fileName, String contentType) {
			this.name = name;
			this.stream = stream;
			this.fileName = fileName;
			this.contentType = contentType;
		}
	}

	public RequestParams() {
	}

	public RequestParams(Map map) {
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			// Keys go through String.valueOf. A value that is not a String throws
			// ClassCastException.
			put(String.valueOf(entry.getKey()), (String) entry.getValue());
		}
	}

	public void put(String key, String value) {
		// null is stored as "", so URLEncoder.encode never receives null.
		fields.put(key, value == null ? "" : value);
	}

	public void addPart(String name, InputStream stream, String fileName, String contentType) {
		parts.add(new Part(name, stream, fileName, contentType));
	}

	/**
	 * The fields as key=value pairs joined by '&', values URL-encoded in UTF-8.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : fields.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			try {
				// Keys are appended unencoded. For example, put("city", "a b") yields "city=a+b".
				sb.append(entry.getKey()).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// Every Java platform supports UTF-8, so this is not expected to be thrown.
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}
}
