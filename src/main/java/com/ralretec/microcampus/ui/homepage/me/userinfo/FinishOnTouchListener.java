/*
 * Closes the wheel picker on any touch of its view, and returns true so the event is consumed
 * there.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.view.MotionEvent;
import android.view.View;

class FinishOnTouchListener implements View.OnTouchListener{

	final WheelViewActivity wheelViewActivity;
	
	FinishOnTouchListener (WheelViewActivity wheelViewActivity){
		this.wheelViewActivity = wheelViewActivity;
	}
	
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		this.wheelViewActivity.finish();
		return true;
	}

}
