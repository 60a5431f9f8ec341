package com.ralretec.microcampus.ui.cncampus;

import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.webkit.WebViewClient;

class NewsWebViewClient extends WebViewClient {

	final NewsWebActivity activity;

	NewsWebViewClient(NewsWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		HitTestResult hitTestResult = view.getHitTestResult();
		// Phone and email hits skip handleUrl and return super's result. Other URLs are loaded
		// through loadView alone, so true keeps the WebView from loading them again.
		if (hitTestResult.getType() == HitTestResult.PHONE_TYPE
				|| hitTestResult.getType() == HitTestResult.EMAIL_TYPE) {
			// 触屏点是电话号码或邮件地址时不处理
		} else {
			activity.loadView(view, url);
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
