/*
 * Opens the common WheelViewActivity in mode 0 with the entrance-year text as its starting value,
 * and awaits the pick under request code 0.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.Intent;
import android.view.View;

class BirthdayClickListener implements View.OnClickListener{
	final UserInfoActivity userInfoActivity;
	
	BirthdayClickListener(UserInfoActivity userInfoActivity){
		this.userInfoActivity = userInfoActivity;
	}
	
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(userInfoActivity,com.ralretec.microcampus.ui.common.WheelViewActivity.class);
		intent.putExtra("type", 0);
		// Drops the 年 suffix so the picker gets the bare number, e.g. "2015年" becomes "2015".
		intent.putExtra("valua", userInfoActivity.mEntranceYearText.getText().toString().trim().replace("年", ""));
		userInfoActivity.startActivityForResult(intent, 0);
	}
}
