/*
 * Copies the description text into the activity on every change. Whenever the text contains a line
 * break, it also sends an empty message to the activity's handler.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.text.Editable;
import android.text.TextWatcher;

class NewlineWatcher implements TextWatcher{
	
	final PublishFleaMarketActivity activity;
	
	NewlineWatcher(PublishFleaMarketActivity activity){
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
		activity.content = text.toString();
		
		// Fires on every change while any newline remains, not only at the moment one is typed.
		if (activity.content.contains("\n")) {
			activity.handler.sendEmptyMessage(0);
		}
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable s) {}
	
}
