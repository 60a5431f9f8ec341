/*
 * Shows the activity's progress bar, which RecordListCallback hides after a page arrives, and then
 * requests records again through firstRequest.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final YixunRecordActivity activity;

    LoadMoreClickListener(YixunRecordActivity yixunRecordActivity) {
        this.activity = yixunRecordActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mProgressBar.setVisibility(View.VISIBLE);
        this.activity.firstRequest();
    }
}
