/*
 * Shows a vote detail page in a web view, with a praise toggle and a share button, and hands the
 * praise count back to the caller on exit. Intent extras are read before super._onCreate runs, so
 * detailsUrl and mTitle are already filled when the base class's setup runs. The praise bar is
 * then bound and seeded from those extras. Tapping praise sends one request through
 * VoteRequestSession, and a result of "0" flips the local praised state and moves the shown count
 * by one. Back navigation first walks the web history; after that it finishes with position and
 * the current count text in the result intent.
 */
package com.ralretec.microcampus.ui.vote;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.common.BaseWebViewActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 投票详情WebView Activity
 *
 */

public class VoteWebViewActivity extends BaseWebViewActivity {
	/**
	 * Praised state of the page, seeded from the "ispraise" extra and flipped only after a
	 * successful praise response.
	 */
	private boolean ispraised;
	private LinearLayout praisLl;
	private LinearLayout shareLl;
	private ImageView praisedIv;
	private TextView praiseNum;
	/**
	 * Initial praise count text, read from the "sharenum" extra; after start-up the live count is
	 * kept in the praiseNum view, not here.
	 */
	private String praisenum;
	private String articleId;
	/**
	 * Opaque value from the caller, returned unchanged in the result intent so the caller can find
	 * the item to update.
	 */
	private String position;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		// Must precede super._onCreate so the URL and title fields are set before the base class
		// uses them.
		getIntentValue();
		super._onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.webview_new_detail;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle(mTitle);
	}

	private void initView() {
		praisLl = (LinearLayout) findViewById(R.id.prais_ll);
		shareLl = (LinearLayout) findViewById(R.id.share_ll);
		praiseNum = (TextView) findViewById(R.id.text_activity_praise_num);
		praisedIv = (ImageView) findViewById(R.id.praise_iv);
		praisLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doArticle(articleId);
			}
		});
		shareLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopWindows();
			}
		});
		// The text set here is later parsed with Integer.valueOf on every toggle, so the extra has
		// to be a plain decimal integer string.
		praiseNum.setText(praisenum);
		if (ispraised) {
			praisedIv.setImageResource(R.drawable.icon_find_praise_pressed);
		} else {
			praisedIv.setImageResource(R.drawable.icon_find_praise_normal);
		}
	}

	/**
	 * Hides the mShadow overlay and attaches the mShadowExit animation to it.
	 */
	@Override
	public void dismissPopWindows() {
		mShadow.setVisibility(View.GONE);
		mShadow.setAnimation(mShadowExit);
	}

	/**
	 * 点赞请求数据
	 *
	 * @param id
	 */
	private void doArticle(String id) {
		// The same fixed request is sent to praise and to un-praise; only itemId varies. Which way
		// the local state moves depends only on the current ispraised value.
		RequestData requestData = new RequestData();
		requestData.getExtra().put("itemType", "1");
		requestData.getExtra().put("action", "2");
		requestData.getExtra().put("operationType", "1");
		requestData.getExtra().put("itemId", id);
		new VoteRequestSession().requestVoteData(requestData,
				new RequestHandler() {

					@Override
					protected Object onHandleResponse(ResponseData responseData) {
						String message = responseData.getMessage();
						String result = (String) responseData.getExtra().get(
								"result");
						Map<String, String> map = new HashMap<String, String>();
						map.put("message", message);
						map.put("result", result);
						return map;
					}

					@SuppressWarnings("unchecked")
					@Override
					protected void onSuccess(Object result) {
						Map<String, String> map = (Map<String, String>) result;
						String message = map.get("message");
						String responseResult = map.get("result");
						// A null or empty result shows the server-error toast. Any non-empty value
						// other than "0" is ignored silently, leaving the state and count
						// unchanged.
						if (!TextUtils.isEmpty(responseResult)) {
							if (responseResult.equals("0")) {
								if (ispraised) {
									ispraised = false;
									// Un-praise: for example, a shown count of "12" becomes "11".
									praiseNum.setText(Integer.valueOf(
											praiseNum.getText().toString())
											- 1 + "");
									praisedIv
											.setImageResource(R.drawable.icon_find_praise_normal);
									ToastManager.getInstance().showToast(
											VoteWebViewActivity.this, "取消赞成功");
								} else {
									ispraised = true;
									// Praise: for example, a shown count of "12" becomes "13".
									praiseNum.setText(Integer.valueOf(
											praiseNum.getText().toString())
											+ 1 + "");
									praisedIv
											.setImageResource(R.drawable.icon_find_praise_pressed);
									ToastManager.getInstance().showToast(
											VoteWebViewActivity.this, "赞成功");
								}
							}
						} else {
							ToastManager.getInstance().showToast(
									VoteWebViewActivity.this, "服务器异常，请稍后再试");
						}
					}

					@Override
					protected void onFailure(MicroCampusException e) {
						// Failures are passed to the exception's own handler, and the praise state
						// stays as it was.
						e.handlException();
					}
				});
	}

	/**
	 * 获取传递过来的参数
	 */
	private void getIntentValue() {
		Intent intent = getIntent();
		if (null != intent) {
			praisenum = intent.getStringExtra("sharenum");
			// Read from the extras bundle; a missing "ispraise" key gives false.
			ispraised = intent.getExtras()
					.getBoolean("ispraise");
			detailsUrl = intent
					.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url");
			mTitle = intent.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title");
			articleId = intent.getStringExtra("articleId");
			position = intent.getStringExtra("position");
			// The raw URL extra is replaced by the result of StringUtil.getSplicingUrl before the
			// page is loaded.
			detailsUrl = StringUtil.getSplicingUrl(detailsUrl);
		}
	}

	/**
	 * Installs the clients below, which route link clicks through loadView and report the end of
	 * loading to mHandler.
	 */
	protected void setWebView() {
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
	}

	private class MyWebChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			// Sends empty message 0 only when progress reaches 100, so mHandler hears of each
			// load's end rather than of every progress step.
			if ((100 == newProgress)) {
				mHandler.sendEmptyMessage(0);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView loading the URL itself, so every link navigation
			// goes through loadView.
			loadView(url);
			return true;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the web view's history and leaves the activity only when there
		// is no page to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Intent intent = new Intent();
			intent.putExtra("position", position);
			intent.putExtra("praisenum", praiseNum.getText().toString());
			// The result code is RESULT_CANCELED even though position and praisenum are returned,
			// so the caller must read the extras whatever the code.
			setResult(RESULT_CANCELED, intent);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void addTitleBack() {
		mActionBar.addTitleBackImage(R.drawable.actionbar_back, "",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Finishes only when isBackToFinish allows it, returning the same position
						// and praisenum extras as the hardware back key.
						if (isBackToFinish()) {
							Intent intent = new Intent();
							intent.putExtra("position", position);
							intent.putExtra("praisenum", praiseNum.getText()
									.toString());
							setResult(RESULT_CANCELED, intent);
							finish();
						}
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
		super.onDestroy();
	}
}
