/*
 * Closes the hosting ActivityActivity when the attached view is clicked, with no confirmation
 * step.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;

class ActivityCloseClickListener implements View.OnClickListener {

    final ActivityActivity activity;

    ActivityCloseClickListener(ActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
