/*
 * When the cancel button is tapped, the wheel picker closes without setting a result.
 */
package com.ralretec.microcampus.ui.common;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final WheelViewActivity activity;

	CancelClickListener(WheelViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
