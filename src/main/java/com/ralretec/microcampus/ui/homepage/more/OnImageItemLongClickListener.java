package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

class OnImageItemLongClickListener implements View.OnLongClickListener {

	final WriteMomentActivity activity;

	OnImageItemLongClickListener(WriteMomentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press on the grid does nothing.
		return false;
	}
}
