package com.ralretec.microcampus.ui.homepage.me;

import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

/**
 * The answer to the account action "4": how many school changes the user has left, as a decimal
 * string. The screen then asks before opening the school chooser.
 */
class PostAccountCallback extends RequestCallback {

	final UserInfoActivity activity;
	private String message;

	PostAccountCallback(UserInfoActivity activity) {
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
		String count = result == null ? null : String.valueOf(result);
		if (!TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count)) {
			activity.chooseCampus(count);
		} else {
			ToastManager.getInstance().showToast(activity, message);
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		activity.dismissProgressDialog();
		ToastManager.getInstance().showToast(activity, error.getMessage());
	}
}
