/*
 * Handles the activity's initial request. When the response reports an update, its "result" extra
 * is saved to the user file named by R.string.yi_xun_ka_file and checkData runs; afterwards
 * success or failure decides what the activity does next.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.image.ToastUtil;

class InitCallback extends RequestCallback {
	
	final YixunActivity activity;
	
	InitCallback(YixunActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Object onHandleResponse(Response response) {
		if (response.getHasUpdate()) {
			ImageUtils.saveUserFile(activity, R.string.yi_xun_ka_file, (String) response.getExtra().get("result"));
			activity.checkData();
		}
		return null;
	}
	
	@Override
	protected void onSuccess(Object responseData) {
		// isInitRequest is cleared before the isHandlerResult check, so it resets even when
		// results are ignored.
		activity.isInitRequest = false;
		activity.dismissProgress();
		if (activity.isHandlerResult) {
			if (!activity.mIsDataEmpty) {
				activity.getSchoolInfo();
			} else {
				ToastUtil.getInstance().showToast(activity, "初始化失败");
			}
		}
	}
	
	@Override
	protected void onFailure(RequestError error) {
		activity.dismissProgress();
		if (activity.isHandlerResult) {
			activity.mErrorMsg = error.getMessage();
			activity.mErrorCode = error.getCode();
			// Error codes 6 and 7 each get their own DialogHelper dialog showing the error
			// message; any other code falls back to showError.
			if (activity.mErrorCode == 6) {
				DialogHelper dialog = new DialogHelper(activity);
				dialog.showTipDialog(activity.mErrorMsg);
			} else if (activity.mErrorCode == 7) {
				DialogHelper dialog = new DialogHelper(activity);
				dialog.showUnbindDialog(activity.mErrorMsg);
			} else {
				error.showError();
			}
		}
	}
}
