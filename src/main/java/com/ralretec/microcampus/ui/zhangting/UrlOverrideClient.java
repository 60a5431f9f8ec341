/*
 * Routes link clicks through the activity. URLs without "tel:" go to loadView, and returning true
 * blocks the default handling for every URL, so tel: links open nothing here.
 */
package com.ralretec.microcampus.ui.zhangting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlOverrideClient extends WebViewClient {
	final ZhangTingActivity activity;
	UrlOverrideClient(ZhangTingActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, final String url) {
		// 获取到新的页面链接，在当前webview中进行读取
		if (url.indexOf("tel:") < 0) {
			activity.loadView(view, url);
		}
		return true;
	}
}
