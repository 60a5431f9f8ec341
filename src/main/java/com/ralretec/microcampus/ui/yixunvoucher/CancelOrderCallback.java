/*
 * Handles the answer to a trade-cancel request by reading the "result" string from the response
 * extras. The progress is dismissed on either outcome, but the notice or error is shown only while
 * the activity's isHandlerResult flag is set.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.yixuncard.util.DialogUtil;

/**
 * 取消订单回调
 */
class CancelOrderCallback extends RequestCallback {
	final YixunkaMainActivity yixunkaActivity;
	CancelOrderCallback(YixunkaMainActivity activity) {
		this.yixunkaActivity = activity;
	}
	@Override
	protected Object onHandleResponse(Response response) {
		return (String) response.getExtra().get("result");
	}

	@Override
	protected void onSuccess(Object object) {
		yixunkaActivity.dismissProgress();
		// Without the flag, the progress still clears and the success is silent.
		if (yixunkaActivity.isHandlerResult) {
			DialogUtil.showCustomDialog(yixunkaActivity, "", "支付订单已取消！");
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
