/*
 * Click listener that hides the soft keyboard for the vote-publishing activity on any tap of the
 * view it is attached to.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.view.View;

import com.ralretec.microcampus.image.CommonUtils;

class KeyboardHideClickListener implements View.OnClickListener {

	final PublishVoteActivity activity;

	KeyboardHideClickListener(
			PublishVoteActivity publishVoteActivity) {
		this.activity = publishVoteActivity;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.hideKeyboard(activity);
	}
}
