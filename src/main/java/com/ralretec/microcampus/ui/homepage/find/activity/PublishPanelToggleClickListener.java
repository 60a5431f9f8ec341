/*
 * Flips the face panel between shown and hidden. The soft keyboard for mEdit is hidden first on
 * every tap, so opening the panel never leaves the keyboard on top of it, and closing the panel
 * does not bring the keyboard back.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

import com.ralretec.microcampus.image.SystemUtils;

class PublishPanelToggleClickListener implements View.OnClickListener {

    final PublishActivityActivity activity;

    PublishPanelToggleClickListener(PublishActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SystemUtils.hideSoftInput(activity, activity.mEdit);
        if (activity.faceLayout.getVisibility() == View.VISIBLE) {
            activity.faceLayout.setVisibility(View.GONE);
        }else{
            activity.faceLayout.setVisibility(View.VISIBLE);
        }
    }
}
