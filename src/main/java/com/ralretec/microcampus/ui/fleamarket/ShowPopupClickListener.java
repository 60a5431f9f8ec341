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
		// A new full-screen PopupWindow is created on every click and anchored to the top of
		// actionBar2. The arrow is then switched to point up.
		activity.popupWindow = new PopupWindow(activity.popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		activity.popupWindow.showAtLocation(activity.actionBar2, Gravity.TOP, 0, 0);
		activity.popupWindow.setAnimationStyle(R.style.PopupAnimation);
		activity.actionBar2.setRightTitleSide(R.drawable.arrow_up);
	}
	
}
