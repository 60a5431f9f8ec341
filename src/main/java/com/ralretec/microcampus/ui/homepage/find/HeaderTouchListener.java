/*
 * Listens for touches on the post header and, at the start of each gesture, calls the detail
 * activity's showCommentInput with 1.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the post above the comments closes the comment box.
 */
class HeaderTouchListener implements View.OnTouchListener {

	final FindInfoCenterDetailActivity activity;

	HeaderTouchListener(FindInfoCenterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.showCommentInput(1);
		}
		// Returning false leaves the event unconsumed, so taps and scrolls on the header still go
		// through.
		return false;
	}
}
