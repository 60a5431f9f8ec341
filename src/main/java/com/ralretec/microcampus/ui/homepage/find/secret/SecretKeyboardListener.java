/*
 * Reacts to the soft keyboard on the detail screen. When the keyboard opens, the comment list
 * scrolls to the end. When it closes while replying (commentType 1), the reply target and text are
 * cleared and the default hint is restored before scrolling.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import com.ralretec.microcampus.view.InputMethodRelativeLayout;

class SecretKeyboardListener implements InputMethodRelativeLayout.SoftKeyboardListener {
	final CampusSecretDetailActivity activity;

	SecretKeyboardListener(CampusSecretDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSoftKeyboardChanged(boolean visible, int lastValue, int currentValue) {
		if (!visible) {
			if (this.activity.commentType == 1) {
				this.activity.commentType = 0;
				this.activity.mToUserId = "";
				this.activity.mEditComment.setHint("发表匿名评论");
				this.activity.mEditComment.setText("");
				this.activity.scrollMyListViewToBottom();
			}
		} else {
			this.activity.scrollMyListViewToBottom();
		}
	}

}
