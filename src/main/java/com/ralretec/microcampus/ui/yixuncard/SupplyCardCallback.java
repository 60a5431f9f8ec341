/*
 * Handles the reply to a card-supply request. The response's message and error code are copied
 * onto YixunActivity, and on success the decoded "result" extra goes to
 * RemindSupplyCardOnRequestOk.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.image.ResponseDecoder;

import java.util.Map;

class SupplyCardCallback extends RequestCallback {

	final YixunActivity activity;
	
	SupplyCardCallback(YixunActivity activity) {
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
		// The progress dialog is dismissed on both success and failure, before isHandlerResult
		// decides whether the outcome is shown.
		activity.dismissProgress();
		if (activity.isHandlerResult) {
			new RemindSupplyCardOnRequestOk(activity, (String)responseData).RemindOnRequestOk();
		}
	}
	
	@Override
	protected void onFailure(RequestError error) {
		activity.dismissProgress();
		if (activity.isHandlerResult) {
			error.showError();
		}
	}
}
