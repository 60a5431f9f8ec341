package com.ralretec.microcampus.ui.common;

import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ActionBar;

/**
 * Share item on the action bar; a tap opens the activity's share popup.
 */
class ShareActionListener implements ActionBar.ActionBarItemListener {

	final BaseWebViewActivity activity;

	ShareActionListener(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getDrawable() {
		return R.drawable.actionbar_share;
	}

	@Override
	public void onActionClick(View view) {
		activity.showPopWindows();
	}
}
