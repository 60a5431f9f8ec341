/*
 * Handles the password reply for BandWidthActivity. onHandleResponse takes the "result" string
 * from the extras and keeps the server message. onSuccess then shows the password, or shows a
 * toast when the password is empty. While the activity's isHandlerResult is false, neither success
 * nor failure changes the screen, but the progress dialog is dismissed in both cases.
 */
package com.ralretec.microcampus.ui.bandwidth;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

class PasswordResponseCallback extends RequestCallback {
	
	final BandWidthActivity activity;
	
	/**
	 * Starts empty and is overwritten by the server message when a response is handled.
	 */
	String message = "";
	
	PasswordResponseCallback(BandWidthActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String pwd = (String) response.getExtra().get("result");
		message = response.getMessage();
		return pwd;
	}

	@Override
	protected void onSuccess(Object result) {
		activity.dismissProgress();
		if (activity.isHandlerResult) {
			String password = (String) result;
			if (!TextUtils.isEmpty(password)) {
				activity.mPasswordTv.setVisibility(View.VISIBLE);
				activity.mPasswordTv.setText(password);
			} else {
				// Shows the server message, or the fixed fallback text when that message is null
				// or empty.
				ToastUtil.getInstance().showToast(activity, TextUtils.isEmpty(message) ? "获取密码失败，请稍后再试" : message);
			}
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		if (activity.isHandlerResult) {
			error.showError();
		}
		activity.dismissProgress();
	} 
}
