package com.ralretec.microcampus.easemob;

import com.ralretec.microcampus.view.PullDownView;

/**
 * Pulling the chat list down loads the older messages, while there are any.
 */
class RefreshDataListener implements PullDownView.OnRefreshAdapterDataListener {

	final EaseMobChatActivity activity;

	RefreshDataListener(EaseMobChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void refreshData() {
		if (activity.hasMoreHistory) {
			activity.loadHistoryAsync();
		} else {
			activity.pullDownView.notifyRefreshDataFinished();
		}
	}
}
