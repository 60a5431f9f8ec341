/*
 * Opens the common WheelViewActivity in mode 1 with the trimmed emotion text as its starting
 * value, and awaits the pick under request code 11.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.Intent;
import android.view.View;

class MaritalStatusClickListener implements View.OnClickListener{

	final UserInfoActivity userInfoActivity;

	MaritalStatusClickListener(UserInfoActivity userInfoActivity){
		this.userInfoActivity = userInfoActivity;
	}
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(userInfoActivity,com.ralretec.microcampus.ui.common.WheelViewActivity.class);
		intent.putExtra("type", 1);
		// Unlike the entrance-year picker, this passes the text without stripping any suffix.
		intent.putExtra("valua", userInfoActivity.mEmotionText.getText().toString().trim());
		userInfoActivity.startActivityForResult(intent, 11);
	}

}
