/*
 * Handles the reply to a request that checks the user's invite state for
 * InviteCodeExchangeActivity. onHandleResponse pulls the result string from the response extras
 * and decodes it. onSuccess parses that JSON into InvitedFriendDto, stores it and the user's own
 * code on the activity, and sets the submit button's text and clickability. SubmitClickListener
 * later compares typed input against the stored myCode.
 */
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
        // A missing or empty result leaves jsonString null, which onSuccess treats as nothing to
        // update.
        if (!TextUtils.isEmpty((String) response.getExtra().get("result"))) {
            jsonString = ResponseDecoder.decode((String) response.getExtra().get("result"));
        }
        return jsonString;
    }

    @Override
    protected void onSuccess(Object data) {
        super.onSuccess(data);
        // Dismissed before parsing, so the progress dialog closes even when the body is empty.
        activity.dismissProgressDialog();
        String jsonString = (String) data;
        if (!TextUtils.isEmpty(jsonString)) {
            activity.inviteddto = JSON.parseObject(jsonString, InvitedFriendDto.class);
            if (activity.inviteddto != null) {
                if (activity.inviteddto != null) {
                    // SubmitClickListener's own-code check depends on this value; until this runs,
                    // that check compares against whatever myCode already held.
                    activity.myCode = activity.inviteddto.getInvitationCode();
                }
                // An IsNewRegister of "2" blocks the exchange; any other value goes on to the
                // invitation check. Example: "1" with HasBeenInvited "1" disables the button,
                // while "1" with HasBeenInvited "2" clears its text and re-enables it.
                if (activity.inviteddto == null || !activity.inviteddto.getIsNewRegister().equals("2")) {
                    if (activity.inviteddto.getHasBeenInvited().equals("1")) { // 1:有效邀请，2：未填写邀请码
                        activity.mSubmitInvitedBtn.setText("亲，您已经兑换过积分了！");
                        activity.mSubmitInvitedBtn.setClickable(false);
                    } else if (activity.inviteddto.getHasBeenInvited().equals("2")) {
                        activity.mSubmitInvitedBtn.setText("");
                        activity.mSubmitInvitedBtn.setClickable(true);
                    }
                } else {
                    activity.mSubmitInvitedBtn.setText("亲，您不是新用户,不能兑换！");
                    activity.mSubmitInvitedBtn.setClickable(false);
                }
            }
        }
    }

    @Override
    protected void onFailure(RequestError error) {
        // On failure the error is only printed and the dialog closed; the button keeps its current
        // state.
        error.printError();
        activity.dismissProgressDialog();
    }
}
