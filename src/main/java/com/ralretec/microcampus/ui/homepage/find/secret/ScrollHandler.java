/*
 * Message handler for the publish activity. Message -3, posted by KeyboardResizeListener, scrolls
 * the activity's scroll view to the bottom; other codes are ignored.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScrollHandler extends Handler {
	private final PublishSecretActivity publishSecretActivity;

	ScrollHandler(PublishSecretActivity publishSecretActivity) {
		this.publishSecretActivity = publishSecretActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -3:
			this.publishSecretActivity.mScrollView.fullScroll(View.FOCUS_DOWN);
			break;

		default:
			break;
		}
	}
}
