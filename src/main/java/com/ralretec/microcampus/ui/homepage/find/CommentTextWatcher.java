/*
 * Watches the comment box and sets the detail activity's send button after every edit; only
 * afterTextChanged does any work.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The send button is enabled only while the comment box holds text.
 */
class CommentTextWatcher implements TextWatcher {

	final FindInfoCenterDetailActivity activity;

	CommentTextWatcher(FindInfoCenterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is trimmed first, so a comment of only spaces or line breaks leaves the button
		// disabled.
		activity.commentButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
	}
}
