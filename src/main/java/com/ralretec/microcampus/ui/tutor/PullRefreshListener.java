/*
 * Reloads the list with argument 1 when the user pulls from the start; a refresh in any other mode
 * does nothing.
 */
package com.ralretec.microcampus.ui.tutor;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final FindTutorPrivateLetterActivity activity;

	PullRefreshListener(FindTutorPrivateLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			activity.doRefreshList(1);
		}
	}
}
