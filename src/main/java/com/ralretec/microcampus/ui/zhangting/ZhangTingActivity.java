/*
 * Shows a web page whose address is cached in AppPreference under "zhangting_url" and refreshed
 * from the server on each launch. If an address is cached, initData loads it at once (scence 1)
 * and the server reply only updates the cache. If none is cached (scence 0), a progress dialog
 * shows until the reply arrives; the new address is then stored and loaded, or the server message
 * is shown as a toast. Handler messages show the progress bar when a load starts and hide it at
 * full progress. The back key steps back through WebView history before closing the screen.
 */
package com.ralretec.microcampus.ui.zhangting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

/**
 * 掌厅
 * 
 */
public class ZhangTingActivity extends HeaderBaseActivity {

	WebView mWebView;

	ProgressBar mProgressBar;

	/** 掌厅地址 **/
	private String mZhangTingUrl;

	/**
	 * Server message saved in onHandleResponse; onSuccess shows it as a toast when no address
	 * comes back in scence 0.
	 */
	String message;

	/** 0-本地无掌厅地址 1-本地已有掌厅地址 **/
	int scence = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.zhangting_activity;
	}

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar_zhangting);
		mWebView = (WebView) findViewById(R.id.webview_zhangting);
		// initData runs first, so a cached address starts loading before initView installs the
		// WebViewClient.
		initData();
		initView();
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("天翼掌厅");
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		UiUtil.setWebViewProperty(this, mWebView);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL containing "tel:" anywhere, such as "tel:10000", is dropped. Other URLs
				// reload through loadView so the progress bar shows again.
				if (url.indexOf("tel:") < 0) {
					loadView(view, url);
				}
				// Returning true for every URL means the WebView never follows a link by itself.
				return true;
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 从AppPre中取掌厅地址
		mZhangTingUrl = AppPreference.getInstance().getExternalInformation(
				"zhangting_url");
		if (!TextUtils.isEmpty(mZhangTingUrl)) {
			// With a cached page already showing, the server call below only refreshes the stored
			// address. In this mode it shows no dialog and no toast, and it does not reload the
			// page.
			scence = 1;
			loadView(mWebView, mZhangTingUrl);
			// 获取掌厅url
			doSession();
		} else {
			scence = 0;
			doSession();
		}
		// 设置WebView进度条
		setWebViewProgress(mWebView);
	}

	/**
	 * 加载webview
	 * 
	 * @param webView
	 * @param url
	 */
	void loadView(WebView webView, String url) {
		// Message 1 makes the progress bar visible. The WebChromeClient sends message 0 to hide it
		// again.
		mHandler.sendEmptyMessage(1);
		webView.loadUrl(url);
	}

	/**
	 * 设置WebView进度条
	 * 
	 * @param webView
	 */
	private void setWebViewProgress(WebView webView) {
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden only when progress reaches exactly 100.
				if (100 == newProgress) {
					mHandler.sendEmptyMessage(0);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	private void doSession() {
		if (scence == 0) {
			showProgress("正在加载...", false, true);
		}
		ZhangTingSession zhangTingSession = new ZhangTingSession();
		RequestData jsonData = new RequestData();
		zhangTingSession.zhangting(jsonData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData) {
				message = responseData.getMessage();
				// Reads the "result" extra. If it is missing, the value is null, and onSuccess
				// treats it like an empty address.
				String zhangTingUrl = (String) responseData.getExtra().get(
						"result");
				return zhangTingUrl;
			}

			@Override
			protected void onSuccess(Object result) {
				String zhangTingUrl = (String) result;
				// Nothing below runs when isHandlerResult is false.
				if (!isHandlerResult) {
					return;
				}
				if (scence == 0) {
					dismissProgressDialog();
				}
				if (!TextUtils.isEmpty(zhangTingUrl)) {
					// The cache is overwritten in both modes, so in scence 1 the new address takes
					// effect on the next launch.
					AppPreference.getInstance().setExternalInformation(
							"zhangting_url", zhangTingUrl);
					if (scence == 0) {
						loadView(mWebView, zhangTingUrl);
					}
				} else {
					if (scence == 0) {
						ToastManager.getInstance().showToast(
								ZhangTingActivity.this, message);
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException ex) {
				// The exception is handled and passed to the base class before the isHandlerResult
				// check, so this part runs even when the result is ignored.
				ex.handlException();
				super.onFailure(ex);
				if (!isHandlerResult) {
					return;
				}
				if (scence == 0) {
					dismissProgressDialog();
				}
			}
		});
	}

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
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back steps through the WebView history first and finishes only when there is none left.
		// Other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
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
		// The WebView is destroyed before the base class tears the activity down.
		mWebView.destroy();
		super.onDestroy();
	}
}
