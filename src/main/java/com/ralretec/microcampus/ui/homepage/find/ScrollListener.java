package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Keeps the comment/praise tabs at hand: once the tabs at the foot of the post scroll out of
 * sight, the copy pinned at the top of the screen shows.
 */
class ScrollListener implements AbsListView.OnScrollListener {

	final FindInfoCenterDetailActivity activity;
	private final ListView list;

	ScrollListener(FindInfoCenterDetailActivity activity, ListView list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		View header = activity.headerView;
		boolean tabsGone = header.getParent() == null
				|| header.getTop() + activity.headerBottomLayout.getTop() < list.getPaddingTop();
		activity.topLayout.setVisibility(tabsGone && totalItemCount > 0 ? View.VISIBLE : View.GONE);
	}
}
