/*
 * Runnable that scrolls the activity's scrollview to its bottom, reading the field when it runs
 * rather than when it is built.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {

	final PublishVoteActivity activity;

	ScrollToBottomRunnable(
			PublishVoteActivity publishVoteActivity) {
		this.activity = publishVoteActivity;
	}

	@Override
	public void run() {
		activity.scrollview.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
