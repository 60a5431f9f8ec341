package com.ralretec.microcampus.network;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.LogUtil;

/**
 * Receives the outcome of a request. onStart runs on the caller's thread, onHandleResponse on the
 * worker thread, and onSuccess or onFailure on the main thread.
 */
public class RequestCallback {

	private static final String TAG = RequestCallback.class.getSimpleName();

	protected void onStart() {
	}

	/**
	 * A main server answer; what it returns is handed to onSuccess. By default the response.
	 */
	protected Object onHandleResponse(Response response) {
		return response;
	}

	protected void onSuccess(Object result) {
	}

	protected void onFailure(RequestError error) {
		LogUtil.http(TAG, "Failure: " + error.getCode() + " " + error.getMessage());
	}
}
