/*
 * Second step of a make-up sign-in. DayClickListener stores the tapped day in lastSignTime and
 * asks whether a make-up is allowed. This callback then either sends the sign request for that day
 * through SignRequest with a SignCallback, or resets lastSignTime and explains why it cannot.
 */
package com.ralretec.microcampus.ui.sign;

import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.invitefriend.InvitedActivity;
import com.ralretec.microcampus.view.MyPromptDialog;

/**
 * 能否补签的应答：result "true" 时，已选了日期就为那一天补签，否则提示去点要补签的日期；
 * "false" 时显示服务器的提示（prompt），可前往邀请好友。
 */
class CompensateSignCallback extends RequestCallback {
	private static final String DEFAULT_PROMPT = "本月每邀请15名好友即可补签1次，您邀请的好友还不够，请继续努力吧~";

	private final SignCalendarActivity activity;
	private String message = "";
	/**
	 * Filled from the response, falling back to DEFAULT_PROMPT when the server sends none.
	 */
	private String prompt;

	CompensateSignCallback(SignCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		message = response.getMessage();
		prompt = (String) response.getExtra().get("prompt");
		if (TextUtils.isEmpty(prompt)) {
			prompt = DEFAULT_PROMPT;
		}
		return response.getExtra().get("result");
	}

	@Override
	protected void onSuccess(Object data) {
		activity.dismissProgressDialog();
		String result = (String) data;
		if ("true".equals(result)) {
			// lastSignTime is 0 when no day was chosen, so only a positive value starts a make-up;
			// its milliseconds are sent as signTime.
			if (activity.lastSignTime > 0) {
				activity.showProgress("正在补签...", false, true);
				RequestParams params = new RequestParams();
				params.getExtra().put("signTime", String.valueOf(activity.lastSignTime));
				new SignRequest().sendRequest(params, new SignCallback(activity));
			} else {
				ToastManager.getInstance().showToast(activity, "点击你要补签的日期进行补签吧~");
			}
		} else if ("false".equals(result)) {
			// Cleared so that a later check does not reuse this day.
			activity.lastSignTime = 0;
			MyPromptDialog dialog = new MyPromptDialog(activity, "提示", prompt, "取消", "前往邀请好友");
			dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
				@Override
				public void sureBtnOnClick() {
					activity.startActivity(new Intent(activity, InvitedActivity.class));
				}

				@Override
				public void cancelBtnOnClick() {
				}
			});
			dialog.show();
		} else if (!TextUtils.isEmpty(message)) {
			ToastManager.getInstance().showToast(activity, message);
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		activity.dismissProgressDialog();
		// Cleared on failure too, so no pending day outlives the request.
		activity.lastSignTime = 0;
		error.showError();
	}
}
