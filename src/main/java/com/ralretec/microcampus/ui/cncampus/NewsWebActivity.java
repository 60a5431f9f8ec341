/*
 * Shows a web page in a WebView, taking the URL and title from the intent extras under WEB_URL and
 * TITLE. _onCreate reads the extras, configures the WebView and then loads the URL. Each load goes
 * through loadView, which posts message 1 to mHandler to show the progress bar; the chrome client
 * posts message 0 when progress reaches 100 to hide it. Links are followed inside the same
 * WebView, except phone and email targets.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

public class NewsWebActivity extends HeaderBaseActivity {
	
	/**
	 * Intent extra keys that callers use to pass the page URL and the action bar title.
	 */
	public static final String WEB_URL ="web_url";
	public static final String TITLE = "title";
	ProgressBar mProgressBar;
	private WebView mWebView;
	public String mDetailUrl = "";
	public String mTitle = "";
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		getIntentValue();
		initWebView();
		loadView(mWebView,mDetailUrl);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.infos_web_main;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		// Reads the title straight from the intent, so it does not depend on getIntentValue having
		// run first.
		mTitle = getIntent().getStringExtra(NewsWebActivity.TITLE);
		actionBar.setTitle(mTitle);
	}
	
	private void getIntentValue() {
		Intent intent = getIntent();
		//获取数据
		mDetailUrl = intent.getStringExtra(NewsWebActivity.WEB_URL);
		mTitle = intent.getStringExtra(NewsWebActivity.TITLE) ;
	}
	
	private void initWebView() {
		mProgressBar = (ProgressBar) findViewById(R.id.progress);
		mWebView = (WebView) findViewById(R.id.webview);
		// 开启JavaScript支持
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 设置支持缩放
		mWebView.getSettings().setSupportZoom(true);
		// Built-in zoom controls are turned on only from Honeycomb upward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// 设置出现缩放工具
			mWebView.getSettings().setBuiltInZoomControls(true);
		}
		// 设置默认缩放比例
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// 设置滚动条的样式
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// 点击链接继续在当前Browser中响应
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links whose hit type is phone or email fall to the default handling. Every other
				// link is loaded here through loadView, so the progress bar shows, and returning
				// true stops the default load.
				WebView.HitTestResult hitResult = view.getHitTestResult();
				// 电话号码与邮件地址不在当前页面加载
				if (hitResult.getType() != WebView.HitTestResult.PHONE_TYPE
						&& hitResult.getType() != WebView.HitTestResult.EMAIL_TYPE) {
					loadView(view, url);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
		setWebViewProgress(mWebView);
	}
	
	/**
	 * Created on the main thread as an activity field, so progress bar changes run there: message
	 * 0 hides the bar and message 1 shows it.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 网页加载成功隐藏进度条
			case 0:
				mProgressBar.setVisibility(View.GONE);
				break;
			// 网页正在加载显示进度条
			case 1:
				mProgressBar.setVisibility(View.VISIBLE);

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	// 加载显示页面
		void loadView(WebView webView, String url) {
			mHandler.sendEmptyMessage(1);
			webView.loadUrl(url);
		}

	// 设置WebView视图的进度
	private void setWebViewProgress(WebView webView) {
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Intermediate progress values are ignored, so the bar stays visible until the
				// page reaches 100.
				if (100 == newProgress) {
					mHandler.sendEmptyMessage(0);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity's own teardown.
		mWebView.destroy();
		super.onDestroy();
	}
}
