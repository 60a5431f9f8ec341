/*
 * Scroll listener for BaseInfoDetailActivity's list that, on each scroll, toggles a pinned top bar
 * and sets the list's pull mode through the activity's handler.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

class InfoDetailScrollListener implements AbsListView.OnScrollListener {
    final BaseInfoDetailActivity activity;
    private final ListView listView;

    InfoDetailScrollListener(BaseInfoDetailActivity baseInfoDetailActivity, ListView listView1) {
        this.activity = baseInfoDetailActivity;
        this.listView = listView1;
    }

    /**
     * 监听listView的滑动
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visibleCount,
                         int totalCount) {
        // The top bar appears once the header has scrolled up by at least its height minus its
        // bottom section; with a 300px header and a 100px bottom it shows after 200px.
        int headerHeight = activity.mHeaderView
                .getMeasuredHeight();
        int top = Math.abs(activity.mHeaderView
                .getTop());
        int headerBottomHeight = activity.mHeaderBottomLayout
                .getMeasuredHeight();
        if (top >= (headerHeight - headerBottomHeight))
            activity.mHeaderTopLayout.setVisibility(View.VISIBLE);
        else
            activity.mHeaderTopLayout.setVisibility(View.INVISIBLE);
        // When the list's bottom is at or below the header's bottom, message 0 enables pulling
        // from the end; otherwise message 1 disables pulling. A message is sent on every scroll
        // event.
        if (listView.getBottom() >= activity.mHeaderView.getBottom()) {
            activity.handler.sendEmptyMessage(0);
        } else {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
