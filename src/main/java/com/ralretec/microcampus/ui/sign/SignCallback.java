/*
 * Applies the result of a sign-in or a make-up sign-in. It clears the pending day and parses the
 * SignInfo JSON. It stores the SignInfo, the activity URL and the activity flag on
 * SignCalendarActivity, then picks the calendar refresh and the prompts by signStatus. The server
 * message, when there is one, is shown after any of these paths.
 */
package com.ralretec.microcampus.ui.sign;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.ui.homepage.more.sign.SignStatus;

/**
 * 签到/补签的应答：result 为 SignInfo。signStatus 0（签到成功）刷新日历、通知个人中心刷新，
 * 并显示积分和活动消息（两者都有时在消息界面显示）；1 刷新日历并显示积分消息；2 只显示积分消息。
 */
class SignCallback extends RequestCallback {
	private final SignCalendarActivity activity;
	/**
	 * Kept from onHandleResponse and shown at the end of onSuccess, even when the result is empty.
	 */
	private String message = "";

	SignCallback(SignCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		message = response.getMessage();
		return response.getExtra().get("result");
	}

	@Override
	protected void onSuccess(Object data) {
		activity.dismissProgressDialog();
		// Cleared first so that the next day tap starts clean, whatever the answer.
		activity.lastSignTime = 0;
		String result = (String) data;
		if (!TextUtils.isEmpty(result)) {
			SignInfo info = JSON.parseObject(result, SignInfo.class);
			activity.signInfo = info;
			activity.activityUrl = info.getSignActivityUrl();
			SignStatus sign = info.getSign();
			activity.isActivityOpen = sign.getHasActivity() == 1;
			String pointsMessage = sign.getPointsMessage();
			String activityMessage = sign.getActivityMessage();
			// Prompts for statuses 0 and 1 appear only when hasPointsPrompt is 1; status 2 shows
			// the points message without checking this flag.
			boolean pointsPrompt = sign.getHasPointsPrompt() == 1;
			switch (sign.getSignStatus()) {
			case 0:
				activity.setSignView();
				Intent refresh = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
				refresh.putExtra(UserInfoFragment.REFRESH_USER_DARA, true);
				activity.sendBroadcast(refresh);
				if (pointsPrompt) {
					// With the activity open and both messages present, both go to
					// ShowSignMessageActivity. Otherwise a points message is shown before an
					// activity message; an activity message alone, with the activity closed, shows
					// nothing.
					if (activity.isActivityOpen && !TextUtils.isEmpty(pointsMessage)
							&& !TextUtils.isEmpty(activityMessage)) {
						Intent intent = new Intent(activity, ShowSignMessageActivity.class);
						intent.putExtra("sign_point_message", pointsMessage);
						intent.putExtra("sign_activity_message", activityMessage);
						activity.startActivity(intent);
					} else if (!TextUtils.isEmpty(pointsMessage)) {
						ToastManager.getInstance().showToast(activity, pointsMessage);
					} else if (activity.isActivityOpen && !TextUtils.isEmpty(activityMessage)) {
						ToastManager.getInstance().showToast(activity, activityMessage);
					}
				}
				break;
			case 1:
				activity.setSignView();
				if (pointsPrompt && !TextUtils.isEmpty(pointsMessage)) {
					ToastManager.getInstance().showToast(activity, pointsMessage);
				}
				break;
			case 2:
				if (!TextUtils.isEmpty(pointsMessage)) {
					ToastManager.getInstance().showToast(activity, pointsMessage);
				}
				break;
			// An unknown status changes nothing here; only the trailing server message can appear.
			default:
				break;
			}
		}
		if (!TextUtils.isEmpty(message)) {
			ToastManager.getInstance().showToast(activity, message);
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		activity.dismissProgressDialog();
		activity.lastSignTime = 0;
		error.showError();
	}
}
