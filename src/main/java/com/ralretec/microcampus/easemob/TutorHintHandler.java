/*
 * On any message, shows the other-device login dialog over the activity the app manager reports as
 * current, which need not be the stored chat activity.
 */
package com.ralretec.microcampus.easemob;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.image.CommonUtils;

class TutorHintHandler extends Handler {
    final ChatMainActivity activity;

    TutorHintHandler(ChatMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        CommonUtils.showOtherDeviceLoginDialog(AppManager.getAppManager().currentActivity());
    }
}
