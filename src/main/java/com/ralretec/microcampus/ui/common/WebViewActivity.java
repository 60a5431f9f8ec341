/*
 * A WebView screen on top of BaseWebViewActivity that installs its own clients: every link is
 * routed through loadView, and mHandler receives message 0 whenever progress reaches 100. The
 * popup text comes from the "minititle" intent extra, with a fixed default when that extra is
 * missing or empty.
 */
package com.ralretec.microcampus.ui.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralretec.microcampus.R;

public class WebViewActivity extends BaseWebViewActivity{

	@Override
	protected void _onCreateView(Bundle savedInstanceState) {
		super._onCreateView(savedInstanceState);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.webview_detail;
	}
	
	@Override
	public void showPopWindows() {
		String content = "";
		if (TextUtils.isEmpty(getIntent().getStringExtra("minititle"))) {
			content = "我正在使用校园云，推荐你使用，快来试试吧，下载地址：http://download.example";
		} else {
			content = getIntent().getStringExtra("minititle");
		}
		popup.setContent(content);
        popup.show();
		mShadow.setVisibility(View.VISIBLE);
		mShadow.setAnimation(mShadowEnter);
	}
	
	@Override
	protected void addTitleBack() {
		super.addTitleBack();
		// The back button steps back through the web history first and closes the screen only when
		// there is no history left.
		mActionBar.addTitleBackImage(R.drawable.actionbar_back, "", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}else{
					finish();
				}
			}
		});
	}
	
	@Override
	protected void setWebView() {
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
	}
	
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			loadView(url);
			// Returning true stops the WebView navigating by itself; loadView handles the URL
			// instead.
			return true;
		}
	}
	
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (100 == newProgress) {
				// Can fire more than once per page, because progress may report 100 repeatedly.
				mHandler.sendEmptyMessage(0);
			}
			super.onProgressChanged(view, newProgress);
		}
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
		super.onDestroy();
	}
}
