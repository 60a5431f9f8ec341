// Stand-in for xUtils 2.x's com.lidroid.xutils.HttpUtils: send, download, configTimeout and
// configCurrentHttpCacheExpiry. Requests run on a pool of three threads.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	private int timeout = 15 * 1000;

	/** The connect and read timeout, in milliseconds. */
	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/** This stand-in keeps no response cache, so nothing changes. */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this;
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		return start(new HttpHandler<T>(method, url, params, callBack, timeout, null, false, false), callBack);
	}

	public HttpHandler<File> download(String url, String target, RequestParams params, boolean autoResume,
			boolean autoRename, RequestCallBack<File> callBack) {
		return start(new HttpHandler<File>(HttpMethod.GET, url, params, callBack, timeout, target, autoResume,
				autoRename), callBack);
	}

	private <T> HttpHandler<T> start(HttpHandler<T> handler, RequestCallBack<T> callBack) {
		if (callBack != null) {
			// In this stub onStart runs at once on the caller's thread, before the request is
			// queued; xUtils sends it from the request task to the main thread.
			callBack.onStart();
		}
		EXECUTOR.execute(handler);
		return handler;
	}
}
