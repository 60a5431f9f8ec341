/*
 * Switches the detail list's pull mode on messages from InfoDetailScrollListener: code 0 allows
 * pulling from the end, code 1 disables pulling, and any other code is ignored.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class InfoDetailHandler extends Handler {
    final BaseInfoDetailActivity activity;

    InfoDetailHandler(BaseInfoDetailActivity baseInfoDetailActivity) {
        this.activity = baseInfoDetailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                break;
            case 1:
                activity.mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                break;
        }
        super.handleMessage(msg);
    }
}
