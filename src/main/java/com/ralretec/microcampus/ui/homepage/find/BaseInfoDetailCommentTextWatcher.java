/*
 * Enables or disables the comment send button as the comment text changes, swapping its background
 * drawable and its clickability together. Only onTextChanged does any work; the before and after
 * hooks have empty bodies.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralretec.microcampus.R;

class BaseInfoDetailCommentTextWatcher implements TextWatcher {

	final BaseInfoDetailActivity activity;

	BaseInfoDetailCommentTextWatcher(BaseInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// TextUtils.isEmpty treats null and zero-length text alike, so deleting the last character
		// disables the button again.
		if (TextUtils.isEmpty(s)) {
			activity.mCommentBtn.setBackgroundResource(R.drawable.btn_find_info_comment_send_disable);
			activity.mCommentBtn.setClickable(false);
		} else {
			activity.mCommentBtn.setBackgroundResource(R.drawable.btn_find_info_comment_send_selector);
			activity.mCommentBtn.setClickable(true);
		}
	}
}
