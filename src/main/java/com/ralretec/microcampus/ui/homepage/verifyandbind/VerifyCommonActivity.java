/*
 * Opens a WebView page for one stored campus resource. onCreate reads the resource named by the
 * "resourceId" extra and decodes its stored account and password. It sends them, together with
 * campus settings, through VerifyCommonSession.scoreQuery. onMarksQueryOK posts form data to a
 * given redirect URL inside the WebView. initView and setWebView must run before any load,
 * mHandler toggles the progress bar as pages start and finish, and Back walks the web history
 * before closing.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.score.CancelSearchListener;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.util.EncodingUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VerifyCommonActivity extends HeaderBaseActivity implements
		CancelSearchListener {

	private WebView mWebView; // 加载网页
	private ProgressBar mProgressBar; // 进度条
	private ImageLoader mImageLoader; // 图片异步加载类
	private DisplayImageOptions mOptions; // 图片缓存配置
	/**
	 * Decoded account from onCreate; onMarksQueryOK reuses it as userNum.
	 */
	private String account;
	private String password;
	/**
	 * 跳转页面
	 */
	private String redirectUrl;
	/**
	 * 重要参数
	 */
	private String data;
	/**
	 * 重要参数
	 */
	private String userrole;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are set up first, and the image loader and options are assigned before
		// submitVerifyInfo, because each new session receives them.
		initView();
		setWebView();
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageUtil.initImageOptionsCache(mOptions);
		String resourceId = getIntent().getStringExtra("resourceId");
		final Resource resource = Resource.findByResourceId(this, resourceId);
		// The stored account and password are Base64 decoded. Integer.valueOf throws on a
		// non-numeric resource id or user role.
		account = Base64Coder.decodeString(resource.getAccount());
		password = Base64Coder.decodeString(resource.getPassword());
		submitVerifyInfo(this,
				Integer.valueOf(resource.getResourceId()),
				"1", account, password,
				Integer.valueOf(resource.getUser_role()));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_web_infoquery;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		 actionBar.setTitle(getIntent().getStringExtra("resourceName"));
	}

	/**
	 * 向服务器传参
	 * 
	 * @param context
	 * @param command
	 * @param action
	 *            加载数据
	 * @param account
	 *            学号
	 * @param password
	 *            密码
	 * @param role
	 *            角色编号
	 */
	public void submitVerifyInfo(Context context, int command, String action,
			String account, String password, int role) {
		// A new session is built on every call, typed by the "resourceType" intent extra, and the
		// activity is passed as both first and last argument.
		VerifyCommonSession mVerificationSession = new VerifyCommonSession(
				VerifyCommonActivity.this, mImageLoader, mOptions, getIntent()
						.getStringExtra("resourceType"),
				VerifyCommonActivity.this);
		RequestData requestData = new RequestData();
		requestData.setCommand(command);
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("campusCode",
				UserPreference.getInstance().getCampusCode());
		requestData.getExtra().put("campusName",
				UserPreference.getInstance().getCampusName());
		requestData.getExtra().put("campusURL",
				UserPreference.getInstance().getCampuscsbURL());
		requestData.getExtra().put("loginAccount", account);
		requestData.getExtra().put("loginPassword", password);
		// A role of 0 or below leaves user_role out; for example, role 3 is sent as "3".
		if (role > 0) {
			requestData.getExtra()
					.put("user_role", String.valueOf(role));
		}
		mVerificationSession.scoreQuery(requestData);
	}

	public void submitVerifyInfo(int command, String action, String account,
			String password, String securityCode, String sessionId,
			String resourceType, int role) {
		// Unlike the other overload, this one also sends securityCode and sessionId and leaves out
		// campusName and campusURL.
		RequestData requestData = new RequestData();
		VerifyCommonSession mVerificationSession = new VerifyCommonSession(
				VerifyCommonActivity.this, mImageLoader, mOptions, getIntent()
						.getStringExtra("resourceType"),
				VerifyCommonActivity.this);
		requestData.getExtra().put("action", action);
		requestData.setCommand(command);
		requestData.getExtra().put("campusCode",
				UserPreference.getInstance().getCampusCode());
		requestData.getExtra().put("loginAccount", account);
		requestData.getExtra().put("loginPassword", password);
		requestData.getExtra().put("securityCode", securityCode);
		requestData.getExtra().put("sessionId", sessionId);
		if (role > 0) {
			requestData.getExtra()
					.put("user_role", String.valueOf(role));
		}
		mVerificationSession.scoreQuery(requestData);
	}

	@Override
	public void cancelSearchListenre() {
		// Closes the screen when the session reports a cancelled query.
		this.finish();
	}

	/**
	 * Posts a URL-encoded form body with data, user_role, campusCode and userNum to redirectUrl.
	 * userNum is the decoded account, which onCreate has already set.
	 */
	public void onMarksQueryOK(String redirectUrl, String data, String userrole) {
		// 重要参数传递
		String params = "data=" + encodeParam(data) + "&user_role="
				+ encodeParam(userrole) + "&campusCode="
				+ encodeParam(UserPreference.getInstance().getCampusCode())
				+ "&userNum=" + encodeParam(account);
		mWebView.postUrl(redirectUrl, EncodingUtils.getBytes(params, "base64"));
	}

	private static String encodeParam(String value) {
		// String.valueOf turns null into "null" before encoding; for example, "a b&c" becomes
		// "a+b%26c". UTF-8 is always available, so the fallback returns the raw text.
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mWebView = (WebView) findViewById(R.id.webview_web);
		mProgressBar = (ProgressBar) findViewById(R.id.webview_progress);
		// Hidden until loadView starts a page.
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * 设置webview控件
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		// 设置与Js交互的权限
		WebSettings settings = mWebView.getSettings();
		// JavaScript is on and "; xyy" is appended to the default user agent. Zoom controls are
		// enabled but hidden from API 11 upward.
		settings.setJavaScriptEnabled(true);
		// 扩大比例的缩放
		settings.setUseWideViewPort(true);
		// 将页面调整到适合webview的大小
		settings.setLoadWithOverviewMode(true);
		// 设置可以支持缩放
		settings.setSupportZoom(true);
		// 在 User-Agent 后追加客户端标识
		settings.setUserAgentString(settings.getUserAgentString() + "; xyy");
		// 设置是否使用内置的缩放机制
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// 设置缩略可用
			settings.setBuiltInZoomControls(true);
			// 隐藏缩放控件
			settings.setDisplayZoomControls(false);
		}

		// 设置WebViewClient类
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setWebViewClient(new MyWebViewClient());
	}

	/**
	 * 加载网页
	 * 
	 * @param webView
	 * @param url
	 */
	private void loadView(WebView webView, String url) {
		// 显示进度条
		mHandler.sendEmptyMessage(1);
		webView.loadUrl(url);
	}

	/**
	 * 设置进度条显示隐藏
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Any other what value is ignored.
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
		};
	};

	// 继承WebChromeClient，实现加载网页的进度条显示
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Only full progress hides the bar; partial values leave it visible.
			if (newProgress == 100) {
				mHandler.sendEmptyMessage(0);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	// 继承WebViewClient
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each link is loaded in this same WebView through loadView, which shows the bar
			// again. Returning true stops the WebView from handling the URL a second time.
			loadView(view, url);
			return true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The WebView is paused and resumed along with the activity.
		mWebView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	protected void onDestroy() {
		// The WebView is detached from its parent before destroy is called.
		super.onDestroy();
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.clearCache(false);
			if (mWebView.getParent() instanceof ViewGroup) {
				((ViewGroup) mWebView.getParent()).removeView(mWebView);
			}
			mWebView.destroy();
		}
	}

	// 监听当前Activity的按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes one page back while history exists and otherwise closes the activity. Other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
