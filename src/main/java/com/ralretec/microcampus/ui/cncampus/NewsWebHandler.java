/*
 * Shows or hides the web activity's progress bar by message code: 0 hides it, 1 shows it, and any
 * other code changes nothing.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class NewsWebHandler extends Handler {

	final NewsWebActivity activity;

	NewsWebHandler(NewsWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// NewsWebChromeClient sends 0 when a page reaches full progress.
		case 0:
			activity.mProgressBar.setVisibility(View.GONE);
			break;
		case 1:
			activity.mProgressBar.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
