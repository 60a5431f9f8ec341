/*
 * Opens the fixed WAP site in WebViewBaseActivity, passing a title and the URL as two string
 * extras.
 */
package com.ralretec.microcampus.ui.setting;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.common.WebViewBaseActivity;

/**
 * “官方WAP”按钮：在网页中打开官方 WAP 站
 */
class WapClickListener implements View.OnClickListener {
	private static final String WAP_URL = "http://wap.campus.example";

	private final AboutActivity activity;

	WapClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebViewBaseActivity.class);
		// Extras are matched by their exact key string, so these names must stay identical to the
		// ones read by the receiving activity.
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "官方WAP");
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", WAP_URL);
		activity.startActivity(intent);
	}
}
