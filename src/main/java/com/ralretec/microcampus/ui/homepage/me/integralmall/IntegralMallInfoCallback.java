package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.PointDTO;

/**
 * 功能描述：加载积分信息的回调函数
 * 
 */

class IntegralMallInfoCallback extends RequestCallback {
	final IntegralMallActivity activity;

	IntegralMallInfoCallback(IntegralMallActivity integralMallActivity) {
		this.activity = integralMallActivity;
	}

	private String message = "";

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		message = response.getMessage();
		return result;
	}

	@Override
	protected void onFailure(RequestError requestError) {
		// Only logs the error. No message is shown to the user here.
		super.onFailure(requestError);
		requestError.printStackTrace();
	}

	@Override
	protected void onSuccess(Object object) {
		// Ignored once isHandlerResult is false. The order is parse, show, cache in app,
		// then broadcast ACTION_USER_DADA_UPDATE so the user page reloads.
		if (activity.isHandlerResult) {
			String result = (String) object;
			if (!TextUtils.isEmpty(result)) {
				activity.mPoint = com.alibaba.fastjson.JSON.parseObject(result, PointDTO.class);
				activity.setIntegralViewShow();
				activity.app.setPonitData(com.alibaba.fastjson.JSON.toJSONString(activity.mPoint));
				//发送刷新个人信息广播
				Intent intent1 = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
				intent1.putExtra(UserInfoFragment.REFRESH_USER_DARA, true);
				activity.sendBroadcast(intent1);
			} else {
				// An empty result keeps the current mPoint and only shows the server message.
				ToastUtil.getInstance().show(activity,message);
			}
		}
	}
}
