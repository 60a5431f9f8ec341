/*
 * Opens the signature editor from the profile screen's introduction row, handing it the text
 * currently shown there under the "signature" extra.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.me.userinfo.SettingSignatureActivity;

class IntroductionLayoutListener implements View.OnClickListener {

	final UserInfoActivity activity;

	IntroductionLayoutListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The new signature comes back as request 7.
		Intent intent = new Intent(activity, SettingSignatureActivity.class);
		// The shown text is not trimmed, so spaces around it reach the editor.
		intent.putExtra("signature", activity.introductionView.getText().toString());
		activity.startActivityForResult(intent, 7);
	}
}
