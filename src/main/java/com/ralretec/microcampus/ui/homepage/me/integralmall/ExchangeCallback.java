/*
 * Handles the server reply to an exchange request started from IntegralExchangeDetailActivity.
 * onHandleResponse takes the "result" string from the response extras, logs it and passes it on to
 * onSuccess. onSuccess closes the progress dialog and, only while isHandlerResult is true, parses
 * that string into an ExchangeResult and copies its fields into the activity. When isSuccess is
 * "1" it also raises the exchange count stored under the goods id. ExchangeConfirmListener
 * compares that count with exchange_limit.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.ExchangeResult;

class ExchangeCallback extends RequestCallback {
	final IntegralExchangeDetailActivity activity;

	ExchangeCallback(IntegralExchangeDetailActivity integralExchangeDetailActivity) {
		this.activity = integralExchangeDetailActivity;
	}

	private String message = "";

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		LogUtil.log("exchange:", result);
		message = response.getMessage();
		return result;
	}

	@Override
	protected void onFailure(RequestError requestError) {
		// Failure shows the error even when isHandlerResult is false, unlike the success path.
		activity.dismissProgressDialog();
		requestError.showError();
	}

	@Override
	protected void onSuccess(Object object) {
		activity.dismissProgressDialog();
		if (activity.isHandlerResult) {
			String result = (String) object;
			if (!TextUtils.isEmpty(result)) {
				ExchangeResult exchangeResult = com.alibaba.fastjson.JSON.parseObject(result,
						ExchangeResult.class);
				// State, info and finish flag are stored before branching, so showExchangeInfo
				// reads the new values.
				activity.isSuccess = exchangeResult.getIsSuccess();
				activity.exchangeInfo = exchangeResult.getExchangeInfo();
				activity.isFinish = exchangeResult.getIsFinish();
				if (activity.isSuccess.equals("1")) {
					activity.dialogPrompt(TextUtils.isEmpty(activity.exchangeInfo) ? "兑换成功" : activity.exchangeInfo);
					activity.showExchangeInfo();
					Intent intent1 = new Intent();
					intent1.putExtra(UserInfoFragment.REFRESH_USER_DARA, true);
					// The broadcast carries REFRESH_USER_DARA as an extra and
					// REFRESH_INTEGRAL_DATA as its action, so the mall page can reload the points
					// after a success.
					intent1.setAction(IntegralMallActivity.REFRESH_INTEGRAL_DATA);
					activity.sendBroadcast(intent1);
					// 记录该商品的兑换次数
					int clickAdds = SharedPreferencesHelper.getInstance().getSharedPreferences(String.valueOf(activity.goodsId),0);
					SharedPreferencesHelper.getInstance().setSharedPreferences(String.valueOf(activity.goodsId),clickAdds+1);
					// The time is saved only when it is still 0, so it marks the first recorded
					// success. IntegralMallListCallback compares it with today's date to decide
					// whether to zero the counts.
					if (AppPreferences.getInstance().getLotteryCreatTime() == 0) {
						AppPreferences.getInstance().setLotteryCreatTime(System.currentTimeMillis());
					}
				}else {
					activity.dialogPrompt(TextUtils.isEmpty(activity.exchangeInfo) ? "兑换失败，请稍后再试." : activity.exchangeInfo);
				}
			} else {
				// Here exchangeInfo was not updated from this response, so the prompt shows
				// whatever info the activity already held, or the default failure text.
				activity.dialogPrompt(TextUtils.isEmpty(activity.exchangeInfo) ? "兑换失败，请稍后再试." : activity.exchangeInfo);
			}
		}
	}
}
