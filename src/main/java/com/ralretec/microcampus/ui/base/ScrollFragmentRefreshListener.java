/*
 * Forwards each refresh gesture of the fragment's scroll view to the fragment's onRefresh, which
 * does nothing unless a subclass overrides it; the scroll view passed in is not used.
 */
package com.ralretec.microcampus.ui.base;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ScrollFragmentRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView>{
    final PullToRefreshScrollFragment fragment;

    ScrollFragmentRefreshListener(PullToRefreshScrollFragment pullToRefreshScrollFragment){
        this.fragment = pullToRefreshScrollFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
        fragment.onRefresh();
    }
}
