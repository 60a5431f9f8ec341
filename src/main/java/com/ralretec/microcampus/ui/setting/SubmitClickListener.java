/*
 * Asks the activity for a validation message. A non-empty message is shown as a toast; otherwise
 * both passwords are sent.
 */
package com.ralretec.microcampus.ui.setting;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

/**
 * 修改密码的提交按钮：输入有误时提示第一条错误，否则提交旧密码和新密码
 */
class SubmitClickListener implements View.OnClickListener {
	private final ModifyPasswordActivity activity;

	SubmitClickListener(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String message = activity.getMessage();
		if (!TextUtils.isEmpty(message)) {
			ToastUtil.getInstance().show(activity, message);
		} else {
			// Both values are trimmed, so leading and trailing spaces typed in a password are
			// dropped before submission.
			activity.changePassword(activity.oldPasswordEdit.getText().toString().trim(),
					activity.newPasswordEdit.getText().toString().trim());
		}
	}
}
