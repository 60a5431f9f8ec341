package com.ralretec.microcampus.easemob;

/**
 * Shows the newest (last) message of the chat list.
 */
class ScrollToBottomTask implements Runnable {

	final EaseMobChatActivity activity;

	ScrollToBottomTask(EaseMobChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.historyList != null && activity.historyList.getCount() > 0) {
			activity.historyList.setSelection(activity.historyList.getCount() - 1);
		}
	}
}
