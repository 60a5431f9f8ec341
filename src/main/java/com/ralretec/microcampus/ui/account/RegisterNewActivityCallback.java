/*
 * Handles the server reply for RegisterNewActivityC. onHandleResponse reduces the raw response to
 * a map holding the result code from the response's extra map and the response message, and
 * onSuccess reads that map. Result "0" stores the credentials, starts a login through LoginHelper
 * with the activity as listener, and closes registration screens A and B and the login screen.
 * Result "1" shows the server message, or a fixed toast when it is empty. On failure the progress
 * is dismissed and the error object handles itself.
 */
package com.ralretec.microcampus.ui.account;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.CommonUtils;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

import java.util.HashMap;
import java.util.Map;

class RegisterNewActivityCallback extends RequestCallback {
    final RegisterNewActivityC activity;

    RegisterNewActivityCallback(RegisterNewActivityC registernewactivityc) {
        activity = registernewactivityc;
    }

    @Override
    protected void onSuccess(Object obj) {
        // The progress is dismissed before any branch, so a result other than "0" or "1" leaves
        // the screen idle with no message.
        activity.dismissProgress();
        super.onSuccess(obj);
        obj = (Map)obj;
        String s = (String)((Map) (obj)).get("result");
        String s1 = (String)((Map) (obj)).get("message");
        // The result is compared as a string; a null result skips both branches.
        if(s != null && s.equals("0"))
        {
            // A login progress replaces the one dismissed above while the password is stored and
            // the login with it runs; the activity hears its result.
            activity.showProgress(activity.getString(R.string.login_tip), false, true);
            CommonUtils.hideKeyboard(activity);
            activity.saveIdAndPwd();
            LoginHelper.getInstance().doLogin(activity);
            LoginHelper.getInstance().setLoginListener(activity);
            // Each screen is finished only if AppManager still tracks it, which leaves this
            // activity on top while the login runs.
            if(AppManager.getAppManager().isActivityExists(com.ralretec.microcampus.ui.account.RegisterNewActivityA.class))
                AppManager.getAppManager().finishActivity(com.ralretec.microcampus.ui.account.RegisterNewActivityA.class);
            if(AppManager.getAppManager().isActivityExists(com.ralretec.microcampus.ui.account.RegisterNewActivityB.class))
                AppManager.getAppManager().finishActivity(com.ralretec.microcampus.ui.account.RegisterNewActivityB.class);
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
        super.onFailure(requesterror);
        // super.onFailure runs first, then the progress is hidden and the error reports itself.
        activity.dismissProgress();
        requesterror.handleError();
    }

    @Override
    protected Object onHandleResponse(Response response) {
        Map map = new HashMap();
        // The extra is cast to a Map and its result entry to a String; the message comes from the
        // response itself, not from the extra.
        map.put("result", (String)((Map)response.getExtra()).get("result"));
        map.put("message", response.getMessage());

        return map;
    }
}
