/*
 * Resets mRepeatClickBuy to -1 and removes pending posts of activity.runnable from the activity's
 * handler.
 */
package com.ralretec.microcampus.ui.yixuncard;

class ResetStateRunnable implements Runnable {
	final YixunActivity activity;
	
	ResetStateRunnable(YixunActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.mRepeatClickBuy = -1;
		activity.handler.removeCallbacks(activity.runnable);
	}
}
