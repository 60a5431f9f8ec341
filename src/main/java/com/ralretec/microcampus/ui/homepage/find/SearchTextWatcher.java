package com.ralretec.microcampus.ui.homepage.find;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Searches the labels as the user types: an empty box shows the label panels again, a keyword
 * shows the matching labels instead.
 */
class SearchTextWatcher implements TextWatcher {

	final AddLabelActivity activity;

	SearchTextWatcher(AddLabelActivity activity) {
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
		activity.searchKeyword = s.toString().trim();
		activity.matchedLabels.clear();
		activity.resultTip.setVisibility(View.GONE);
		activity.labelFrameLayout.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(activity.searchKeyword)) {
			activity.labelScrollView.setVisibility(View.VISIBLE);
			return;
		}
		activity.labelScrollView.setVisibility(View.GONE);
		AddLabelActivity.accessFilterLabels(activity, activity.searchKeyword);
	}
}
