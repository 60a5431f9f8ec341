/*
 * Closes the face panel of the post screen when the attached view is clicked, and does nothing if
 * the panel is already hidden.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

class PublicCirclePanelHideListener implements View.OnClickListener {
    private final PublicCircleActivity activity;

    PublicCirclePanelHideListener(PublicCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.faceLayout.getVisibility() ==  View.VISIBLE)
            activity.faceLayout.setVisibility(View.GONE);
    }
}
