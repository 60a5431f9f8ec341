/*
 * Abstract screen that loads one web page in a WebView, with a progress bar and an optional share
 * popup. _onCreate fixes the call order: it reads URL, title and share options from the launching
 * Intent, runs the base setup, binds views and builds the popup and shadow overlay, applies
 * WebView settings, runs the subclass hook and then loads the URL. Subclasses customize it through
 * the empty _onCreateView and setWebView hooks and through mHandler messages. Back handling walks
 * the web history before leaving, and the WebView follows the activity's resume, pause and
 * destroy.
 */
package com.ralretec.microcampus.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformPopupWindow;
import com.ralretec.microcampus.ui.homepage.more.SharePupopWindowListener;
import com.ralretec.microcampus.view.ActionBar;

public abstract class BaseWebViewActivity extends HeaderBaseActivity {

	public static final String WEBURL = "com.ralretec.microcampus.webkit.WebViewActivity_Url";
	public static final String TITLE = "com.ralretec.microcampus.webkit.WebViewActivity_Title";
	public static final String IS_CAN_SHARE = "is_can_share";
	public static final String IS_SPLIC_URL = "is_splic_url";
	public static final String ICON_URL = "com.ralretec.microcampus.webkit.WebViewActivity_Icon_url";
	public static final String SHARE_TITLE="minititle";
	protected String mTitle;
	protected String detailsUrl;
	protected WebView mWebView;
	protected ProgressBar mProgressBar;
	protected RelativeLayout mMainLayout;
	protected ShareAndInformPopupWindow popup;
	protected LinearLayout mShadow;
	protected Animation mShadowEnter;
	protected Animation mShadowExit;
	protected LayoutInflater mLayoutInflater;
	protected String iconUrl="";
	protected String mContent="";
	protected boolean isCanShare=true;
	protected boolean isSplicUrl=false;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		// Runs before super._onCreate so that mTitle and isCanShare, which setTitleName and
		// addTitleAction read, are already filled from the Intent.
		_getIntentValue();
		super._onCreate(savedInstanceState);
		initViewId();
		setView();
		_onCreateView(savedInstanceState);
		loadView(detailsUrl);
	}

	protected void _onCreateView(Bundle savedInstanceState) {

	}

	@Override
	protected void addTitleBack() {
		mActionBar.addTitleBackImage(R.drawable.actionbar_back, "",
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Only steps back through web history; with no history this button does
						// nothing and does not close the screen.
						if (mWebView.canGoBack()) {
							mWebView.goBack();
						}
					}
				});
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle(mTitle);
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		// isCanShare defaults to true, so the share action is added unless the Intent passes
		// false.
		if (isCanShare) {
			actionBar.addAction(new ActionBar.Action() {

				@Override
				public void performAction(View view) {
					showPopWindows();
				}

				@Override
				public int getDrawable() {
					return R.drawable.actionbar_share;
				}
			});
		}
	}

	public void dismissPopWindows() {
		mShadow.setVisibility(View.GONE);
		mShadow.setAnimation(mShadowExit);
	}

	protected void showPopWindows() {
		// mContent can be null when the Intent has no SHARE_TITLE extra; TextUtils.isEmpty treats
		// null and "" alike, so either gets the default invitation text.
		if(TextUtils.isEmpty(mContent)){
			mContent="我正在使用校园云，推荐你使用，快来试试吧，下载地址：http://t.campus.example";
		}
		popup.setContent(mContent);
		// The popup shares the page's own URL and title only when the Intent carries the extra
		// "DHC" with value "DHC"; otherwise the title check below decides.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("DHC")) && getIntent().getStringExtra("DHC").equals("DHC")) {

			popup.setTitle(mTitle);
			popup.setShareUrl(detailsUrl);

		} else {
			// When the title contains the matching phrase, the share link, text and title are
			// replaced by fixed values and mTitle is overwritten. The new title still contains
			// that phrase, so later calls take this branch again.
			if (!TextUtils.isEmpty(mTitle) && mTitle.contains("好声音")) {
				popup.setShareUrl("http://info.campus.example/isp/wap/hsy2015/share.shtml");
				popup.setContent("无处释放的青春，让我们用音乐独特的方式躁起来！天翼“飞Young”好声音，等你嗨起来！");
				mTitle = "飞Young好声音";
				popup.setTitle(mTitle);
			} else {
				popup.setShareUrl(detailsUrl);
				popup.setTitle(mTitle);
			}

		}
		popup.setImageUrl(iconUrl);
		popup.show();
		// Shows the dimming overlay under the popup; dismissPopWindows, run from the popup's
		// dismiss callback, hides it again.
		mShadow.setVisibility(View.VISIBLE);
		mShadow.setAnimation(mShadowEnter);
	}

	protected void initViewId() {
		mWebView = (WebView) findViewById(R.id.webview_web);
		mProgressBar = (ProgressBar) findViewById(R.id.webview_progress);
		mMainLayout = (RelativeLayout) findViewById(R.id.layout_main);
		popup = new ShareAndInformPopupWindow(this, mMainLayout,
				"1", new SharePupopWindowListener(){

					@Override
					public void dismiss() {
						dismissPopWindows();
					}

				});
		mLayoutInflater = LayoutInflater.from(this);
		mShadowEnter = AnimationUtils.loadAnimation(this, R.anim.shadow_enter);
		// The shadow is inflated with no parent and sized to fill mMainLayout, then added to it
		// hidden, so it is present but invisible until a share.
		this.mShadow = (LinearLayout) mLayoutInflater.inflate(
				R.layout.shadow, null);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		mShadow.setLayoutParams(params2);
		mMainLayout.addView(mShadow);
		mShadow.setVisibility(View.GONE);
	}

	protected void _getIntentValue() {
		Intent intent = getIntent();
		detailsUrl = intent.getStringExtra(WEBURL);
		mTitle = intent.getStringExtra(TITLE);
		isCanShare = intent.getBooleanExtra(IS_CAN_SHARE, true);
		isSplicUrl = intent.getBooleanExtra(IS_SPLIC_URL, false);
		// getStringExtra returns null for a missing key, so iconUrl and mContent can change from
		// "" to null here.
		iconUrl=getIntent().getStringExtra(ICON_URL);
		if(isSplicUrl){
			// Splicing runs after detailsUrl is read, so loadView in _onCreate loads the spliced
			// URL.
			detailsUrl = StringUtil.getSplicingUrl(detailsUrl);
		}
		mContent=getIntent().getStringExtra(SHARE_TITLE);
	}

	protected void setView() {
		UiUtil.setWebViewProperty(this, mWebView);
		setWebView();
	}

	protected void setWebView() {

	}

	protected void loadView(String url) {
		// Message 1 makes the progress bar visible before the load starts.
		mHandler.sendEmptyMessage(1);
		mWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through web history first; only when there is none does it finish the
		// activity. Both paths consume the key, and other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 0: hide progress bar, 1: show progress bar, 2: show share popup
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mProgressBar.setVisibility(View.GONE);
				break;
			case 1:
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case 2:
				showPopWindows();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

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


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.clearCache(false);
			// The WebView is removed from its parent before destroy(), so the layout no longer
			// holds a destroyed view.
			if (mWebView.getParent() instanceof ViewGroup) {
				((ViewGroup) mWebView.getParent()).removeView(mWebView);
			}
			mWebView.destroy();
		}
	}

}
