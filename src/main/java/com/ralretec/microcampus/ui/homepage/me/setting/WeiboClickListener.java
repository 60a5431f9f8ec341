/*
 * Click handler on the about screen that opens the web-view activity with a fixed page address and
 * a title under the web-view extra keys.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.common.WebViewActivity;

class WeiboClickListener implements View.OnClickListener {
	
	private final AboutActivity activity;

	WeiboClickListener(final AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// This is the plain web-view activity, not the base one that BlankWebViewClickListener
		// opens.
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "");
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", "http://weibo.com/example");
		activity.startActivity(intent);
	}
	
}
