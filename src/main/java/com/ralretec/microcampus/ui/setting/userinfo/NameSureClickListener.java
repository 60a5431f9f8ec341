/*
 * Checks the edited name before handing it back to the profile page in the same intent that
 * launched the editor.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

/**
 * 确定姓名：为空或超过 8 个字符时提示，否则把姓名以 "name" 交回上一页
 */
class NameSureClickListener implements View.OnClickListener {
	private static final int MAX_NAME_LENGTH = 8;

	private final SettingNameActivity activity;

	NameSureClickListener(SettingNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.nameEdit.getText().toString();
		// Emptiness is tested on the trimmed text, so "  " is rejected. The length test and the
		// returned value use the untrimmed text, so nine characters including spaces hit the
		// limit.
		if (TextUtils.isEmpty(name.trim())) {
			ToastUtil.getInstance().showToast(activity, "值不能为空");
		} else if (name.length() > MAX_NAME_LENGTH) {
			ToastUtil.getInstance().showToast(activity, "字符长度达到上限");
		} else {
			Intent intent = activity.getIntent();
			intent.putExtra("name", name);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
