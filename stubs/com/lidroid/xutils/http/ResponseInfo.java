// Stand-in for xUtils 2.x's com.lidroid.xutils.http.ResponseInfo: the answer to a request.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
