/*
 * Click listener that ignores every click; the stored activity reference is never read.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

	final CampusSecretMainActivity activity;

	NoOpClickListener(CampusSecretMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
	}
}
