/*
 * Switches the detail activity's comment layout to mode 1 whenever the list is touched.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.MotionEvent;
import android.view.View;

class BaseInfoDetailListTouchListener implements View.OnTouchListener {

	final BaseInfoDetailActivity activity;

	BaseInfoDetailListTouchListener(BaseInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.switchCommentLayout(1);
		// Not consuming the event leaves normal list scrolling and clicks in place.
		return false;
	}
}
