/*
 * Runnable that posts an empty Message to the detail activity's DeadLineHandler, so that handler's
 * handleMessage runs once each time the task runs.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.os.Message;

class DetailRefreshTask implements Runnable {
	final FleaMarketDetailActivity activity;

	DetailRefreshTask(FleaMarketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.DeadLineHandler.sendMessage(new Message());
	}
}
