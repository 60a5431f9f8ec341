/*
 * Callback for the main activity's request: the "result" extra is taken as a string, and a success
 * closes the progress display and hands that string to the activity's getOutTradeNo.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;

class OutTradeNoCallback extends RequestCallback {

	final YixunkaMainActivity activity;

	OutTradeNoCallback(YixunkaMainActivity yixunkaMainActivity) {
		this.activity = yixunkaMainActivity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		return (String) response.getExtra().get("result");
	}

	@Override
	protected void onSuccess(Object result) {
		activity.dismissProgress();
		// When isHandlerResult is false the result is dropped, but the progress display is still
		// closed.
		if(activity.isHandlerResult){
			activity.getOutTradeNo((String)result);
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		activity.dismissProgress();
		error.printStackTrace();
	}
}
