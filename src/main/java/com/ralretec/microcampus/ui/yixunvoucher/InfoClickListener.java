/*
 * Handles a click by trimming the number typed into the activity's edit field and passing it to
 * the activity's doSession, or showing a toast when nothing was entered.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class InfoClickListener implements View.OnClickListener {
	final YixunkaInfoActivity activity;

	InfoClickListener(YixunkaInfoActivity yixunkaInfoActivity) {
		this.activity = yixunkaInfoActivity;
	}

	@Override
	public void onClick(View v) {
		String userNumber = activity.mEdYXKNum.getText().toString().trim();
		// Input made only of whitespace trims to empty, so it gets the toast and sends no request.
		if (!TextUtils.isEmpty(userNumber)) {
			activity.doSession(userNumber);
		} else {
			ToastUtil.getInstance().showToast(activity, "翼讯账号不能为空");
		}
	}
}
