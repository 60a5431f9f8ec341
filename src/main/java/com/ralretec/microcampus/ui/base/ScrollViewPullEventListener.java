/*
 * On each pull event, relabels the bottom-end loading layout of the activity's scroll view with
 * load-more texts.
 */
package com.ralretec.microcampus.ui.base;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

//ScrollView pull event listener
class ScrollViewPullEventListener implements PullToRefreshBase.OnPullEventListener<ScrollView> {
    final HeaderBasePullToRefreshScrollViewActivity activity;
    ScrollViewPullEventListener(HeaderBasePullToRefreshScrollViewActivity activity){
        this.activity = activity;
    }
    @Override
    public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

        // The arguments (false, true) select only the end layout, so the top layout keeps its
        // default labels; the labels are set again on every event, whatever the state or
        // direction.
        ILoadingLayout loadingLayoutProxy = activity.mRefreshScrolView.getLoadingLayoutProxy(false, true);
        loadingLayoutProxy.setLastUpdatedLabel("");
        loadingLayoutProxy.setRefreshingLabel("正在加载...");
        loadingLayoutProxy.setReleaseLabel("释放查看更多数据");
        loadingLayoutProxy.setPullLabel("上拉查看更多数据");
        loadingLayoutProxy.setLoadingDrawable(null);
    }
}
