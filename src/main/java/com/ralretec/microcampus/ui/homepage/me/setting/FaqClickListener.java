/*
 * Click handler on the about screen that starts the FAQ activity with a plain intent that carries
 * no extras.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.Intent;
import android.view.View;

class FaqClickListener implements View.OnClickListener {

	final AboutActivity activity;

	FaqClickListener(final AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, FAQActivity.class);
		activity.startActivity(intent);
	}

}
