/*
 * Scrolls the activity's list to its last item when run, and skips the scroll when there is no
 * adapter or the network is marked as disconnected.
 */
package com.ralretec.microcampus.ui.tutor;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * 消息列表滚动到底部
 */
class ScrollToBottomTask implements Runnable {

	final PrivateLetterHost holder;

	ScrollToBottomTask(PrivateLetterHost holder) {
		this.holder = holder;
	}

	@TargetApi(8)
	@Override
	public void run() {
		// smoothScrollToPosition exists from API 8, so newer systems animate and then jump to the
		// last item, while older ones only jump.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			if (holder.activity.adapter != null && !holder.activity.networkDisconnected) {
				holder.activity.listView.smoothScrollToPosition(holder.activity.adapter.getCount() - 1);
				holder.activity.listView.setSelection(holder.activity.adapter.getCount() - 1);
			}
		} else {
			if (holder.activity.adapter != null && !holder.activity.networkDisconnected) {
				holder.activity.listView.setSelection(holder.activity
						.adapter.getCount() - 1);
			}
		}
		// canScroll is set to true even when the scroll was skipped.
		holder.activity.canScroll = true;
	}
}
