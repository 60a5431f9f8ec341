/*
 * Creates a full-screen popup from the activity's prepared view and shows it at the top of the
 * action bar. It also flips the title arrow to point up.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralretec.microcampus.R;

class ShowPopupClickListener implements View.OnClickListener{
	
	final FleaMarketActivity activity;
	
	ShowPopupClickListener(FleaMarketActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A new PopupWindow is built on every click and replaces any the activity held before.
		activity.pop = new PopupWindow(activity.popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		activity.pop.showAtLocation(activity.mActionBar, Gravity.TOP, 0, 0);
		activity.pop.setAnimationStyle(R.style.PopupAnimation);
		activity.mActionBar.setRightTitleSide(R.drawable.arrow_up);
	}
	
}
