/*
 * Sets the given TextView to GONE when run; setUpdateView posts it to clear the update notice.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;
import android.widget.TextView;

class HideViewRunnable implements Runnable {

	private final TextView textView;

	HideViewRunnable(TextView textViewParam) {
		textView = textViewParam;
	}

	@Override
	public void run() {
		textView.setVisibility(View.GONE);
	}

}
