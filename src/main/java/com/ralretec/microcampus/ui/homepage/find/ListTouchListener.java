package com.ralretec.microcampus.ui.homepage.find;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the list closes the comment box; the touch still scrolls the list.
 */
class ListTouchListener implements View.OnTouchListener {

	final FindInfoCenterDetailActivity activity;

	ListTouchListener(FindInfoCenterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.showCommentInput(1);
		}
		return false;
	}
}
