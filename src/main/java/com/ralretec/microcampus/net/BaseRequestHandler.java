package com.ralretec.microcampus.net;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.ResponseError;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.network.RequestCallback;

/**
 * A RequestCallback whose failure comes as a ResponseError.
 */
public class BaseRequestHandler extends RequestCallback {

	private static final String TAG = BaseRequestHandler.class.getSimpleName();

	@Override
	protected final void onFailure(RequestError error) {
		onFailure(error instanceof ResponseError ? (ResponseError) error : new ResponseError(error));
	}

	protected void onFailure(ResponseError error) {
		super.onFailure(error);
	}

	/**
	 * Called by the handler once it has dealt with the outcome.
	 */
	protected void onRequestFinished() {
		LogUtil.http(TAG, "Request finished.");
	}
}
