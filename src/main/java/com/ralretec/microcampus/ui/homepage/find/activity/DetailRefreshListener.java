/*
 * Closes the detail screen's pop-up windows when the callback that watches a dismissal fires.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import com.ralretec.microcampus.ui.homepage.more.DismissCallback;

class DetailRefreshListener implements DismissCallback {

    final ActivityInfoDetailActivity activity;

    DetailRefreshListener(ActivityInfoDetailActivity context) {
        this.activity = context;
    }

    @Override
    public void onDismissed() {
        // Runs only in response to the dismissal callback.
        activity.dismissPopWindows();
    }
}
