/*
 * Updates the remaining character counter after each edit and hides it while the field is empty.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RemainingCountWatcher implements TextWatcher{

	final PublishFleaMarketActivity activity;
	
	RemainingCountWatcher(PublishFleaMarketActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) { }

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0) {
			activity.countView.setVisibility(View.GONE);
		} else {
			if (activity.countView.getVisibility() == View.GONE) {
				activity.countView.setVisibility(View.VISIBLE);
			}
		}
		// Counts down from 200: e.g. 150 characters shows 50, and more than 200 shows a negative
		// number.
		activity.countView.setText(String.valueOf(200 - s.length()));
	}
	
}
