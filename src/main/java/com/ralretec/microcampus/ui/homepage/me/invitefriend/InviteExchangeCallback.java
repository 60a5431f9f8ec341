/*
 * Handles the reply to the invite-code exchange request sent by SubmitClickListener.
 * onHandleResponse takes the raw result string and stores the server message on the activity.
 * onSuccess then either broadcasts a data refresh and shows the activity's dialog, or shows the
 * message in a toast.
 */
package com.ralretec.microcampus.ui.homepage.me.invitefriend;

import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.ui.homepage.me.integralmall.IntegralMallActivity;

class InviteExchangeCallback extends RequestCallback {
    final InviteCodeExchangeActivity activity;

    InviteExchangeCallback(InviteCodeExchangeActivity invitecodeexchangeactivity) {
        activity = invitecodeexchangeactivity;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        String isSuccess = (String) response.getExtra().get("result");
        // Stored on the activity because onSuccess receives only the result string, not the
        // message.
        activity.message = response.getMessage();
        return isSuccess;
    }

    @Override
    protected void onSuccess(Object data) {
        activity.dismissProgressDialog();
        super.onSuccess(data);
        String isSuccess = (String) data;
        // Only the exact string "1" counts as success; null, empty or any other value falls
        // through to the toast branch.
        if (!TextUtils.isEmpty(isSuccess) && isSuccess.equals("1")) {
            //兑换成功经验值和积分重新加载
            Intent intent = new Intent();
            // One broadcast carries both signals: receivers registered for the
            // REFRESH_INTEGRAL_DATA action get it, and the boolean extra rides along for any that
            // read it.
            intent.putExtra(UserInfoFragment.REFRESH_USER_DARA, true);
            intent.setAction(IntegralMallActivity.REFRESH_INTEGRAL_DATA);
            activity.sendBroadcast(intent);
            activity.dialogShow();
        } else {
            if (!TextUtils.isEmpty(activity.message)) {
                ToastUtil.getInstance().show(activity, activity.message);
            } else {
                // With no server message, an empty toast is still shown rather than none.
                ToastUtil.getInstance().show(activity, "");
            }
        }
    }

    @Override
    protected void onFailure(RequestError error) {
        // Closes the dialog first, then defers to the base class for the remaining failure
        // handling.
        activity.dismissProgressDialog();
        super.onFailure(error);
    }
}
