/*
 * Any touch on the attached view closes the wheel picker. Returning true consumes the event.
 */
package com.ralretec.microcampus.ui.common;

import android.view.MotionEvent;
import android.view.View;

class FinishOnTouchListener implements View.OnTouchListener {
	final WheelViewActivity activity;

	FinishOnTouchListener(WheelViewActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent e) {

		activity.finish();

		return true;
	}
}
