package com.ralretec.microcampus.net.http.client;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.find.tutor.http.AsyncRequest;
import com.ralretec.microcampus.net.http.callback.RequestCallback;

/**
 * Plain HTTP requests whose answer is text, sent through AsyncRequest: the callback's
 * onSuccess or onFailure runs on the main thread.
 */
public class HttpClientUtil {

	/**
	 * @param url the address up to where the query string starts (ending in "?")
	 */
	public static void get(String url, RequestParams params, RequestCallback callback) {
		AsyncRequest.get(MicroCampusApp.getAppContext(), url, params, callback);
	}
}
