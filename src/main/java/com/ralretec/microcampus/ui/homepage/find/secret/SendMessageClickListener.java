/*
 * Action-bar item for the main screen. getDrawable supplies the icon_personalletter_selector
 * resource, and a click opens CampusSecretMsgActivity; the view passed to onActionClick is not
 * used.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ActionBar;

class SendMessageClickListener implements ActionBar.ActionBarItemListener {

	final CampusSecretMainActivity activity;

	SendMessageClickListener(CampusSecretMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onActionClick(View view) {
		activity.startActivity(new Intent(activity,
				CampusSecretMsgActivity.class));
	}

	@Override
	public int getDrawable() {
		return R.drawable.icon_personalletter_selector;
	}

}
