/*
 * Switches the FAQ screen's progress bar from messages: 0 hides it, as FaqChromeClient sends when
 * loading completes, and 1 shows it; other codes change nothing.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FaqHandler extends Handler {

	final FAQActivity activity;

	FaqHandler(final FAQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.mProgressBar.setVisibility(View.GONE);
			break;
		case 1:
			activity.mProgressBar.setVisibility(View.VISIBLE);
			break;
		}
		super.handleMessage(msg);
	}

}
