/*
 * Shows the FAQ page in a WebView. _onCreate finds the views, configures the WebView, then asks
 * FAQSession for the page URL. On success the URL is loaded into the WebView. Progress-bar
 * visibility goes through mHandler: loadView sends 1 to show the bar, and the chrome client sends
 * 0 when progress reaches 100.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

/**
 * 常见问题
 */
public class FAQActivity extends HeaderBaseActivity {

	ProgressBar mProgressBar;
	WebView mWebView;

	/**
	 * 0 hides the bar and 1 shows it. Other codes are ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mProgressBar.setVisibility(View.GONE);
				break;

			case 1:
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
		setWebView();
		// The request comes last, because its success path loads into mWebView and expects it to
		// be configured already.
		doSession();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.about_faq;
	}

	@Override
	protected void setTitleName(ActionBar mActionBar) {
		mActionBar.setTitle("常见问题");
	}

	private void initView() {
		mProgressBar = (ProgressBar) findViewById(R.id.faq_progress);
		mWebView = (WebView) findViewById(R.id.faq_webview);
	}

	private void doSession() {
		showProgress("正在加载...", false, true);
		FAQSession faqSession = new FAQSession();
		faqSession.FAQ(new RequestData(), new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData) {
				// The "result" field is taken as the page URL and passed to onSuccess.
				String FAQURL = (String) responseData.getExtra().get("result");
				return FAQURL;
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if (isHandlerResult) {
					String FAQURL = (String) result;
					loadView(mWebView, FAQURL);
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				// The exception's own handling runs before the base failure handling, and the
				// progress dialog closes last.
				e.handlException();
				super.onFailure(e);
				dismissProgressDialog();
			}

		});
	}

	private void setWebView() {
		UiUtil.setWebViewProperty(this, mWebView);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// to another app.
		mWebView.setWebViewClient(new WebViewClient());
		setWebViewProgress(mWebView);
	}

	void loadView(WebView webview, String url) {
		mHandler.sendEmptyMessage(1);
		webview.loadUrl(url);
	}

	/**
	 * 页面加载进度监听
	 */
	private void setWebViewProgress(WebView webView) {
		webView.setWebChromeClient(new WebChromeClient() {
			@SuppressLint("HandlerLeak")
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden only at 100. Lower values leave it visible.
				if (100 == newProgress) {
					mHandler.sendEmptyMessage(0);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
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
		// The WebView is destroyed before the base teardown so its resources are freed with the
		// screen.
		mWebView.destroy();
		super.onDestroy();
	}
}
