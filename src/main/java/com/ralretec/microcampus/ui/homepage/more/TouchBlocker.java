/*
 * Touch listener on the menu overlay; returning true consumes every touch so it goes no further.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
	final HomeAddMenu owner;
	
	TouchBlocker(HomeAddMenu owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
