/*
 * Turns the server reply to a detail-screen action into UI work, chosen by the action code given
 * at construction. onHandleResponse pulls out the "result" string and the server message, and
 * onSuccess acts only while the activity's isHandlerResult is set. On result "1", code "3"
 * broadcasts ACTION_SCAN with the goods id. Code "2" marks the deadline text as expired, disables
 * the chat button, broadcasts ACTION_STOP_SELL and finishes the activity. Other codes do nothing
 * on result "1".
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;

class DetailRequestCallback extends RequestCallback {
	/**
	 * Server message saved by onHandleResponse for the toast below. It stays empty until a
	 * response arrives.
	 */
	String message = "";
	private final String actionType;
	final FleaMarketDetailActivity activity;

	DetailRequestCallback(FleaMarketDetailActivity activity, String actionType) {
		this.activity = activity;
		this.actionType = actionType;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		message = response.getMessage();
		return result;
	}

	@Override
	protected void onSuccess(Object data) {
		super.onSuccess(data);
		if (activity.isHandlerResult) {
			String result = (String) data;
			if (!TextUtils.isEmpty(result)) {
				if (result.equals("1")) {
					if (actionType.equals("3")) { // 扫描
						Intent intent = new Intent();
						intent.setAction(FleaMarketFragment.ACTION_SCAN);
						Bundle bundle = new Bundle();
						bundle.putLong(FleaMarketDetailActivity.GOODS_ID,
								activity.goods.getId());
						intent.putExtra("scan", bundle);
						activity.sendBroadcast(intent);
					} else if (actionType.equals("2")) { // 停止出售
						activity.deadLineTv.setText("已失效");
						activity.chatBtn
								.setBackgroundResource(R.drawable.public_bg_button_pressed);
						activity.chatBtn.setClickable(false);
						Intent intent = new Intent();
						intent.setAction(FleaMarketFragment.ACTION_STOP_SELL);
						Bundle bundle = new Bundle();
						bundle.putLong(FleaMarketDetailActivity.GOODS_ID,
								activity.goods.getId());
						intent.putExtra("stop_sell", bundle);
						activity.sendBroadcast(intent);
						activity.finish();
					}
				} else {
					// Any result other than "1", and an empty or null result below, toasts the
					// saved message, except for code "3".
					if (!actionType.equals("3")) { // 扫描不返回异常弹框
						ToastUtil.getInstance().showToast(activity, message);
					}
				}
			} else {
				if (!actionType.equals("3")) { // 扫描不返回异常弹框
					ToastUtil.getInstance().showToast(activity, message);
				}
			}
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		// The progress dialog is dismissed here whether or not isHandlerResult is set, but only
		// code "2" shows the error.
		activity.dismissProgress();
		if (activity.isHandlerResult) {
			if (actionType.equals("2"))
				error.showError();
		}
	}
}
