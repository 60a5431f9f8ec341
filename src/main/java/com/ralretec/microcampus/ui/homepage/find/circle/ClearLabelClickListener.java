/*
 * Resets the chosen label on the publish screen. It restores the prompt text and the next arrow,
 * zeroes the label id, empties the name, and lets the label row be tapped again.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

import com.ralretec.microcampus.R;

class ClearLabelClickListener implements View.OnClickListener {

	final PublicCircleActivity activity;

	ClearLabelClickListener(final PublicCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mAddLabel.setText("选个标签吧~");
		activity.mDelLabelIcon.setBackgroundResource(R.drawable.icon_to_next);
		// The clear icon is disabled while no label is set.
		activity.mDelLabelIcon.setClickable(false);
		activity.labelId = 0L;
		activity.labelName = "";
		activity.mLabelRl.setClickable(true);
	}

}
