/*
 * Closes the sign-in message screen when its confirm button is pressed; no result is set.
 */
package com.ralretec.microcampus.ui.sign;

import android.view.View;

/**
 * 签到消息界面的确定按钮：关闭界面
 */
class SureClickListener implements View.OnClickListener {
	private final ShowSignMessageActivity activity;

	SureClickListener(ShowSignMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
