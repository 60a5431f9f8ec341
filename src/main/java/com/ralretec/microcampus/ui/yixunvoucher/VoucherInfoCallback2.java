/*
 * Loads voucher information. The raw "result" string is parsed with fastjson into a
 * VoucherNumInfo, which is stored as the activity's info, and initViewData then fills the views
 * from it.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

/**
 * 查询卡券信息
 */
class VoucherInfoCallback2 extends RequestCallback {

	final YixunkaMainActivity yixunkaActivity;
	VoucherInfoCallback2(YixunkaMainActivity activity) {
		this.yixunkaActivity = activity;
	}
	@Override
	protected Object onHandleResponse(Response response) {
		return response.getExtra().get("result");
	}

	@Override
	protected void onSuccess(Object object) {
		yixunkaActivity.dismissProgress();
		String response = (String) object;
		// An empty or null result, or a cleared isHandlerResult, keeps the previous info and
		// views. Failures, by contrast, show their error regardless of the flag.
		if (yixunkaActivity.isHandlerResult && !TextUtils.isEmpty(response)) {
			yixunkaActivity.info = JSON.parseObject(response, VoucherNumInfo.class);
			yixunkaActivity.initViewData();
		}
	}

	@Override
	protected void onFailure(RequestError requestError) {
		yixunkaActivity.dismissProgress();
		requestError.showError();
	}
}
