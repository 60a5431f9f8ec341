// Stand-in for xUtils 2.x's com.lidroid.xutils.HttpUtils under its obfuscated name com.lidroid.xutils.a_2:
// a(method, url, params, callBack) = send, a(url, target, params, autoResume, autoRename, callBack) = download,
// a(int) = configTimeout, a(long) = configCurrentHttpCacheExpiry. Requests run on a pool of three threads.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.a.d;
import com.lidroid.xutils.http.b;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class a_2 {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	private int timeout = 15 * 1000;

	/** configTimeout(timeout): the connect and read timeout, in milliseconds. */
	public a_2 a(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/** configCurrentHttpCacheExpiry(expiry): this stand-in keeps no response cache, so nothing changes. */
	public a_2 a(long expiry) {
		return this;
	}

	/** send(method, url, params, callBack) */
	public <T> HttpHandler<T> a(HttpMethod method, String url, b params, d<T> callBack) {
		return start(new HttpHandler<T>(method, url, params, callBack, timeout, null, false, false), callBack);
	}

	/** download(url, target, params, autoResume, autoRename, callBack) */
	public HttpHandler<File> a(String url, String target, b params, boolean autoResume, boolean autoRename,
			d<File> callBack) {
		return start(new HttpHandler<File>(HttpMethod.GET, url, params, callBack, timeout, target, autoResume,
				autoRename), callBack);
	}

	private <T> HttpHandler<T> start(HttpHandler<T> handler, d<T> callBack) {
		if (callBack != null) {
			callBack.onStart();
		}
		EXECUTOR.execute(handler);
		return handler;
	}
}
