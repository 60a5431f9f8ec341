/*
 * Opens SettingSignatureActivity with the introduction text as the "signature" extra, using
 * UserInfoActivity.SINGATURE as the request code.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.Intent;
import android.view.View;

class SignatureClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	SignatureClickListener(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, SettingSignatureActivity.class);
		intent.putExtra("signature", activity.mIntroductionText.getText().toString());
		activity.startActivityForResult(intent, UserInfoActivity.SINGATURE);
	}
}
