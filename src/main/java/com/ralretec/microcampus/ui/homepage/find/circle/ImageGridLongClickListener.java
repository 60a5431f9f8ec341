/*
 * Handles long presses on the image grid by doing nothing and returning false, so the press is
 * reported as not consumed.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

class ImageGridLongClickListener implements View.OnLongClickListener {

	final PublicCircleActivity activity;

	ImageGridLongClickListener(final PublicCircleActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onLongClick(View view) {
		
		return false;
	}

}
