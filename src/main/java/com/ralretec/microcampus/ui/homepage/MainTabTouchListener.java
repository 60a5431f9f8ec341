package com.ralretec.microcampus.ui.homepage;

import android.view.MotionEvent;
import android.view.View;

import com.ralretec.microcampus.database.AppPreferences;

/**
 * 隐藏功能引导图
 */
class MainTabTouchListener implements View.OnTouchListener {
	final MainTabActivity activity;

	MainTabTouchListener(MainTabActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		activity.guideLayout.setVisibility(View.GONE);
		activity.guideShown=false;
		AppPreferences.getInstance().setFirstIn(false);
		return true;
	}

}
