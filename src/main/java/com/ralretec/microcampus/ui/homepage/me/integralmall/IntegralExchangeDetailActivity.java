/*
 * Shows a goods detail page in a WebView and lets the user spend points to exchange for the goods.
 * Intent extras supply the page URL, exchange text, title, cost, exchange limit, goods ID and two
 * flags. showExchangeInfo turns isFinish, isSuccess and isFromMyExchange into the exchange-text
 * visibility and the button background. A button press, when allowed, asks for confirmation and
 * checks a per-goods count in SharedPreferencesUtil against exchange_limit. It then calls
 * doExchange (action "5"). On success that updates the state, broadcasts a refresh and increments
 * the count. mHandler shows the progress bar on message 1 and hides it on message 0. AppPreference
 * also keeps a lottery timestamp: onCreate resets it to now when it falls on an earlier day, and a
 * success sets it only while it is 0.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.ExchangeResult;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.util.Calendar;
import java.util.Date;

/**
 *<p>
 *	
 * 功能： 兑换详情
 *
 */
public class IntegralExchangeDetailActivity extends HeaderBaseActivity{

	/**
	 * Intent extra keys read in getIntentValue.
	 */
	public static final String WEBURL = "com.ralretec.microcampus.webkit.WebViewActivity_Url";
	public static final String EXCHANGE_INFO = "exchange_info";
	public static final String IS_FORM_ME_EXCHANGE = "is_from_my_exchange";
	public static final String IS_FINISH = "is_finish";
	public static final String POINT = "point";
	public static final String TITLE = "titlle";
	public static final String EXCHANGE_LIMIT = "exchange_limit";
	public static final String GOODS_ID = "goods_id";
	String exchangeInfo = "";
	
	private String detailsUrl;
	private WebView mWebView;
	ProgressBar mProgressBar;
	private TextView exchangePasswordText;
	private Button mButton;
	boolean isFromMyExchange = false;
	/**
	 * Read from the intent with default 1; replaced by the server's value after an exchange
	 * attempt.
	 */
	int isFinish = 1;//是否能兑换 0：不能兑换  1：能兑换
	/**
	 * "0" until an exchange succeeds; the server's result sets it, and "1" marks success.
	 */
	String isSuccess="0";//是否兑换成功
	int point;
	String title;
	int exchange_limit;
	long goodsId = 0;
	
	
	@Override	
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		getIntentValue();
		initView();
		setWebView();
		loadView(mWebView, detailsUrl);
		// A stored time of 0 is left alone here, so only a successful exchange starts it; a time
		// from an earlier day is moved to now.
		if(AppPreference.getInstance().getLotteryCreatTime() > 0){
			long mill = AppPreference.getInstance().getLotteryCreatTime();
			Date lDate = new Date(mill);
			if (!isTheSameDay(lDate, new Date())) {
				AppPreference.getInstance().setLotteryCreatTime(System.currentTimeMillis());
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.integral_exchange_detail;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("兑换详情");
	}

	private void initView() {
		mWebView = (WebView)findViewById(R.id.webview_web);
		mProgressBar = (ProgressBar)findViewById(R.id.webview_progress);
		exchangePasswordText = (TextView)findViewById(R.id.exchange_password_text);
		mButton = (Button)findViewById(R.id.exchange_btn);
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog opens only when exchange is allowed, nothing has succeeded yet on
				// this screen, and the screen was not opened from the user's own exchanges.
				if(isFinish==1&&isSuccess.equals("0")&&!isFromMyExchange){
					final MyPromptDialog dialog = new MyPromptDialog(IntegralExchangeDetailActivity.this, "提示", "确认要用"+point+"积分兑换"+title+"?",getString(R.string.no), getString(R.string.yes));
					dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
						
						@Override
						public void sureBtnOnClick() {
							// A limit of 0 skips the count check. For example, with a limit of 2 a
							// stored count of 1 proceeds, while a count of 2 shows the "used up"
							// toast.
							if(exchange_limit==0){
								doExchange();
							}else{
								int exchangetime = SharedPreferencesUtil
										.getInstance().getSharedPreferences(String.valueOf(goodsId), 0);
								if(exchangetime<exchange_limit){
									doExchange();
								}else{
									ToastManager.getInstance().showToast(IntegralExchangeDetailActivity.this, "您今天兑换次数已用完");
								}
								
							}
							
						}
						
						@Override
						public void cancelBtnOnClick() {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});
		showExchangeInfo();

	}
	
	/**
	 * Exchange text shows only when non-empty, and TextUtils.isEmpty also treats a null extra as
	 * empty. isFinish 0 gives the disabled background regardless of the other flags.
	 */
	void showExchangeInfo() {
		if(!TextUtils.isEmpty(exchangeInfo)){
			exchangePasswordText.setVisibility(View.VISIBLE);
			exchangePasswordText.setText(exchangeInfo);
		}else{
			exchangePasswordText.setVisibility(View.GONE);
		}
		if(isFinish==0){
			mButton.setBackgroundResource(R.drawable.bg_integral_exchange_disable);
		}else{
			if(isFromMyExchange||isSuccess.equals("1")){
				mButton.setBackgroundResource(R.drawable.bg_integral_exchanged);
			}else{
				mButton.setBackgroundResource(R.drawable.bg_integral_exchange_selector);
			}
		}
		
	}

	private void setWebView() {
		UiUtil.setWebViewProperty(this, mWebView);
		// Wide viewport plus overview mode make the page render at full width scaled to fit the
		// screen.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);

		// 添加客户端支持
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
	}

	private void getIntentValue() {
		Intent intent = getIntent();
		// Any missing extra is null or takes the default given here.
		detailsUrl = intent.getStringExtra(WEBURL);
		exchangeInfo = intent.getStringExtra(EXCHANGE_INFO);
		title = intent.getStringExtra(TITLE);
		isFromMyExchange = intent.getBooleanExtra(IS_FORM_ME_EXCHANGE,false);
		isFinish = intent.getIntExtra(IS_FINISH, 1);
		point = intent.getIntExtra(POINT, 0);
		exchange_limit = intent.getIntExtra(EXCHANGE_LIMIT, 0);
		goodsId = intent.getLongExtra(GOODS_ID, 0);
	}

	/**
	 * 加载地址
	 * @param webView
	 * @param url
	 */
	private void loadView(WebView webView, String url) {
		// Message 1 shows the progress bar before loading; MyWebChromeClient hides it at 100
		// percent.
		mHandler.sendEmptyMessage(1);
		webView.loadUrl(url);
	}
	
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link opens inside this WebView through loadView, which shows the bar again;
			// returning true tells the WebView the load was handled here.
			loadView(view, url);
			return true;
		}
		
	}
	
	private class MyWebChromeClient extends WebChromeClient {
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (100 == newProgress) {
				// The bar is hidden only on reaching 100, so a load that stops earlier leaves it
				// visible.
				mHandler.sendEmptyMessage(0);
			}
			
			super.onProgressChanged(view, newProgress);
		}
	}
	
	/**
	 * 兑换
	 */
	void doExchange(){
		showProgress("正在兑换...", false, true);
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action","5");
		requestData.getExtra().put("goodId", String.valueOf(goodsId));
		IntegralMallSession session = new IntegralMallSession();
		session.IntegralMall(requestData, new RequestHandler() {
			private String message = "";

			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				LogUtil.log("exchange:", result);
				message = responseData.getMessage();
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if (!isHandlerResult) {
					return;
				}
				String resultData = (String) result;
				if (!TextUtils.isEmpty(resultData)) {
					ExchangeResult exchange = JSON.parseObject(resultData, ExchangeResult.class);

					// All three fields are overwritten before branching so showExchangeInfo
					// reflects the server's values.
					isSuccess = exchange.getIsSuccess();
					exchangeInfo = exchange.getExchangeInfo();
					isFinish = exchange.getIsFinish();
					if (isSuccess.equals("1")) {// 表示兑换成功
						dialogPrompt(TextUtils.isEmpty(exchangeInfo)?"兑换成功":exchangeInfo);
						showExchangeInfo();
						Intent intent = new Intent();
						// The broadcast carries REFRESH_INTEGRAL_DATA as its action plus a flag
						// extra for refreshing user info.
						intent.putExtra(UserInfoFragment.REFRESH_USER_DARA, true);// 通知UserInfoFragment刷新用户信息
						intent.setAction(IntegralMallActivity.REFRESH_INTEGRAL_DATA);
						sendBroadcast(intent);
						// Read-modify-write of the per-goods count; for example a stored 1 becomes
						// 2.
						int exchangetime = SharedPreferencesUtil.getInstance().getSharedPreferences(String.valueOf(goodsId), 0);
						SharedPreferencesUtil.getInstance().setSharedPreferences(String.valueOf(goodsId), exchangetime+1);
						if(AppPreference.getInstance().getLotteryCreatTime() == 0){
							AppPreference.getInstance().setLotteryCreatTime(System.currentTimeMillis());
						}
					} else {// 兑换失败
						dialogPrompt(TextUtils.isEmpty(exchangeInfo)?"兑换失败，请稍后再试.":exchangeInfo);
						showExchangeInfo();
					}
				} else {
					// No fields were replaced on this path, so the prompt uses the earlier
					// exchangeInfo, or the failure text when that is empty.
					dialogPrompt(TextUtils.isEmpty(exchangeInfo)?"兑换失败，请稍后再试.":exchangeInfo);
				}

			}

			@Override
			protected void onFailure(MicroCampusException e) {
				dismissProgressDialog();
				// Failures go to handlException after the progress dialog is dismissed, with the
				// state left unchanged.
				e.handlException();
			}
		});
	}
	
	/**
	 * 兑换提示
	 */
	void dialogPrompt(String message){
		// The cancel label is empty; both callbacks only dismiss the dialog.
		final MyPromptDialog dialog = new MyPromptDialog(this, "提示", message,"", getString(R.string.yes));
		dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

			@Override
			public void sureBtnOnClick() {
				dialog.dismiss();
			}

			@Override
			public void cancelBtnOnClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history, then closes the screen once there is nothing to go
		// back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 进度更新
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mProgressBar.setVisibility(View.GONE);
				break;

			case 1:
				mProgressBar.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	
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
		// The WebView is detached from its parent before destroy; clearCache(false) clears the
		// in-memory cache but not disk files.
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.clearCache(false);
			if (mWebView.getParent() instanceof ViewGroup) {
				((ViewGroup) mWebView.getParent()).removeView(mWebView);
			}
			mWebView.destroy();
		}
	}
	
	/**
	 * Compares year, month and day of month in the default time zone; for example 23:59 and 00:01
	 * the next day give false.
	 */
	public static boolean isTheSameDay(Date d1, Date d2) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(d1);
		c2.setTime(d2);

		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
				&& c1.get(Calendar.DAY_OF_MONTH) == c2
						.get(Calendar.DAY_OF_MONTH);
	}
}
