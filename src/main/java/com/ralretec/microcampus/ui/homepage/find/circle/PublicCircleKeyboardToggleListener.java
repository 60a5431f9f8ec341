/*
 * Hides the soft keyboard for the edit field and then toggles the face panel of the post screen,
 * so the keyboard and the panel do not stay open together.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.content.Context;
import android.view.View;

import com.ralretec.microcampus.image.SystemUtils;

class PublicCircleKeyboardToggleListener implements View.OnClickListener {
    private final PublicCircleActivity activity;

    PublicCircleKeyboardToggleListener(PublicCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SystemUtils.hideSoftInput((Context) activity, (View) activity.edit);
        // The keyboard is hidden on both branches, including when the panel is being closed.
        if(activity.faceLayout.getVisibility() ==  View.VISIBLE)
            activity.faceLayout.setVisibility(View.GONE);
        else
            activity.faceLayout.setVisibility(View.VISIBLE);
    }
}
