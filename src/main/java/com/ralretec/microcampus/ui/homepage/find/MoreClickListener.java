/*
 * Handles a click on the more button: it hides the button, then calls the adapter's registered
 * listener to fetch more.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;
import android.widget.ImageView;

class MoreClickListener implements View.OnClickListener {
	
	private final ImageView imageView;

	MoreClickListener(FindMoreAdapter adapterParam, ImageView moreParam) {
		imageView = moreParam;
		adapter = adapterParam;
	}

	final FindMoreAdapter adapter;

	@Override
	public void onClick(View v) {
		imageView.setVisibility(View.GONE);
		// The listener is read when clicked, so it must be set through setMoreClickInterface
		// beforehand.
		adapter.moreClickListener.getMore();
	}
}
