/*
 * Turns the invitation reply into an InviteInfo and shows it on InvitedActivity. onHandleResponse
 * decodes and parses the result extra, onSuccess fills in the totals and the invitation code, and
 * onFailure shows the error. The progress dialog is closed on both paths.
 */
package com.ralretec.microcampus.ui.invitefriend;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.me.invitefriend.InviteInfo;

/**
 * 邀请信息的应答：result（Base64）为 InviteInfo，显示累计和本月邀请人数及专属邀请码
 */
class InviteInfoCallback extends RequestCallback {
	private final InvitedActivity activity;

	InviteInfoCallback(InvitedActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		// An empty or missing result yields null, which onSuccess treats as nothing to show.
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		return JSON.parseObject(ResponseDecoder.decode(result), InviteInfo.class);
	}

	@Override
	protected void onSuccess(Object data) {
		activity.dismissProgressDialog();
		InviteInfo info = (InviteInfo) data;
		// The dialog is already closed at this point, so an empty reply just leaves the old texts
		// on screen.
		if (info == null) {
			return;
		}
		activity.invitedResultText.setText("累计成功邀请" + info.getTotalInviteNum() + "位好友，获取"
				+ info.getTotalInVitevantage());
		activity.currentMonthResultText.setText("本月成功邀请" + info.getTotalInviteNumCurMonth());
		activity.inviteCodeText.setText(info.getInvitationCode());
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		activity.dismissProgressDialog();
		error.showError();
	}
}
