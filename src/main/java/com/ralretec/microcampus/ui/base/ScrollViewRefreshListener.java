package com.ralretec.microcampus.ui.base;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

//ScrollView refresh listener
class ScrollViewRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final HeaderBasePullToRefreshScrollViewActivity activity;
    ScrollViewRefreshListener(HeaderBasePullToRefreshScrollViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
        // Any refresh gesture reloads the content through doPullScrollViewRefresh. The pulled direction is not
        // checked.
        activity.doPullScrollViewRefresh();

    }
}
