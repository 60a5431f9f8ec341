/*
 * Opens the signature editor prefilled with the signature now shown on the profile page, and waits
 * for its answer under request code 6.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.content.Intent;
import android.view.View;

/**
 * 个性签名：打开签名编辑页，新签名以请求码 6 返回
 */
class SignatureClickListener implements View.OnClickListener {
	private final SettingUserDataActivity activity;

	SignatureClickListener(SettingUserDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SettingSignatureActivity.class);
		intent.putExtra("signature", activity.signatureView.getText().toString());
		activity.startActivityForResult(intent, 6);
	}
}
