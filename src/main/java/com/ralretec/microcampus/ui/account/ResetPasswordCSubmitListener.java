/*
 * Submit handler for ResetPasswordCActivity: the trimmed password must be 6 to 13 characters, then
 * the activity's isRegister flag picks between request with the password and doRequest with "3"
 * and the password, each after its own progress message.
 */
package com.ralretec.microcampus.ui.account;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class ResetPasswordCSubmitListener implements View.OnClickListener {
    final ResetPasswordCActivity activity;

    ResetPasswordCSubmitListener(ResetPasswordCActivity resetpasswordcactivity) {
        activity = resetpasswordcactivity;
    }

    @Override
    public void onClick(View view) {
        // Trimming comes first, so "  abcde " counts as 5 characters and is rejected.
        String s = activity.mPwdEdit.getText().toString().trim();
        if(!TextUtils.isEmpty(s) && s.length() >= 6 && s.length() <= 13 ) {
            if(activity.isRegister) {
                activity.showProgress("正在重置密码", false, true);
                activity.request(s);
            } else {
                activity.showProgress("正在提交密码信息...", false, false);
                activity.doRequest("3", s);
            }
        } else {
            ToastUtil.getInstance().showToast(activity, "请输入正确的密码");
        }
    }
}
