/*
 * Verify button handler for ResetPasswordBActivity: it reads the code field and submits it with
 * the stored phone number only when it is exactly 6 characters, showing a progress first.
 */
package com.ralretec.microcampus.ui.account;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class ResetPasswordBVerifyListener implements View.OnClickListener {
    final ResetPasswordBActivity activity;

    ResetPasswordBVerifyListener(ResetPasswordBActivity resetpasswordbactivity) {
        activity = resetpasswordbactivity;
    }

    @Override
    public void onClick(View view) {
        String s = activity.mSecurityCodeEdit.getText().toString();
        // Empty and wrong-length input get separate toasts, e.g. "" fails this test and "12345"
        // fails the length test.
        if(!TextUtils.isEmpty(s)) {
            if(s.length() == 6) {
                activity.showProgress("正在提交验证码", false, true);
                activity.sumbitSecurityCode(s, activity.phoneNum);
            } else {
                ToastUtil.getInstance().showToast(activity, "输入验证码格式错误");
            }
        } else {
            ToastUtil.getInstance().showToast(activity, "验证码不能为空");
        }
    }
}
