/*
 * Closes the circle activity by calling finish when the attached back control is clicked.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

class CircleBackClickListener implements View.OnClickListener {
    private final CircleActivity activity;

    CircleBackClickListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
