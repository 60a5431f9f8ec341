/*
 * Validates the typed invite code on InviteCodeExchangeActivity and, if it passes, sends the
 * exchange request whose reply InviteExchangeCallback handles.
 */
package com.ralretec.microcampus.ui.homepage.me.invitefriend;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.image.ToastUtil;

class SubmitClickListener implements android.view.View.OnClickListener {

    final InviteCodeExchangeActivity activity;

    SubmitClickListener(InviteCodeExchangeActivity invitecodeexchangeactivity) {
        activity = invitecodeexchangeactivity;
    }

    public void onClick(View v) {
        // The input is trimmed before each check and before sending, so surrounding spaces never
        // reach the request.
        if (TextUtils.isEmpty(activity.mInvitedCodeEv.getText().toString().trim())) {
            ToastUtil.getInstance().show(activity, "邀请码不能为空");
        } else if (activity.mInvitedCodeEv.getText().toString().trim().equals(activity.myCode)) {
            ToastUtil.getInstance().show(activity, "不能输入自己的邀请码");
        } else {
            // The progress dialog shown here is dismissed by InviteExchangeCallback on success or
            // on failure.
            activity.showProgress("", false, false);
            RequestParams requestParams = new RequestParams();
            requestParams.getExtra().put("action", "2"); //作用类型 1:个人信息 2：兑换邀请码
            requestParams.getExtra().put("invitationCode", activity.mInvitedCodeEv.getText().toString().trim()); //邀请码
            requestParams.getExtra().put("phoneNumber", UserManager.getInstance().getUserMobile());    //手机号码
            InviteFriendRequest request = new InviteFriendRequest();
            request.sendInviteRequest(requestParams, new InviteExchangeCallback(activity));
        }

    }
}
