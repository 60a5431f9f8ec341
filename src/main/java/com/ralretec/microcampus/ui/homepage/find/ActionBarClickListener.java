package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ActionBar;

/**
 * The message centre's right button asks for the messages newer than the first one shown.
 */
class ActionBarClickListener implements ActionBar.Action {

	final FindInfoCenterActivity activity;

	ActionBarClickListener(FindInfoCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getDrawable() {
		return R.drawable.actionbar_refresh;
	}

	@Override
	public void performAction(View v) {
		activity.requestState = activity.infos.isEmpty() ? 0 : 1;
		long eventId = activity.infos.isEmpty() ? 0 : activity.infos.get(0).getEventId();
		FindInfoCenterActivity.accessRequestInfoCenterData(activity, "2", eventId, false);
	}
}
