/*
 * Any touch on the bound view dismisses the activity's top popup, and returning true consumes the
 * event.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.view.MotionEvent;
import android.view.View;

class FleaMarketTouchListener implements View.OnTouchListener{
	
	final FleaMarketActivity activity;
	
	FleaMarketTouchListener(FleaMarketActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) { 
		activity.dismissTopPop();
		return true;
	}
	
}
