/*
 * Shows the user's points balance and a paged, pull-to-refresh list of point records. Creation
 * builds the views, attaches listener objects that each receive this activity, and loads the first
 * page. The balance is shown first from the JSON that CacheManager holds, and is then requested
 * with action "1" to PointInfoCallback. List pages are requested with action "4" and a createAt
 * cursor to DetailCallback, and onLoadComplete puts the dialog, footer and refresh state back to
 * idle.
 */
package com.ralretec.microcampus.ui.integralmall;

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
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.integralmall.model.PointInfo;
import com.ralretec.microcampus.view.ActionBar;

/**
 * 积分明细界面
 * 
 */
public class IntegralDetailActivity extends HeaderBaseActivity {
	PullToRefreshListView listView;
	View footerView;
	TextView loadMoreText;
	ProgressBar loadMoreProgress;
	DetailAdapter adapter;
	private TextView pointsText;
	/**
	 * Parsed from cached JSON in initViews; stays null when nothing is cached, and then the
	 * balance text keeps its layout value.
	 */
	PointInfo pointDetail;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// initViews must come before setViewListener, because the listeners attach to footerView
		// and listView, which initViews creates.
		initViews();
		setViewListener();
		getIntegralDetail(0, false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.integral_detail;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("积分明细");
	}

	private void initViews() {
		pointsText = (TextView) findViewById(R.id.jifen_count_text);

		listView = (PullToRefreshListView) findViewById(R.id.list_integral_detail);

		footerView = View.inflate(this, R.layout.load_more,
				null);
		loadMoreText = (TextView) footerView
				.findViewById(R.id.load_more_textview);
		loadMoreProgress = (ProgressBar) footerView
				.findViewById(R.id.load_more_progressbar);
		loadMoreText.setText("上拉查看更多数据");
		adapter = new DetailAdapter(this);
		listView.setAdapter(adapter);
		// PULL_FROM_START allows only the pull-down refresh gesture on this list.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		String pointInfoStr = CacheManager.getInstance()
				.getPointData();
		// A null or empty cache string skips parsing, so pointDetail stays null and
		// setIntegralViewShow below changes nothing.
		if (!TextUtils.isEmpty(pointInfoStr)) {
			pointDetail = JSON.parseObject(pointInfoStr, PointInfo.class);
		}

		requestPointInfo();
		// The balance shown at this point is the cached one; the fresh value is passed to
		// PointInfoCallback.
		setIntegralViewShow();
	}

	private void setViewListener() {
		footerView.setOnClickListener(new FooterClickListener(this));
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnPullEventListener(new PullEventListener(this));
	}

	final void setIntegralViewShow() {
		if (pointDetail != null) {
			// Concatenating with "" always hands setText a String; for example, a point value of
			// 120 shows as "120".
			pointsText.setText(pointDetail.getPointValue() + "");
		}
	}

	private void requestPointInfo() {
		RequestParams params = new RequestParams();
		params.getExtra().put("action", "1");
		IntegralRequest request = new IntegralRequest();
		request.sendRequest(params, new PointInfoCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	final void configLoadingLabels() {
		// The arguments (false, true) select only the end-side loading layout, and its labels and
		// drawable are blanked; the start-side pull-to-refresh labels are left as they are.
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
		// Puts the footer back to its idle state: spinner hidden, prompt text restored, clickable
		// again.
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setText("上拉查看更多数据");
		footerView.setClickable(true);
		// onRefreshComplete is called only while a pull refresh is running, so a footer or
		// first-page load does not try to end a refresh that never started.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * createAt 0 with splitPage false is the first-page load from _onCreate, e.g. createAt
	 * "0", action "4". Paging passes splitPage true and shows no blocking dialog. createAt is also
	 * handed to DetailCallback.
	 */
	final void getIntegralDetail(long createAt, boolean splitPage) {
		// Only a non-paging load blocks the screen with a dialog; onLoadComplete dismisses it.
		if (!splitPage) {
			showProgressDialog("正在加载...", false, true);
		}
		RequestParams params = new RequestParams();
		params.getExtra().put("createAt", String.valueOf(createAt));
		params.getExtra().put("action", "4");
		IntegralRequest request = new IntegralRequest();
		request.sendRequest(params, new DetailCallback(this, createAt));
	}
}
