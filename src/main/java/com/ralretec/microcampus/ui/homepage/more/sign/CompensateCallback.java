/*
 * Handles the reply to the make-up sign check for SignCalendarActivity. onHandleResponse keeps the
 * server message and prompt and returns the result extra. onSuccess then sets isCanSign from that
 * string and either asks the user to invite friends or tells them to tap a date.
 */
package com.ralretec.microcampus.ui.homepage.more.sign;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.view.ConfirmDialog;

class CompensateCallback extends RequestCallback {
	final SignCalendarActivity activity;
	String responseMessage = "";
	String prompt = "";

	CompensateCallback(SignCalendarActivity calendarActivity) {
		activity = calendarActivity;
	}

	protected Object onHandleResponse(Response response) {
		String canCompensate = (String) response.getExtra().get("result");
		LogUtil.log("result:", canCompensate);
		responseMessage = response.getMessage();
		prompt = (String) response.getExtra().get("prompt");
		LogUtil.log("prompt:", prompt);
		// A missing or empty prompt falls back to the built-in invitation text, so the dialog has
		// something to show.
		if (prompt == null || prompt.isEmpty()) {
			prompt = "本月每邀请15名好友即可补签1次，您邀请的好友还不够，请继续努力吧~";
		}
		return canCompensate;
	}

	protected void onSuccess(Object resp) {
		super.onSuccess(resp);
		activity.dismissProgressDialog();
		// The progress dialog closes first in every case; the rest runs only while isHandlerResult
		// is set.
		if (activity.isHandlerResult) {
			String result = (String) resp;
			if (result != null && !result.isEmpty()) {
				if (result.equals("false")) {
					activity.isCanSign = false;
					ConfirmDialog dialog = new ConfirmDialog(
							activity, "提示", prompt, "取消",
							"前往邀请好友");
					dialog.setMyDialogInterface(new InviteDialogListener(this));
					dialog.show();
				} else if (result.equals("true")) {
					activity.isCanSign = true;
					ToastUtil.getInstance().showToast(activity, "点击你要补签的日期进行补签吧~");
				}
			} else {
				// Reached for a null or empty result; a non-empty value other than "true" or
				// "false" shows nothing.
				ToastUtil.getInstance().showToast(activity, responseMessage);
			}
		}
	}

	protected void onFailure(RequestError error) {
		super.onFailure(error);
		activity.dismissProgressDialog();
		if (activity.isHandlerResult) {
			error.printStackTrace();
		}
	}
}
