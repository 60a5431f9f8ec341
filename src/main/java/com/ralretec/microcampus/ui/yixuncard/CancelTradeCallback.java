/*
 * Handles the reply to a trade-cancel request for YixunActivity. The response's message and error
 * code are copied onto the activity, and the "result" extra is decoded into a string; on success
 * that string is passed to CannelTradeOnRequestOk.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.image.ResponseDecoder;

import java.util.Map;

class CancelTradeCallback extends RequestCallback {

	final YixunActivity activity;
	
	CancelTradeCallback(YixunActivity activity) {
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
		activity.dismissProgress();
		// Both outcomes dismiss the progress dialog first, and results are acted on only while
		// isHandlerResult is set.
		if (activity.isHandlerResult) {
			new CannelTradeOnRequestOk(activity, (String)responseData).cannelTrade();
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
