/*
 * Shows how many of 140 characters remain in the activity's count view after each edit; only
 * afterTextChanged does work, so 150 typed characters show -10.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.text.Editable;
import android.text.TextWatcher;

class CharCountWatcher implements TextWatcher {

	final PublicCircleActivity activity;

	CharCountWatcher(final PublicCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		activity.countView.setText(String.valueOf(140 - editable.length()));

	}

}
