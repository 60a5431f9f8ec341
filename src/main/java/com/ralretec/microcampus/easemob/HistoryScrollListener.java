/*
 * Closes the soft keyboard and the expression chooser as soon as the user starts dragging the
 * message list.
 */
package com.ralretec.microcampus.easemob;

import android.view.View;
import android.widget.AbsListView;

import com.ralretec.microcampus.util.UiUtils;

/**
 * Scrolling through the messages puts the keyboard and the expression chooser away.
 */
class HistoryScrollListener implements AbsListView.OnScrollListener {

	final EaseMobChatActivity activity;

	HistoryScrollListener(EaseMobChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a finger drag reacts; flings and the idle state leave the input as it is. Each view
		// is null-checked because scrolling can start before they are bound.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			if (activity.inputEdit != null) {
				UiUtils.hideSoftInput(activity, activity.inputEdit);
			}
			if (activity.faceChooser != null && activity.faceChooser.getVisibility() == View.VISIBLE) {
				activity.faceChooser.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
