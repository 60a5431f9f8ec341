/*
 * Builds a Retrofit REST service for the given interface against the static url, which must be set
 * first. Each call builds a fresh adapter with a new OkHttp client, and every request sends
 * Accept: application/json.
 */
package com.ralretec.microcampus.find.tutor.http;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ServiceManager {
	public static String url;
	
	public <T> T innerGetService(Class<T> cls) {
		RestAdapter adapter = new RestAdapter.Builder().setEndpoint(url)
				.setConverter(cn.torsalio.a.a.a.FastJsonConverter.getInstance())
				.setClient(new OkClient(new OkHttpClient()))
				.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestInterceptor.RequestFacade request) {
						request.addHeader("Accept", "application/json");
					}
				}).build();
		return adapter.create(cls);
	}
}
