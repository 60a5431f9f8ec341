/*
 * When the watched view is dismissed, asks the lottery activity to hide its shadow overlay.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import com.ralretec.microcampus.ui.homepage.more.DismissCallback;

class LotteryRetryListener implements DismissCallback {
    final LotteryActivity activity;

    LotteryRetryListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.hideShadow();
    }
}
