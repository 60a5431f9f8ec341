/*
 * Handles the broadband password reply. onHandleResponse keeps the server message and returns the
 * result extra. onSuccess then shows that result in the password field or toasts the message, and
 * onFailure shows the request error. The progress dialog is dismissed on both paths.
 */
package com.ralretec.microcampus.ui.hunanbandwidth;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

/**
 * 宽带密码的应答：result 为密码，显示在密码栏；没有密码时提示服务器消息
 */
class PasswordCallback extends RequestCallback {
	private final BandWidthActivity activity;
	/**
	 * Filled in onHandleResponse; an empty or null message makes onSuccess fall back to its own
	 * toast text.
	 */
	private String message = "";

	PasswordCallback(BandWidthActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		message = response.getMessage();
		return response.getExtra().get("result");
	}

	@Override
	protected void onSuccess(Object result) {
		activity.dismissProgressDialog();
		String password = (String) result;
		if (!TextUtils.isEmpty(password)) {
			activity.passwordText.setVisibility(View.VISIBLE);
			activity.passwordText.setText(password);
		} else {
			ToastManager.getInstance().showToast(activity,
					TextUtils.isEmpty(message) ? "获取密码失败，请稍后再试" : message);
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		activity.dismissProgressDialog();
		error.showError();
	}
}
