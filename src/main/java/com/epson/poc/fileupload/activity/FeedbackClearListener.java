/*
 * A dialog button handler that empties the feedback activity's content input.
 */
package com.epson.poc.fileupload.activity;

import android.content.DialogInterface;

class FeedbackClearListener implements DialogInterface.OnClickListener {

    final UserFeedbackActivity activity;

    FeedbackClearListener(UserFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        activity.contentInput.setText("");
    }

}
