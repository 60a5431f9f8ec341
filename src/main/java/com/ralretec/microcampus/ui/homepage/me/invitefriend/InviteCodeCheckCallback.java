package com.ralretec.microcampus.ui.homepage.me.invitefriend;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.image.ResponseDecoder;

class InviteCodeCheckCallback extends RequestCallback {

    final InviteCodeExchangeActivity activity;

    InviteCodeCheckCallback(InviteCodeExchangeActivity invitecodeexchangeactivity) {
        activity = invitecodeexchangeactivity;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        String jsonString = null;
        if (!TextUtils.isEmpty((String) response.getExtra().get("result"))) {
            jsonString = ResponseDecoder.decode((String) response.getExtra().get("result"));
        }
        return jsonString;
    }

    @Override
    protected void onSuccess(Object data) {
        super.onSuccess(data);
        activity.dismissProgressDialog();
        String jsonString = (String) data;
        if (!TextUtils.isEmpty(jsonString)) {
            activity.inviteInfo = JSON.parseObject(jsonString, InviteInfo.class);
            if (activity.inviteInfo != null) {
                if (activity.inviteInfo != null) {
                    activity.myInviteCode = activity.inviteInfo.getInvitationCode();
                }
                if (activity.inviteInfo == null || !activity.inviteInfo.getIsNewRegister().equals("2")) {
                    if (activity.inviteInfo.getHasBeenInvited().equals("1")) { // 1:有效邀请，2：未填写邀请码
                        activity.submitButton.setText("亲，您已经兑换过积分了！");
                        activity.submitButton.setClickable(false);
                    } else if (activity.inviteInfo.getHasBeenInvited().equals("2")) {
                        activity.submitButton.setText("");
                        activity.submitButton.setClickable(true);
                    }
                } else {
                    activity.submitButton.setText("亲，您不是新用户,不能兑换！");
                    activity.submitButton.setClickable(false);
                }
            }
        }
    }

    @Override
    protected void onFailure(RequestError error) {
        error.printError();
        activity.dismissProgressDialog();
    }
}
