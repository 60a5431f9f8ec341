/*
 * Clears the chosen label of the moment being written. The prompt text comes back, and the delete
 * icon becomes the icon_to_next drawable and stops taking taps. labelId and labelName are reset.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

import com.ralretec.microcampus.R;

class OnDeleteLabelClickListener implements View.OnClickListener {

	final WriteMomentActivity activity;

	OnDeleteLabelClickListener(WriteMomentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.labelTextView.setText("选个标签吧~");
		activity.deleteLabelImageView.setBackgroundResource(R.drawable.icon_to_next);
		activity.deleteLabelImageView.setClickable(false);
		activity.labelId = 0;
		activity.labelName = "";
		// Re-enables the add-label row so that another label can be picked.
		activity.addLabelLayout.setClickable(true);
	}
}
