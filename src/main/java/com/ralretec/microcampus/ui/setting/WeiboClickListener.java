/*
 * Opens the fixed Weibo page in WebViewActivity, a different target from the WAP button, with a
 * title and URL as extras.
 */
package com.ralretec.microcampus.ui.setting;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.common.WebViewActivity;

/**
 * “官方微博”按钮：在网页中打开官方微博
 */
class WeiboClickListener implements View.OnClickListener {
	private static final String WEIBO_URL = "http://weibo.com/exampleofficial";

	private final AboutActivity activity;

	WeiboClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		// Uses the same two key strings as the WAP button; they must match exactly whatever the
		// receiving activity reads.
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "官方微博");
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", WEIBO_URL);
		activity.startActivity(intent);
	}
}
