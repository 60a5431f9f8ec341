/*
 * Handles the footer click by asking the list screen for the next page, using the page number
 * saved from the last answer.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import android.view.View;

/**
 * 页脚“加载更多”：已有信息时以 action "2" 取下一页
 */
class LoadMoreClickListener implements View.OnClickListener {
	private final LibraryListItemActivity activity;

	LoadMoreClickListener(LibraryListItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no rows loaded there is no page to continue from, so the click does nothing.
		if (activity.adapter != null && activity.adapter.getData().size() > 0) {
			activity.loadMoreProgress.setVisibility(View.VISIBLE);
			activity.requestList("2", activity.itemId, activity.pageNumber, false);
		}
	}
}
