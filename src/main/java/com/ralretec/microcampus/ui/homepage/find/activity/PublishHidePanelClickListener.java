/*
 * Closes the face panel on PublishActivityActivity when the attached view is tapped; if the panel
 * is already hidden, nothing changes.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

class PublishHidePanelClickListener implements View.OnClickListener {

    final PublishActivityActivity activity;

    PublishHidePanelClickListener(PublishActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.faceLayout.getVisibility() == View.VISIBLE) {
            activity.faceLayout.setVisibility(View.GONE);
        }
    }
}
