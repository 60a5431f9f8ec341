/*
 * Hosts a web page in a WebView and lets its videos play fullscreen. When the page asks for a
 * custom view, MyWebChromeClient hides the action bar and WebView, forces landscape and
 * fullscreen, and places the video view in videoview; onHideCustomView undoes each of these steps.
 * xCustomView marks that state. The back key closes the fullscreen video first, then steps back
 * through history, then finishes.
 */
package com.ralretec.microcampus.ui.common;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ActionBar;

public class HSJDWebViewActivity extends BaseWebViewActivity{
	private MyWebChromeClient mWebChromeClient;

	private FrameLayout videoview;
	private View xCustomView;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;

	@Override
	protected void _onCreateView(Bundle savedInstanceState) {
		super._onCreateView(savedInstanceState);
		initView();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.hsjd_activity;
	}
	
	@Override
	protected void setTitleName(ActionBar actionBar){
		actionBar.setTitle("红色经典");
	}
	
	@Override
	public void dismissPopWindows() {
		mShadow.setVisibility(View.GONE);
		mShadow.setAnimation(mShadowExit);
	}
	
	/**
	 * onResume and onPause are passed on to the WebView so its media and scripts pause and resume
	 * with the activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}
	
	private void initView() {
		videoview = (FrameLayout) findViewById(R.id.video_view);
	}
	
	@Override
	protected void setWebView() {
		// Replaces the clients set up by the base class with this activity's chrome and view
		// clients.
		super.setWebView();
		mWebChromeClient = new MyWebChromeClient();
		mWebView.setWebChromeClient(mWebChromeClient);
		mWebView.setWebViewClient(new xWebViewClientent());
	}
	
	public class MyWebChromeClient extends WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		@Override
		public void onShowCustomView(View view,
				CustomViewCallback callback) {
			// Landscape, fullscreen and the hidden views are applied before the duplicate check,
			// so they take effect even when the new view is refused.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			mActionBar.setVisibility(View.GONE);

			mWebView.setVisibility(View.GONE);
			// if a view already exists then immediately terminate the new one
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			} else {
				videoview.addView(view);
				xCustomView = view;
				xCustomViewCallback = callback;
				videoview.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onHideCustomView() {
			if (xCustomView == null)// 不是全屏播放状态
				return;

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// setFlags only changes bits inside the FULLSCREEN mask, and FORCE_NOT_FULLSCREEN lies
			// outside it, so this call just clears FULLSCREEN.
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			xCustomView.setVisibility(View.GONE);

			// remove the custom view from its container
			videoview.removeView(xCustomView);
			xCustomView = null;
			videoview.setVisibility(View.GONE);
			// xCustomView is cleared before the WebView is told the view is gone, so inCustomView
			// already reports false.
			xCustomViewCallback.onCustomViewHidden();

			mWebView.setVisibility(View.VISIBLE);
			mActionBar.setVisibility(View.VISIBLE);
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// Decoded once and cached for later poster requests.
			if (xdefaltvideo == null) {
				xdefaltvideo = BitmapFactory.decodeResource(
						getResources(), R.drawable.app_icon);
			}

			return xdefaltvideo;
		}

		@Override
		public View getVideoLoadingProgressView() {

			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(HSJDWebViewActivity.this);
				xprogressvideo = inflater.inflate(
						R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Message 0 goes to the base class handler only when the page reaches full progress.
			if (100 == newProgress) {
				mHandler.sendEmptyMessage(0);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	public class xWebViewClientent extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
			// Returning false lets the WebView load every link itself rather than handing it to
			// another app.
			return false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are always consumed by returning true, and only other keys reach the
		// default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && inCustomView()) {
			hideCustomView();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		mWebChromeClient.onHideCustomView();
	}
}
