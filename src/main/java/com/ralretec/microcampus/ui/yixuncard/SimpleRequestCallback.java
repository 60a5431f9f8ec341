/*
 * Generic callback that copies the response's message and error code onto YixunActivity and
 * returns the decoded "result" extra. Success does nothing further, and failure shows the error
 * only while isHandlerResult is set.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.image.ResponseDecoder;

import java.util.Map;

class SimpleRequestCallback extends RequestCallback {

	final YixunActivity activity;
	
	SimpleRequestCallback(YixunActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Object onHandleResponse(Response response) {
		activity.mErrorMsg = response.getMessage();
		activity.mErrorCode = response.getErrorCode();
		Map<String, Object> extra = response.getExtra();
		String result = (String) extra.get("result");
		result = ResponseDecoder.decode(result);
		return result;
	}
	
	@Override
	protected void onSuccess(Object responseData) {
		
	}
	
	@Override
	protected void onFailure(RequestError error) {
		if (activity.isHandlerResult) {
			error.showError();
		}
	}
}
