/*
 * Send-code button handler for ResetPasswordAActivity: it reads the phone field and, only when the
 * text is exactly 11 characters long, shows a progress and passes it to doRequest; empty or any
 * other length shows a toast instead.
 */
package com.ralretec.microcampus.ui.account;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class ResetPasswordASendCodeListener implements View.OnClickListener {
    final ResetPasswordAActivity activity;

    ResetPasswordASendCodeListener(ResetPasswordAActivity resetpasswordaactivity) {
        activity = resetpasswordaactivity;
    }

    @Override
    public void onClick(View view) {
        String s = activity.mPhoneNumEdit.getText().toString();
        if(!TextUtils.isEmpty(s) && s.length() == 11) {
            activity.showProgress("正在获取验证码...", false, true);
            activity.doRequest(s);
        } else {
            ToastUtil.getInstance().showToast(activity, "请输入正确的手机号");
        }
    }
}
