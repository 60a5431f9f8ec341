/*
 * Routes pull-to-refresh gestures on the label list: a pull from the top reloads through
 * getNewLabelData, and a pull from the bottom loads more through getMoreLabelData.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ActivityRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final ActivityActivity activity;

    ActivityRefreshListener(ActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.mLabelList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            activity.getNewLabelData(false);
        } else if (activity.mLabelList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // The adapter must hold at least one item here, because the label id of its last item
            // is read.
            activity.getMoreLabelData(activity.mAdapter.getItem(activity.mAdapter.getCount() - 1).getLabelId());
        }
    }
}
