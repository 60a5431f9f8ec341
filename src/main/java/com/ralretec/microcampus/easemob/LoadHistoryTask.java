package com.ralretec.microcampus.easemob;

/**
 * Puts the next page of older messages above the shown ones and keeps the message that was at the
 * top in place.
 */
class LoadHistoryTask implements Runnable {

	final EaseMobChatActivity activity;

	LoadHistoryTask(EaseMobChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.tempCount = activity.adapter.getCount();
		activity.loadMoreHistory();
		activity.adapter.refresh();
		activity.tempIndex = activity.adapter.getCount() - activity.tempCount;
		activity.historyList.setSelection(activity.tempIndex);
		activity.pullDownView.notifyRefreshDataFinished();
	}
}
