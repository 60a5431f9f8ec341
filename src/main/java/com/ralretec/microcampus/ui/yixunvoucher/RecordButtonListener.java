/*
 * Action bar item for the main activity: getDrawable supplies the item's icon selector, and a tap
 * opens YixunRecordActivity from the activity with an intent that carries no extras.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.yixuncard.YixunRecordActivity;
import com.ralretec.microcampus.view.ActionBar;

class RecordButtonListener implements ActionBar.ActionBarItemListener {
	final YixunkaMainActivity activity;

	RecordButtonListener(YixunkaMainActivity yixunkaMainActivity) {
		this.activity = yixunkaMainActivity;
	}

	@Override
	public void onActionClick(View v) {
		Intent intent = new Intent(activity,
				YixunRecordActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public int getDrawable() {
		return R.drawable.icon_publish_history_selector;
	}
}
