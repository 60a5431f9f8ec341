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
			if (this.activity.replyMode == 1) {
				this.activity.replyMode = 0;
				this.activity.replyTarget = "";
				this.activity.commentEdit.setHint("发表匿名评论");
				this.activity.commentEdit.setText("");
				this.activity.updateCommentLayout();
			}
		} else {
			this.activity.updateCommentLayout();
		}
	}

}
