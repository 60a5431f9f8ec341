/*
 * Passes the tap to PublishActivityActivity.setLocalPicture with the argument 1, then closes the
 * face panel if it is showing.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

class PublishLocalPictureClickListener implements View.OnClickListener {

    final PublishActivityActivity activity;

    PublishLocalPictureClickListener(PublishActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setLocalPicture(1);
        if (activity.faceLayout.getVisibility() == View.VISIBLE) {
            activity.faceLayout.setVisibility(View.GONE);
        }
    }
}
