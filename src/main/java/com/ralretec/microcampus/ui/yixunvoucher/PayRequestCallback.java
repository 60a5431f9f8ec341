/*
 * Handles the response to a payment request. The "result" string from the response extras is
 * passed, with the activity, to BestPayPayClass, and payBestPayOnRequestOK is called on it.
 * Failures only show the error, and progress is dismissed in both cases.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.yixuncard.BestPayPayClass;

class PayRequestCallback extends RequestCallback {
	final YixunkaMainActivity yixunkaActivity;
	PayRequestCallback(YixunkaMainActivity activity) {
		this.yixunkaActivity = activity;
	}
	@Override
	protected Object onHandleResponse(Response response) {
		return (String) response.getExtra().get("result");
	}

	@Override
	protected void onSuccess(Object object) {
		yixunkaActivity.dismissProgress();
		// When isHandlerResult is cleared, the result is dropped once the progress is gone.
		if (yixunkaActivity.isHandlerResult) {
			String result = (String) object;
			BestPayPayClass bestPayPayClass = new BestPayPayClass(yixunkaActivity, result);
			bestPayPayClass.payBestPayOnRequestOK();
		}
	}

	@Override
	protected void onFailure(RequestError requestError) {
		yixunkaActivity.dismissProgress();
		if (yixunkaActivity.isHandlerResult) {
			requestError.showError();
		}
	}
}
