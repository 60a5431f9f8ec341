/*
 * Handles the server reply for ResetPasswordCActivity. onHandleResponse turns the raw response
 * into a map of the result code from its extra map and the response message, which onSuccess then
 * reads. Result "0" saves the credentials, starts a login through LoginHelper with the activity as
 * listener, and closes reset screens A and B and the login screen. Result "1" shows the server
 * message or, if empty, a fixed toast. A failure dismisses the progress and lets the error handle
 * itself.
 */
package com.ralretec.microcampus.ui.account;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.image.CommonUtils;
import com.ralretec.microcampus.image.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class ResetPasswordCCallback extends RequestCallback {
    final ResetPasswordCActivity activity;

    ResetPasswordCCallback(ResetPasswordCActivity resetpasswordcactivity) {
        activity = resetpasswordcactivity;
    }

    @Override
    protected void onSuccess(Object obj) {
        // Dismissed before branching, so a result other than "0" or "1" ends with no message
        // shown.
        activity.dismissProgress();
        super.onSuccess(obj);
        obj = (Map)obj;
        String s = (String)((Map)obj).get("result");
        String s1 = (String)((Map)obj).get("message");
        // A null result falls through both string checks and does nothing further.
        if(s != null && s.equals("0")) {
            // A login progress replaces the dismissed one while the new password is stored and
            // the login with it runs; the activity hears its result.
            activity.showProgress(activity.getString(R.string.login_tip), false, true);
            CommonUtils.hideKeyboard(activity);
            activity.saveIdAndPwd();
            LoginHelper.getInstance().doLogin(activity);
            LoginHelper.getInstance().setLoginListener(activity);
            // Each screen is finished only when AppManager reports it exists, so a shorter path
            // through the flow is handled the same way.
            if(AppManager.getAppManager().isActivityExists(com.ralretec.microcampus.ui.account.ResetPasswordAActivity.class))
                AppManager.getAppManager().finishActivity(com.ralretec.microcampus.ui.account.ResetPasswordAActivity.class);
            if(AppManager.getAppManager().isActivityExists(com.ralretec.microcampus.ui.account.ResetPasswordBActivity.class))
                AppManager.getAppManager().finishActivity(com.ralretec.microcampus.ui.account.ResetPasswordBActivity.class);
            if(AppManager.getAppManager().isActivityExists(com.ralretec.microcampus.ui.account.LoginActivity.class))
                AppManager.getAppManager().finishActivity(com.ralretec.microcampus.ui.account.LoginActivity.class);
        } else
        if(s != null && s.equals("1"))
            if(s1.isEmpty())
                ToastUtil.getInstance().showToast(activity, "\u8BBE\u7F6E\u5BC6\u7801\u5931\u8D25,\u8BF7\u91CD\u8BD5!");
            else
                ToastUtil.getInstance().showToast(activity, s1);
    }

    @Override
    protected void onFailure(RequestError requesterror) {
        // The base class sees the failure before the progress is hidden and the error is handled.
        super.onFailure(requesterror);
        activity.dismissProgress();
        requesterror.handleError();
    }

    @Override
    protected Object onHandleResponse(Response response) {
        Map map = new HashMap();
        // The result comes from the extra map, the message from the response itself.
        map.put("result", (String)((Map)response.getExtra()).get("result"));
        map.put("message", response.getMessage());

        return map;
    }
}
