package com.ralretec.microcampus.easemob;

import com.ralretec.microcampus.view.ResizeLayout;

/**
 * When the chat screen gets smaller (the soft keyboard opened), the newest message stays in sight.
 */
class ResizeListener implements ResizeLayout.OnResizeListener {

	final EaseMobChatActivity activity;

	ResizeListener(EaseMobChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnResize(int w, int h, int oldw, int oldh) {
		if (oldh != 0 && h < oldh && activity.historyList != null) {
			activity.historyList.post(new ScrollToBottomTask(activity));
		}
	}
}
