// Stand-in for xUtils 2.x's com.lidroid.xutils.http.ResponseInfo under its obfuscated name
// com.lidroid.xutils.http.c: the answer to a request; field a = result.
package com.lidroid.xutils.http;

public final class c<T> {

	/** result */
	public final T a;

	public c(T result) {
		this.a = result;
	}
}
