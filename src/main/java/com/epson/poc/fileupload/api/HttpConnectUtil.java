/*
 * HTTP client of the print API built on HttpURLConnection and shared through one lazily created
 * instance. request turns a parameter map into a form string, then appends it to the URL or writes
 * it as the body depending on the verb; upload and postFile build a multipart body in memory
 * instead. Both paths use open for timeouts and headers, and readResponse for the result, which
 * turns any non-2xx status into NETWORK_ERROR. Both disconnect the connection when they finish.
 */
package com.epson.poc.fileupload.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP client of the print API. A request answers the response body, or "-999" when the server
 * could not be reached or answered an error status.
 */
public class HttpConnectUtil {

	/** Answer of request and upload when the network or the server failed. */
	public static final String NETWORK_ERROR = "-999";

	/**
	 * request matches only POST, PUT and DELETE; METHOD_GET and any other number fall through to
	 * GET.
	 */
	public static final int METHOD_POST = 3;
	public static final int METHOD_GET = 4;
	public static final int METHOD_PUT = 6;
	public static final int METHOD_DELETE = 7;

	/**
	 * In milliseconds; used both for connecting and for each read.
	 */
	private static final int TIMEOUT = 20000;
	/**
	 * This string must not appear inside the uploaded bytes, because the multipart body is split
	 * at each boundary line.
	 */
	private static final String BOUNDARY = "----KprintFormBoundary7MA4YWxkTrZu0gW";

	private static HttpConnectUtil instance;

	protected HttpConnectUtil() {
	}

	/**
	 * synchronized so that two threads calling at the same moment cannot create two instances.
	 */
	public static synchronized HttpConnectUtil getHttpConnectUtil() {
		if (instance == null) {
			instance = new HttpConnectUtil();
		}
		return instance;
	}

	/**
	 * Sends a request. method is METHOD_POST, METHOD_GET, METHOD_PUT or METHOD_DELETE; params,
	 * when given, go form-encoded in the body (POST, PUT) or are added to the query (GET, DELETE).
	 */
	public String request(String url, Map<String, String> headers, Map<String, String> params, int method)
			throws UnsupportedEncodingException {
		// This runs before the try, so an encoding failure here reaches the caller instead of
		// becoming NETWORK_ERROR.
		String form = encodeForm(params);
		String verb;
		switch (method) {
		case METHOD_POST:
			verb = "POST";
			break;
		case METHOD_PUT:
			verb = "PUT";
			break;
		case METHOD_DELETE:
			verb = "DELETE";
			break;
		default:
			verb = "GET";
			break;
		}
		boolean hasBody = "POST".equals(verb) || "PUT".equals(verb);
		if (!hasBody && form.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + form;
		}
		HttpURLConnection conn = null;
		try {
			conn = open(url, verb, headers);
			if (hasBody) {
				byte[] body = form.getBytes("UTF-8");
				// The check is by map key, so a caller header spelled content-type in a
				// case-sensitive map does not stop this default from being added.
				if (headers == null || !headers.containsKey("Content-Type")) {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				}
				conn.setDoOutput(true);
				// Fixed-length streaming sends Content-Length from the byte count without
				// buffering; the count must equal the bytes written next.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			return readResponse(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return NETWORK_ERROR;
		} finally {
			if (conn != null) {
				// Runs on success and on failure, and only after readResponse has consumed the
				// body.
				conn.disconnect();
			}
		}
	}

	/** Uploads one file as multipart/form-data with the token of {@link Constants}. */
	public String upload(String url, String fileName, byte[] bytes) {
		// With token abc the header is Bearer abc; an empty token still sends Bearer followed by a
		// space.
		return postFile(url, "Bearer " + Constants.token, fileName, bytes);
	}

	protected String postFile(String url, String authorization, String fileName, byte[] bytes) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, "POST", null);
			conn.setRequestProperty("Authorization", authorization);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			conn.setDoOutput(true);
			// The whole multipart body is built in memory first so its exact size is known before
			// fixed-length streaming starts.
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			String head = "--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n";
			body.write(head.getBytes("UTF-8"));
			// A null array sends an empty file part instead of failing.
			if (bytes != null) {
				body.write(bytes);
			}
			// The leading CRLF separates the file bytes from the closing boundary, which ends with
			// two dashes.
			body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			conn.setFixedLengthStreamingMode(body.size());
			OutputStream out = conn.getOutputStream();
			body.writeTo(out);
			out.close();
			return readResponse(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return NETWORK_ERROR;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private HttpURLConnection open(String url, String verb, Map<String, String> headers) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		// The method must be set before the connection is made; open only configures the
		// connection and does not connect.
		conn.setRequestMethod(verb);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				// Caller headers are applied here, before request decides whether to add a default
				// Content-Type.
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		return conn;
	}

	private String readResponse(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		// Any status outside 200 to 299, such as 404 or 500, gives NETWORK_ERROR without reading
		// the error body; a 204 gives an empty string.
		if (code < 200 || code >= 300) {
			return NETWORK_ERROR;
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				data.write(buffer, 0, n);
			}
			return new String(data.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}

	private String encodeForm(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// A null value is sent as an empty one, so {a: null} encodes as a=.
				String value = param.getValue() == null ? "" : param.getValue();
				// URLEncoder turns a space into + and & into %26, so a value cannot break the
				// form; pairs follow the map's iteration order.
				form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		return form.toString();
	}
}
