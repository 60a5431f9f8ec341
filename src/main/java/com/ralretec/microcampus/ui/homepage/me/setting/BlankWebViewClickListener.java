/*
 * Click handler on the about screen that opens the shared web-view activity, passing a title and a
 * URL as intent extras under fixed key strings.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.common.WebViewBaseActivity;

class BlankWebViewClickListener implements View.OnClickListener {
	
	private final AboutActivity activity;

	BlankWebViewClickListener(final AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The intent is built with the about activity as its context, because the listener holds
		// no context of its own.
		Intent intent = new Intent(activity, WebViewBaseActivity.class);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "");
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", "");
		activity.startActivity(intent);
	}
	
}
