/*
 * Handles the reply to a sign request from SignCalendarActivity. onHandleResponse keeps the server
 * message and returns the result extra, a JSON string. onSuccess parses it into SignJson, stores
 * it and its activity link on the activity, clears isCanSign, and picks a refresh and a prompt by
 * signStatus.
 */
package com.ralretec.microcampus.ui.homepage.more.sign;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;

class SignRequestCallback extends RequestCallback {
	final SignCalendarActivity activity;
	String responseMessage = "";

	SignRequestCallback(SignCalendarActivity calendarActivity) {
		activity = calendarActivity;
	}

	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		LogUtil.log("signResult:", result);
		responseMessage = response.getMessage();
		return result;
	}

	protected void onSuccess(Object resp) {
		super.onSuccess(resp);
		activity.dismissProgressDialog();
		if (activity.isHandlerResult) {
			String result = (String) resp;
			if (!result.isEmpty()) {
				SignJson data = JSON.parseObject(result, SignJson.class);
				activity.signJson = data;
				activity.activityUrl = activity.signJson.getSignActivityUrl();
				// Cleared after each parsed reply, so CalendarItemClickListener ignores taps until
				// the flag is set true again.
				activity.isCanSign = false;
				SignStatus sign = data.getSign();
				int signStatus = sign.getSignStatus();
				int hasPointsPrompt = sign.getHasPointsPrompt();
				int hasActivity = sign.getHasActivity();
				String pointsMessage = sign.getPointsMessage();
				if (signStatus == 0) {
					// Status 0 redraws the calendar and broadcasts a user-data refresh before any
					// prompt.
					activity.setSignView();
					Intent intent = new Intent(
							UserInfoFragment.ACTION_USER_DADA_UPDATE);
					intent.putExtra(
							UserInfoFragment.REFRESH_USER_DARA, true);
					activity.sendBroadcast(intent);
					if(hasPointsPrompt == 1){
						if(hasActivity == 1){
							String activityMessage = sign.getActivityMessage();
							// With hasPointsPrompt and hasActivity both 1, two present messages
							// open ShowSignMessageActivity, exactly one is shown as a prompt
							// toast, and none shows nothing.
							if (TextUtils.isEmpty(pointsMessage) || TextUtils.isEmpty(activityMessage)) {
								// 积分数据有，活动数据没有 
								// 积分数据没有，活动数据有
								if (!TextUtils.isEmpty(pointsMessage) && TextUtils.isEmpty(activityMessage)) {
									ToastUtil.getInstance().showPromptToast(activity, pointsMessage);
								}else if (TextUtils.isEmpty(pointsMessage) && !TextUtils.isEmpty(activityMessage)) {
									ToastUtil.getInstance().showPromptToast(activity, activityMessage);
								}
							} else {//都有的情况
								Intent intent2 = new Intent(activity, ShowSignMessageActivity.class);
								intent2.putExtra("sign_point_message", pointsMessage);
								intent2.putExtra("sign_activity_message", activityMessage);
								activity.startActivity(intent2);
								
							}
						}else{
							if(!TextUtils.isEmpty(pointsMessage)){
								ToastUtil.getInstance().showPromptToast(activity, pointsMessage);
							}
						}
					}
				} else if (signStatus == 1) {
					// Status 1 redraws the calendar without the broadcast and toasts the points
					// message only when hasPointsPrompt is 1.
					activity.setSignView();
					if(hasPointsPrompt == 1){
						if(!TextUtils.isEmpty(pointsMessage)){
							ToastUtil.getInstance().showToast(activity, pointsMessage);
						}
					}
				} else if (signStatus == 2) {
					// Status 2 leaves the view as it is and toasts a non-empty points message
					// whatever hasPointsPrompt says; any other status value adds nothing.
					if(!TextUtils.isEmpty(pointsMessage)){
						ToastUtil.getInstance().showToast(activity, pointsMessage);
					}
				}
			}
			// This sits outside the empty check, so the server message is toasted even when no
			// result came back, and after any prompt above.
			ToastUtil.getInstance().showToast(activity, responseMessage);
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
