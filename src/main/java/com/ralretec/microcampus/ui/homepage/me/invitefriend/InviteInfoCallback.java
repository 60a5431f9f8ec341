/*
 * Handles the reply carrying the user's invite statistics for InvitedActivity. onHandleResponse
 * decodes the result extra and logs it. onSuccess parses it into InvitedFriendDto, stores it on
 * the activity, and fills three text views with the totals and the user's invitation code.
 * ShareClickListener later reads that code view to build its share text.
 */
package com.ralretec.microcampus.ui.homepage.me.invitefriend;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.image.ResponseDecoder;

class InviteInfoCallback extends RequestCallback {

    final InvitedActivity activity;

    InviteInfoCallback(InvitedActivity invitedactivity) {
        activity = invitedactivity;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        String jsonString = null;
        // A missing or empty result returns null, so onSuccess skips every view update and the old
        // texts remain.
        if (!TextUtils.isEmpty((String) response.getExtra().get("result"))) {
            jsonString = ResponseDecoder.decode((String) response.getExtra().get("result"));
            LogUtil.log("invate", jsonString);
        }
        return jsonString;
    }

    @Override
    protected void onSuccess(Object data) {
        super.onSuccess(data);
        activity.dismissProgressDialog();
        String jsonString = (String) data;
        if (!TextUtils.isEmpty(jsonString)) {
            activity.inviteddto = JSON.parseObject(jsonString, InvitedFriendDto.class);
            if (activity.inviteddto != null) {
                // Getter values are concatenated directly, so a null value would appear as the
                // text null. Example: 3 friends and 30 gives 累计成功邀请3位好友，获取30.
                String msg = "累计成功邀请" + activity.inviteddto .getTotalInviteNum() + "位好友，获取"+activity.inviteddto.getTotalInVitevantage()+"";
                activity.mInvitedResult.setText(msg);
                String msg2 = "本月成功邀请" + activity.inviteddto.getTotalInviteNumCurMonth() + "";
                activity.mInvitedResultCurMonth.setText(msg2);
                // ShareClickListener reads this view; if it is left empty, sharing falls back to
                // the default recommendation string.
                activity.mInvitedCode.setText(activity.inviteddto.getInvitationCode());
                if (activity.inviteddto == null || !activity.inviteddto.getIsNewRegister().equals("2")) {
                    if (activity.inviteddto.getIsNewRegister().equals("1")) { // 判断是不是新用户
                        if (!activity.inviteddto.getHasBeenInvited().equals("1")) { // 1:有效邀请，2：未填写邀请码
                            // 新用户未兑换时此处不做处理
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onFailure(RequestError error) {
        // Failure prints the error and closes the dialog, leaving the views as they were.
        error.printError();
        activity.dismissProgressDialog();
    }
}
