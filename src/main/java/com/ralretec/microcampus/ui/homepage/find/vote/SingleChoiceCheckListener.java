/*
 * Swaps the activity's mIsSingleSelection icon between the single-on and single-off drawables to
 * match each checked change it receives.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.widget.CompoundButton;

import com.ralretec.microcampus.R;

// 单选多选切换监听器
class SingleChoiceCheckListener implements CompoundButton.OnCheckedChangeListener {

	final PublishVoteActivity activity;

	SingleChoiceCheckListener(
			PublishVoteActivity publishVoteActivity) {
		this.activity = publishVoteActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The icon goes on mIsSingleSelection rather than on buttonView.
		if (isChecked) {
			activity.mIsSingleSelection
					.setButtonDrawable(R.drawable.icon_single_on);
		} else {
			activity.mIsSingleSelection
					.setButtonDrawable(R.drawable.icon_single_off);
		}
	}
}
