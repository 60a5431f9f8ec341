/*
 * The main points-mall screen: shows the user's points balance and a paged, pull-to-refresh list
 * of goods. On create it sets up image loading, the list and its footer, listener objects that
 * each receive this activity, and a broadcast receiver. It then requests point info with action
 * "1" to RequestCallback and the first goods page with action "2" to MallListCallback. The balance
 * is shown first from cached JSON. A broadcast of ACTION_REFRESH_INTEGRAL repeats both requests,
 * and onDestroy unregisters the receiver. The two buttons open IntegralDetailActivity or the
 * points-rules page in WebViewActivity.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.data.UserSession;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.UserInfo;
import com.ralretec.microcampus.ui.integralmall.model.PointInfo;
import com.ralretec.microcampus.util.ImageOptionsFactory;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 积分商城
 * 
 */
public class IntegralMallActivity extends HeaderBaseActivity {
	/**
	 * The only action the refresh receiver's filter matches.
	 */
	public static String ACTION_REFRESH_INTEGRAL = "refresh_integral_data";
	PullToRefreshListView listView;
	IntegralAdapter adapter;
	View footerView;
	TextView loadMoreText;
	ProgressBar loadMoreProgress;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private TextView pointsText;
	PointInfo pointDetail;
	/**
	 * Taken once when the activity object is built; initListView reads the cached point data
	 * through it.
	 */
	CacheManager preferences = CacheManager.getInstance();
	private RefreshDataBroadCaseReceiver refreshReceiver;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// initImageLoader must come before initListView, because the adapter is built with
		// imageLoader and imageOptions, which would otherwise still be null.
		initImageLoader();
		initListView();
		setViewListener();
		registerRefreshReceiver();
		requestPointInfo();
		loadDetail(0, false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.integral_mall;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("积分商城");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.setRightButton(R.drawable.actionbar_right, "我的兑换",
				new ActionBarClickListener(this));
	}

	private void registerRefreshReceiver() {
		// The null check stops a second call from registering a second receiver.
		if (refreshReceiver == null) {
			refreshReceiver = new RefreshDataBroadCaseReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION_REFRESH_INTEGRAL);
			// Passing JPUSH_MESSAGE as the broadcast permission means only senders holding it are
			// delivered. The null scheduler means onReceive runs on the main thread.
			registerReceiver(refreshReceiver, filter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
		}
	}

	public class RefreshDataBroadCaseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both reloads restart from createAt 0 and show the blocking dialog, the same as on
			// create.
			requestPointInfo();
			loadDetail(0, false);
		}

	}

	private void initListView() {
		pointsText = (TextView) findViewById(R.id.jifen_count_text);
		listView = (PullToRefreshListView) findViewById(R.id.list_integral_mall);
		// Passes false as the last argument, where IntegralMyExchangeActivity passes true to the
		// same adapter.
		adapter = new IntegralAdapter(this, imageLoader, imageOptions, false);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		footerView = View.inflate(this, R.layout.load_more, null);
		loadMoreText = (TextView) footerView
				.findViewById(R.id.load_more_textview);
		loadMoreProgress = (ProgressBar) footerView
				.findViewById(R.id.load_more_progressbar);
		loadMoreText.setText("上拉查看更多数据");

		String pointInfoStr = preferences.getPointData();
		// An empty or missing point cache leaves pointDetail null, and the rules button then does
		// nothing.
		if (!TextUtils.isEmpty(pointInfoStr)) {
			pointDetail = JSON.parseObject(pointInfoStr, PointInfo.class);
			setIntegralViewShow();
		}

		// The key is "user_data" plus the current user id; for example, user 42 reads
		// "user_data42".
		String myInfoMessage = CacheManager.getInstance()
				.getExternalInformation(
						"user_data"
								+ UserSession.getInstance().getCurrentUserId());
		if (!TextUtils.isEmpty(myInfoMessage)) {
			UserInfo userInfo = JSON.parseObject(myInfoMessage, UserInfo.class);
			// This runs after setIntegralViewShow, so when both caches exist, the user-info total
			// replaces the point-data value.
			pointsText.setText(userInfo.getTotalPoints());
		}
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptionsFactory.getImageOptions(imageOptions,
				R.drawable.young_image_loading);
	}

	private void setViewListener() {
		footerView.setOnClickListener(new MallFooterClickListener(this));
		// Both buttons can share this class because its onClick switches on the view id.
		findViewById(R.id.jifen_detail_btn).setOnClickListener(
				new ButtonClickListener());
		findViewById(R.id.jifen_get_btn).setOnClickListener(
				new ButtonClickListener());
		listView.setOnRefreshListener(new MallRefreshListener(this));
		listView.setOnItemClickListener(new MallItemClickListener(this));
		listView.setOnPullEventListener(new MallPullEventListener(this));
	}

	final void configLoadingLabels() {
		ILoadingLayout endLabels = listView
				.getLoadingLayoutProxy(false, true);
		endLabels.setLastUpdatedLabel("");
		endLabels.setLoadingDrawable(null);
		endLabels.setRefreshingLabel("");
		endLabels.setReleaseLabel("");
		endLabels.setPullLabel("");
	}

	final void setIntegralViewShow() {
		if (pointDetail != null) {
			pointsText.setText(pointDetail.getPointValue() + "");
		}
	}

	private void requestPointInfo() {
		RequestParams params = new RequestParams();
		params.getExtra().put("action", "1");
		IntegralRequest request = new IntegralRequest();
		request.sendRequest(params, new RequestCallback(this));
	}

	/**
	 * createAt 0 with splitPage false is the first-page load used by create and by the refresh
	 * broadcast. The callback receives the same createAt that was sent.
	 */
	final void loadDetail(long createAt, boolean splitPage) {
		if (!splitPage) {
			showProgressDialog("正在加载...", false, true);
		}
		RequestParams params = new RequestParams();
		params.getExtra().put("createAt", String.valueOf(createAt));
		params.getExtra().put("action", "2");
		IntegralRequest request = new IntegralRequest();
		request.sendRequest(params, new MallListCallback(this, createAt));
	}

	final void onLoadComplete() {
		dismissProgressDialog();
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setText("上拉查看更多数据");
		footerView.setClickable(true);
		// onRefreshComplete is called only while a pull refresh is running, so a first-page or
		// footer load does not end one that never started.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.jifen_detail_btn:
				startActivity(new Intent(IntegralMallActivity.this,
						IntegralDetailActivity.class));
				break;
			case R.id.jifen_get_btn:
				// The rules URL comes from pointDetail, so until it is set this button does
				// nothing.
				if (pointDetail == null) {
					break;
				}
				Intent intent = new Intent();
				intent.setClass(IntegralMallActivity.this,
						WebViewActivity.class);
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "积分规则");
				intent.putExtra("is_can_share",false);
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url",
						pointDetail.getPointRuleUrl());
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This mirrors the null check at registration, so a receiver that was never registered is
		// not passed to unregisterReceiver, which would throw.
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
	}
}
