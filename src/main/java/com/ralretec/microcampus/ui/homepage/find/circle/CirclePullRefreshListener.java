/*
 * Starts a label request that matches the pull direction of the circle list: a pull from the start
 * reloads from scratch, and a pull from the end loads labels after the last one shown.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

class CirclePullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final CircleActivity activity;

    CirclePullRefreshListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.mLabelList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
            // 下拉刷新
            activity.getNewLabelData(false);
        }else if (activity.mLabelList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
            // The id of the adapter's last item is the cursor for the next page, so this branch
            // needs at least one label in the adapter.
            Label label = activity.mAdapter.getItem(activity.mAdapter.getCount() - 1);
            // 加载更多
            activity.getMoreLabelData(label.getLabelId());
        }
    }
}
