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
		// Phone and email hits skip handleUrl. Every URL still returns super's result, which by
		// default lets the WebView load it.
		if (hitTestResult.getType() == HitTestResult.PHONE_TYPE
				|| hitTestResult.getType() == HitTestResult.EMAIL_TYPE) {
			// 触屏点是电话号码或邮件地址时不处理
		} else {
			activity.loadView(view, url);
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
