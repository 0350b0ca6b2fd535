/*
 * Each public method names an HTTP verb and passes through to request. request opens the
 * connection, sets the timeouts and headers, writes any body, and hands the connection to
 * readResponse before disconnecting. Any IOException on the way is logged with the verb and URL,
 * so callers must check for null before reading a status.
 */
package com.jalriza.httpclient;

import com.quavavel.czcommons.util.ConstantUtil;
import com.quavavel.czcommons.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * HTTP requests over HttpURLConnection. Every status code is answered with a CZResponse; a
 * request that fails on the network gives null.
 */
public class HttpUrlConnectionUtil {

	private static final String TAG = HttpUrlConnectionUtil.class.getName();
	/**
	 * In milliseconds and used for both connecting and reading, so each phase may take up to 15
	 * seconds.
	 */
	private static final int TIMEOUT = 15000;

	public static CZResponse get(String url, String contentType, String accept,
			ArrayList<CustomHttpParams> headers) {
		return request("GET", url, null, contentType, accept, headers);
	}

	/**
	 * Leaves accept null, so no Accept header is sent.
	 */
	public static CZResponse get(String url, String contentType, ArrayList<CustomHttpParams> headers) {
		return request("GET", url, null, contentType, null, headers);
	}

	public static CZResponse post(String url, String body, String contentType, String accept,
			ArrayList<CustomHttpParams> headers) {
		return request("POST", url, body, contentType, accept, headers);
	}

	public static CZResponse put(String url, String body, String contentType, String accept,
			ArrayList<CustomHttpParams> headers) {
		return request("PUT", url, body, contentType, accept, headers);
	}

	public static CZResponse delete(String url, String contentType, String accept,
			ArrayList<CustomHttpParams> headers) {
		return request("DELETE", url, null, contentType, accept, headers);
	}

	private static CZResponse request(String method, String url, String body, String contentType,
			String accept, ArrayList<CustomHttpParams> headers) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// contentType is set on every request, GET and DELETE included.
			connection.setRequestProperty(ConstantUtil.CONTENT_TYPE, contentType);
			if (accept != null) {
				connection.setRequestProperty(ConstantUtil.HEADER_ACCEPT, accept);
			}
			// headers must not be null; pass an empty list for none. They are set after
			// Content-Type and Accept, so a header with the same name replaces those.
			for (CustomHttpParams header : headers) {
				connection.setRequestProperty(header.getName(), header.getValue());
			}
			if (body != null) {
				// Only a non-null body turns on output, so GET and DELETE send none.
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes(ConstantUtil.UTF_8_ENCODING));
				out.close();
			}
			return readResponse(connection);
		} catch (IOException e) {
			Logger.e(TAG, method + " " + url, e);
			return null;
		} finally {
			// Runs after readResponse has read the whole body, so the answer is complete before
			// the connection is released.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * The status code and the body of a sent request; an error status gives its error body.
	 */
	public static CZResponse readResponse(HttpURLConnection connection) throws IOException {
		int code = connection.getResponseCode();
		InputStream in = code < ConstantUtil.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
		byte[] bytes = IOUtil.readFullyBytes(in, 4096);
		// getErrorStream can return null, hence the check before closing.
		if (in != null) {
			in.close();
		}
		return new CZResponse(code, bytes == null ? "" : new String(bytes, ConstantUtil.UTF_8_ENCODING));
	}
}
