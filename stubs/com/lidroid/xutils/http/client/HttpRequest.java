// Stand-in for xUtils 2.x's com.lidroid.xutils.http.client.HttpRequest: only its nested HttpMethod is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
