/*
 * Fetches trade info for YixunActivity. The decoded "result" extra is kept in activity.tradeResult
 * and, on success, handed to GetTradeInfoOnRequestOk before the base class's own success handling
 * runs.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.image.ResponseDecoder;

import java.util.Map;

class TradeInfoCallback extends RequestCallback {

	final YixunActivity activity;
	
	TradeInfoCallback(YixunActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Object onHandleResponse(Response response) {
		Map<String, Object> extra = response.getExtra();
		// The decoded result is stored in activity.tradeResult, not returned, and onSuccess reads
		// it from there.
		activity.tradeResult = (String) extra.get("result");
		activity.tradeResult = ResponseDecoder.decode(activity.tradeResult);
		return super.onHandleResponse(response);
	}
	
	@Override
	protected void onSuccess(Object responseData) {
		// Unlike the other callbacks here, this ignores responseData and neither checks
		// isHandlerResult nor dismisses progress.
		GetTradeInfoOnRequestOk getTradeInfo = new GetTradeInfoOnRequestOk(activity, activity.tradeResult);
		getTradeInfo.getTradeInfo();
		super.onSuccess(responseData);
	}
	
	@Override
	protected void onFailure(RequestError error) {
		// Failures are left entirely to the base RequestCallback.
		super.onFailure(error);
	}
}
