/*
 * Click listener for the main screen that opens PublishSecretActivity from the given activity on
 * each click, passing no extras.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Intent;
import android.view.View;

class PublishSecretClickListener implements View.OnClickListener {

	final CampusSecretMainActivity activity;

	PublishSecretClickListener(CampusSecretMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity,
				PublishSecretActivity.class));
	}
}
