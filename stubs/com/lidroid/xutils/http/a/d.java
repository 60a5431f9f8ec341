// Stand-in for xUtils 2.x's com.lidroid.xutils.http.callback.RequestCallBack under its obfuscated name
// com.lidroid.xutils.http.a.d: the callbacks of a request, called on the main thread.
package com.lidroid.xutils.http.a;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.c;

public abstract class d<T> {

	public void onStart() {
	}

	public void onCancelled() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(c<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
