/*
 * Drives the SMS-code button from CountdownRunnable's messages. Message 1 disables the button,
 * switches to the timer background and shows the seconds left from arg1. Message 2 clears the
 * label and re-enables the button with its normal background.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.R;

class PhoneCodeHandler extends Handler {

	final ChangePhoneNumberActivity activity;

	PhoneCodeHandler(final ChangePhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.mSecrityCodeBtn.setClickable(false);
			activity.mSecrityCodeBtn.setBackgroundResource(R.drawable.bg_login_show_time);
			activity.mSecrityCodeBtn.setText(msg.arg1 + "秒后重新发送");
			break;
		case 2:
			activity.mSecrityCodeBtn.setText("");
			activity.mSecrityCodeBtn.setClickable(true);
			activity.mSecrityCodeBtn.setBackgroundResource(R.drawable.bg_stop_publish_selector);
			break;
		}
		super.handleMessage(msg);
	}

}
