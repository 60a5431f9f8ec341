/*
 * Keeps the writing screen's title showing how many of 140 characters are left as the moment's
 * text changes; the other two callbacks do nothing.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.text.Editable;
import android.text.TextWatcher;

class ContentTextWatcher implements TextWatcher {

	final WriteMomentActivity activity;

	ContentTextWatcher(WriteMomentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Past 140 characters the count goes negative; for example, 150 characters show -10.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Shows how many of the 140 characters are left.
		activity.titleTextView.setText(String.valueOf(140 - s.length()));
	}
}
