package com.ralretec.microcampus.ui.common;

import android.view.View;

/**
 * Closes without a result; the activity releases the source bitmap when it is destroyed.
 */
class CropCancelListener implements View.OnClickListener {

	final CorpImageActivity1 activity;

	CropCancelListener(CorpImageActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
