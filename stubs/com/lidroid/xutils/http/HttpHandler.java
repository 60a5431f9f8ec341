// Stand-in for xUtils 2.x's com.lidroid.xutils.http.HttpHandler: runs one request over HttpURLConnection (a GET
// with its parameters in the query string, a POST with a form or, with files, a multipart body; a download into
// a file, resumed and renamed as asked) and reports it to the callback on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

public class HttpHandler<T> implements Runnable {

	private static final String UTF_8 = "UTF-8";

	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final int timeout;
	private final String target;
	private final boolean autoResume;
	private final boolean autoRename;

	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public HttpHandler(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack, int timeout,
			String target, boolean autoResume, boolean autoRename) {
		this.method = method;
		this.url = url;
		this.params = params != null ? params : new RequestParams();
		this.callBack = callBack;
		this.timeout = timeout;
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		if (cancelled) {
			return;
		}
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onCancelled();
				}
			}
		});
	}

	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		try {
			final T result = request();
			deliver(new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess(new ResponseInfo<T>(result));
				}
			});
		} catch (final HttpException e) {
			fail(e);
		} catch (IOException e) {
			// In this stub a failed connection or read is not retried and goes straight to
			// onFailure with code 0; xUtils first retries it through its retry handler.
			fail(new HttpException(e));
		} finally {
			connection = null;
		}
	}

	private void fail(final HttpException e) {
		deliver(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		});
	}

	private void deliver(final Runnable runnable) {
		if (callBack == null) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					runnable.run();
				}
			}
		});
	}

	private void progress(final long total, final long current, final boolean isUploading) {
		deliver(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, isUploading);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private T request() throws IOException, HttpException {
		String query = encode(params.bodyParams);
		String address = url;
		if (method == HttpMethod.GET && query.length() > 0) {
			address += (url.indexOf('?') >= 0 ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		connection = conn;
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod(method.name());
		File file = target != null ? new File(target) : null;
		if (file != null && autoResume && file.length() > 0) {
			conn.setRequestProperty("Range", "bytes=" + file.length() + "-");
		}
		if (method == HttpMethod.POST) {
			writeBody(conn, query);
		}
		int code = conn.getResponseCode();
		if (code >= 300) {
			throw new HttpException(code, conn.getResponseMessage());
		}
		InputStream in = conn.getInputStream();
		try {
			if (file == null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				copy(in, out, 0, conn.getContentLength());
				return (T) out.toString(charsetOf(conn.getContentType()));
			}
			return (T) save(conn, in, file, code == HttpURLConnection.HTTP_PARTIAL);
		} finally {
			in.close();
		}
	}

	private void writeBody(HttpURLConnection conn, String query) throws IOException {
		byte[] form = null;
		MultipartEntity multipart = null;
		final long total;
		if (!params.fileParams.isEmpty()) {
			multipart = new MultipartEntity();
			for (Map.Entry<String, String> param : params.bodyParams.entrySet()) {
				multipart.addPart(param.getKey(), new StringBody(param.getValue(), Charset.forName(UTF_8)));
			}
			for (Map.Entry<String, File> param : params.fileParams.entrySet()) {
				multipart.addPart(param.getKey(), new FileBody(param.getValue()));
			}
			conn.setRequestProperty("Content-Type", multipart.getContentType().getValue());
			total = multipart.getContentLength();
		} else {
			form = query.getBytes(UTF_8);
			conn.setRequestProperty("Content-Type", params.contentType != null ? params.contentType
					: "application/x-www-form-urlencoded; charset=UTF-8");
			total = form.length;
		}
		conn.setDoOutput(true);
		if (total >= 0) {
			conn.setFixedLengthStreamingMode(total);
		}
		OutputStream out = new FilterOutputStream(conn.getOutputStream()) {
			private long current;
			private long reported;

			@Override
			public void write(byte[] buffer, int offset, int count) throws IOException {
				if (cancelled) {
					throw new IOException("cancelled");
				}
				out.write(buffer, offset, count);
				current += count;
				// Upload progress here goes by bytes, every 1% or 4096 bytes and at the last byte,
				// not by the callback's rate in milliseconds as in xUtils.
				if (current == total || current - reported >= Math.max(total / 100, 4096)) {
					reported = current;
					progress(total, current, true);
				}
			}
		};
		try {
			if (multipart != null) {
				multipart.writeTo(out);
			} else {
				out.write(form, 0, form.length);
			}
		} finally {
			out.close();
		}
	}

	private File save(HttpURLConnection conn, InputStream in, File file, boolean resumed) throws IOException {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		long done = resumed ? file.length() : 0;
		int length = conn.getContentLength();
		OutputStream out = new FileOutputStream(file, resumed);
		try {
			copy(in, out, done, length < 0 ? -1 : done + length);
		} finally {
			out.close();
		}
		if (autoRename) {
			String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
			if (name != null) {
				File renamed = new File(file.getParentFile(), name);
				if (!renamed.exists() && file.renameTo(renamed)) {
					return renamed;
				}
			}
		}
		return file;
	}

	private void copy(InputStream in, OutputStream out, long current, long total) throws IOException {
		byte[] buffer = new byte[8192];
		long reported = current;
		int count;
		while ((count = in.read(buffer)) != -1) {
			if (cancelled) {
				throw new IOException("cancelled");
			}
			out.write(buffer, 0, count);
			current += count;
			// Download progress here is reported by byte count, every 1% or 8192 bytes, whichever
			// is larger, for example every 20000 bytes of a 2000000-byte file, and once at the
			// end; xUtils instead limits onLoading by the callback's rate in milliseconds.
			if (current - reported >= Math.max(total / 100, 8192)) {
				reported = current;
				progress(total, current, false);
			}
		}
		progress(total < 0 ? current : total, current, false);
	}

	private static String encode(Map<String, String> values) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> value : values.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(value.getKey(), UTF_8)).append('=')
					.append(URLEncoder.encode(value.getValue() == null ? "" : value.getValue(), UTF_8));
		}
		return sb.toString();
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring("charset=".length()).replace("\"", "");
				}
			}
		}
		return UTF_8;
	}

	private static String fileNameOf(String contentDisposition) {
		if (contentDisposition != null) {
			for (String part : contentDisposition.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("filename=")) {
					String name = part.substring("filename=".length()).replace("\"", "").trim();
					name = new File(name).getName();
					return name.length() > 0 ? name : null;
				}
			}
		}
		return null;
	}
}
