/*
 * Handles a click on the back control of a pull-to-refresh scroll view activity: the activity
 * finishes only when its isBackToFinish returns true, and otherwise the click has no effect.
 */
package com.ralretec.microcampus.ui.base;

import android.view.View;

/*
@description back button event listener
*/
class ScrollViewBackClickListener implements View.OnClickListener{
    final HeaderBasePullToRefreshScrollViewActivity activity;
    ScrollViewBackClickListener(HeaderBasePullToRefreshScrollViewActivity headerBasePullToRefreshScrollViewActivity) {
        this.activity = headerBasePullToRefreshScrollViewActivity;
    }
    @Override
    public void onClick(View v) {
        if (activity.isBackToFinish()) {
            activity.finish();
        }

    }
}
