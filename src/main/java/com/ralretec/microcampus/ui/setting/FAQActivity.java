/*
 * Shows frequently asked questions in a WebView. _onCreate finds the views, configures the
 * WebView, and then sends an FaqRequest while a progress dialog is shown; FaqLoadCallback receives
 * the result. loadPageUrl sends message 1 to FaqHandler before loading a URL, and a
 * ProgressWebChromeClient is attached as the chrome client.
 */
package com.ralretec.microcampus.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.net.ExtraRequest;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.WebViewUtils;
import com.ralretec.microcampus.view.ActionBar;

public class FAQActivity extends HeaderBaseActivity{
	ProgressBar progressBar;
	WebView webView;
	
	Handler handler = new FaqHandler(this);

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		findViews();
		// The WebView is configured before the request goes out, so its settings are in place
		// before any page can be loaded.
		setWebView();
		loadFaqData();
	}
			
	@Override
	protected int getLayoutId() {
		return R.layout.about_faq;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("常见问题");
	}
	
	private void findViews(){
		progressBar = (ProgressBar) findViewById(R.id.faq_progress);
		webView = (WebView) findViewById(R.id.faq_webview);
	}
	
	private void loadFaqData(){
		showProgress("正在加载...", false, true);
		ExtraRequest requestObj = new ExtraRequest();
		new FaqRequest().sendRequest(requestObj, new FaqLoadCallback(this));
	}

	private void setWebView() {
		WebViewUtils.setWebViewProperty(this, webView);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		setWebViewProgress(webView);
	}
	
	final void loadPageUrl(WebView webView, String pageUrl) {
		handler.sendEmptyMessage(1);
		webView.loadUrl(pageUrl);
	}
	
	private void setWebViewProgress(WebView webView) {
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy, while the activity that owns it still
		// exists.
		webView.destroy();
		super.onDestroy();
	}
}
