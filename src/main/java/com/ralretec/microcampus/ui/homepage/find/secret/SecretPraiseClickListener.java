/*
 * Praise button handler that shows the loading dialog before sending the toggle request, because
 * SecretPraiseCallback dismisses that dialog when the reply arrives.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.view.View;

class SecretPraiseClickListener implements View.OnClickListener {
	final SecretAdapter adapter;
	private final SecretInfo secret;
	private final int position;

	SecretPraiseClickListener(SecretAdapter adapter, int position, SecretInfo secret) {
		this.adapter = adapter;
		this.position = position;
		this.secret = secret;
	}

	@Override
	public void onClick(View v) {
		adapter.showLoading();
		adapter.sendAction(position, "", secret);
	}

}
