package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.text.TextUtils;

import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.PointDTO;

/**
 * 功能描述：加载积分详情的回调函数
 * 
 */
class IntegralDetailInfoCallback extends RequestCallback {
	final IntegralDetailActivity activity;

	IntegralDetailInfoCallback(IntegralDetailActivity integralDetailActivity) {
		this.activity = integralDetailActivity;
	}

	private String message = "";

	/**
	 * Runs before onSuccess. It keeps the server message so an empty result can still show it.
	 */
	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		message = response.getMessage();
		return result;
	}

	@Override
	protected void onFailure(RequestError requestError) {

	}

	@Override
	protected void onSuccess(Object object) {
		// Responses are ignored once isHandlerResult is false. A non-empty result is parsed, shown,
		// then written back to AppPreferences as JSON.
		if (activity.isHandlerResult) {
			String result = (String) object;
			if (!TextUtils.isEmpty(result)) {
				activity.mPoint = com.alibaba.fastjson.JSON.parseObject(result, PointDTO.class);
				activity.setIntegralViewShow();
				AppPreferences.getInstance().setPonitData(com.alibaba.fastjson.JSON.toJSONString(activity.mPoint));
			} else {
				// An empty result keeps the current mPoint and only shows the server message.
				ToastUtil.getInstance().show(activity,message);
			}
		}
	}
}
