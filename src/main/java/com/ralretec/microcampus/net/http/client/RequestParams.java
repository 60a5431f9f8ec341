package com.ralretec.microcampus.net.http.client;

import com.ralretec.microcampus.find.tutor.http.RequestParameters;

/**
 * The query parameters of a plain HTTP request (HttpClientUtil).
 */
public class RequestParams extends RequestParameters {

	public void put(String key, String value) {
		add(key, value);
	}
}
