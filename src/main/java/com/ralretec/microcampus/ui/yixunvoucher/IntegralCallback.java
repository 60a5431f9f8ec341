/*
 * Handles a response whose result string "1" marks success. On success the current item's integral
 * is subtracted from the total shown on screen. Both a "1" success and any failure end by querying
 * the session again with the stored voucher number.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

class IntegralCallback extends RequestCallback {
	final YixunkaMainActivity yixunkaActivity;
	IntegralCallback(YixunkaMainActivity activity) {
		this.yixunkaActivity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		return (String) response.getExtra().get("result");
	}

	@Override
	protected void onSuccess(Object object) {
		String result = (String) object;
		// A success string other than "1" changes nothing and, unlike onFailure, starts no new
		// session. Example: a total of 500 and an integral of "120" show 380 in the label, while
		// info itself is not changed here.
		if (result.equals("1")) {
			int newTotalPoint = yixunkaActivity.info.getTotalPoint() - Integer.parseInt(yixunkaActivity.mCurIntegral.getIntegral());
			yixunkaActivity.mTvTotalPoint.setText(String.valueOf(newTotalPoint));
			yixunkaActivity.doSession(yixunkaActivity.info.getVoucherNum());
		}
	}

	@Override
	protected void onFailure(RequestError requestError) {
		if (yixunkaActivity.isHandlerResult) {
			requestError.showError();
		}
		yixunkaActivity.doSession(yixunkaActivity.info.getVoucherNum());
	}
}
