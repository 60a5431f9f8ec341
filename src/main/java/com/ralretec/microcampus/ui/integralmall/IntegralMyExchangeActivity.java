/*
 * Shows the "我的兑换" list as pages with pull-to-refresh. Creation sets up the image loader first,
 * because IntegralAdapter is built with it and with true as its last argument. It then builds the
 * views, attaches listener objects that each receive this activity, and loads the first page.
 * getIntegralDetail sends action "3" with a createAt cursor to MyExchangeListCallback, and
 * onLoadComplete puts the dialog, footer and refresh state back to idle.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.ImageOptionsFactory;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的兑换界面
 * 
 */
public class IntegralMyExchangeActivity extends HeaderBaseActivity {
	PullToRefreshListView listView;
	IntegralAdapter adapter;
	View footerView;
	TextView loadMoreText;
	ProgressBar loadMoreProgress;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// Must run before initViews, since the adapter created there takes imageLoader and
		// imageOptions.
		initImageLoader();
		initViews();
		setViewListener();
		getIntegralDetail(0, false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.integral_my_exchange;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("我的兑换");
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.list_integral_my_exchange);
		footerView = View.inflate(this, R.layout.load_more,
				null);
		loadMoreText = (TextView) footerView
				.findViewById(R.id.load_more_textview);
		loadMoreProgress = (ProgressBar) footerView
				.findViewById(R.id.load_more_progressbar);
		loadMoreText.setText("上拉查看更多数据");
		// Unlike the sibling screens, the footer listener is attached here in initViews, while
		// setViewListener attaches only the list listeners.
		footerView.setOnClickListener(new MyExchangeFooterClickListener(this));
		adapter = new IntegralAdapter(this, imageLoader, imageOptions, true);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptionsFactory.getImageOptions(imageOptions,
				R.drawable.young_image_loading);
	}

	private void setViewListener() {
		listView.setOnRefreshListener(new MyExchangeRefreshListener(this));
		listView.setOnItemClickListener(new MyExchangeItemClickListener(this));
		listView.setOnPullEventListener(new MyExchangePullEventListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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

	final void onLoadComplete() {
		dismissProgressDialog();
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setText("上拉查看更多数据");
		footerView.setClickable(true);
		// onRefreshComplete is called only while a pull refresh is running.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	final void getIntegralDetail(long createAt, boolean splitPage) {
		// Only the non-paging load, for example createAt 0 from _onCreate, shows the blocking
		// dialog.
		if (!splitPage) {
			showProgressDialog("正在加载...", false, true);
		}
		RequestParams params = new RequestParams();
		params.getExtra().put("createAt", String.valueOf(createAt));
		params.getExtra().put("action", "3");
		IntegralRequest request = new IntegralRequest();
		// The callback receives the same createAt as the request, so it knows which page it is
		// handling.
		request.sendRequest(params, new MyExchangeListCallback(this, createAt));
	}
}
