/*
 * Applies countdown steps to ResetPasswordBActivity's resend button on the handler's thread: what
 * 1 shows the seconds left from arg1 and makes the button unclickable, what 2 restores the resend
 * text, clickability and background.
 */
package com.ralretec.microcampus.ui.account;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.R;

class ResetPasswordBCountdownHandler extends Handler {
    final ResetPasswordBActivity activity;

    ResetPasswordBCountdownHandler(ResetPasswordBActivity resetpasswordbactivity) {
        activity = resetpasswordbactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        // Any other code changes nothing.
        default:
            break;

        case 1: // '\001'
            // arg1 is the count after the tick, e.g. a count of 60 shows 59 after the first
            // second.
            activity.mResendBtn.setText((new StringBuilder("请耐心等待")).append(message.arg1).append("秒").toString());
            activity.mResendBtn.setClickable(false);
            break;

        case 2: // '\002'
            activity.mResendBtn.setText("重新获取验证码");
            activity.mResendBtn.setClickable(true);
            activity.mResendBtn.setBackgroundResource(R.drawable.btn_login_selector);
            break;
        }
        super.handleMessage(message);
    }
}
