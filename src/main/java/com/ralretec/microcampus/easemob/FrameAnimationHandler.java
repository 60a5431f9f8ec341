/*
 * Shows one recording-animation frame. The message's what value is used as an index into
 * recordAnimationDrawables, so it must stay within that array's bounds.
 */
package com.ralretec.microcampus.easemob;

import android.os.Handler;
import android.os.Message;

class FrameAnimationHandler extends Handler {
    final EaseMobChatChatActivity activity;

    FrameAnimationHandler(EaseMobChatChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message what) {
        activity.micImage.setImageDrawable(activity.recordAnimationDrawables[what.what]);
    }
}
