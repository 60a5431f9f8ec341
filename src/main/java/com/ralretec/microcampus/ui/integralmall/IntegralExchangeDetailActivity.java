/*
 * Shows a goods item's exchange page in a WebView and lets the user exchange it for points. Intent
 * extras supply the URL, the exchange text and the flags that updateExchangeButton turns into the
 * password line and the button background. Every page load, including links tapped inside the
 * page, goes through loadUrlInView, which posts message 1 to ExchangeHandler before loading.
 * ProgressChromeClient posts message 0 when progress reaches 100. requestExchange sends action "5"
 * with the goods id to ExchangeCallback under a blocking dialog, and the back key walks the
 * WebView history before it closes the screen.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.WebViewUtil;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MessageDialog;

/**
 * 积分兑换详情界面
 * 
 */
public class IntegralExchangeDetailActivity extends HeaderBaseActivity {
	private String exchangeUrl;
	private WebView webView;
	ProgressBar progressBar;
	private TextView passwordText;
	private Button exchangeButton;
	String title;
	/**
	 * Starts empty, but getIntentValue sets it to null when the extra is missing;
	 * TextUtils.isEmpty treats null and empty the same way.
	 */
	String exchangeInfo = "";
	int point;
	boolean fromMyExchange = false;
	/**
	 * A value of 0 marks the item as finished and overrides the exchanged look; a missing extra
	 * gives 1.
	 */
	int isFinish = 1;
	/**
	 * Only the value "1" selects the exchanged background; getIntentValue does not set this field.
	 */
	String exchangeState = "0";
	/**
	 * A missing extra leaves 0, which requestExchange then sends as goodId "0".
	 */
	private long goodsId = 0;

	/**
	 * Created with the field, so loadUrlInView can post to it as soon as _onCreate loads the
	 * first URL.
	 */
	private Handler handler = new ExchangeHandler(this);

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// getIntentValue must run before initViews, because updateExchangeButton inside initViews
		// reads exchangeInfo, isFinish and fromMyExchange.
		getIntentValue();
		initViews();
		setWebView();
		loadUrlInView(webView, exchangeUrl);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.integral_exchange_detail;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("兑换详情");
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.webview_web);
		progressBar = (ProgressBar) findViewById(R.id.webview_progress);
		passwordText = (TextView) findViewById(R.id.exchange_password_text);
		exchangeButton = (Button) findViewById(R.id.exchange_btn);
		exchangeButton.setOnClickListener(new ExchangeClickListener(this));
		updateExchangeButton();
	}

	final void updateExchangeButton() {
		if (!TextUtils.isEmpty(exchangeInfo)) {
			passwordText.setVisibility(View.VISIBLE);
			passwordText.setText(exchangeInfo);
		} else {
			passwordText.setVisibility(View.GONE);
		}
		// The order of the checks decides the result. For example, isFinish 0 with fromMyExchange
		// true still shows the disabled background. With isFinish 1 and exchangeState "1" the
		// button shows the exchanged background; otherwise it uses the selector.
		if (isFinish == 0) {
			exchangeButton.setBackgroundResource(R.drawable.bg_integral_exchange_disable);
		} else if (fromMyExchange || exchangeState.equals("1")) {
			exchangeButton.setBackgroundResource(R.drawable.bg_integral_exchanged);
		} else {
			exchangeButton.setBackgroundResource(R.drawable.bg_integral_exchange_selector);
		}
	}

	private void setWebView() {
		WebViewUtil.setWebViewProperty(this, webView);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

		webView.setWebViewClient(new UrlWebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());
	}

	private class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Only the final value of 100 posts a message; values below it go only to the
			// superclass.
			if (100 == newProgress) {
				handler.sendEmptyMessage(0);
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	private class UrlWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL directly keeps every navigation in this WebView
			// and sends each one through the message in loadUrlInView.
			loadUrlInView(view, url);
			return true;
		}

	}

	private void getIntentValue() {
		Intent intent = getIntent();
		exchangeUrl = intent
				.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url");
		exchangeInfo = intent.getStringExtra("exchange_info");
		title = intent.getStringExtra("titlle");
		fromMyExchange = intent.getBooleanExtra("is_from_my_exchange", false);
		isFinish = intent.getIntExtra("is_finish", 1);
		point = intent.getIntExtra("point", 0);
		goodsId = intent.getLongExtra("goods_id", 0);
	}

	/** 在本地加载URL */
	private void loadUrlInView(WebView view, String url) {
		handler.sendEmptyMessage(1);
		view.loadUrl(url);
	}

	final void requestExchange() {
		showProgressDialog("正在兑换...", false, true);
		RequestParams params = new RequestParams();
		params.getExtra().put("action", "5");
		params.getExtra().put("goodId", String.valueOf(goodsId));
		IntegralRequest request = new IntegralRequest();
		request.sendRequest(params, new ExchangeCallback(this));
	}

	private void showMessageDialog(String content) {
		final MessageDialog dlg = new MessageDialog(
				IntegralExchangeDetailActivity.this, "提示", content, "",
				getString(R.string.yes));
		// The listener receives both this activity and the dialog instance it belongs to.
		dlg.setMyDialogInterface(new DialogInterfaceListener(this, dlg));
		dlg.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = true;
		// Back first steps through the WebView history and finishes only when none is left; every
		// back press returns true, and all other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
		} else {
			rtn = super.onKeyDown(keyCode, event);
		}
		return rtn;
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
		if (webView != null) {
			webView.setVisibility(View.GONE);
			// clearCache(false) clears only the in-memory cache and keeps the disk cache files;
			// hiding the view comes first.
			webView.clearCache(false);
		}
	}
}
