/*
 * Shows a pull-to-refresh list of the users a given user follows, or of that user's fans, chosen
 * by the "type" intent extra. Creation registers a broadcast receiver, builds the list and
 * adapter, and sends the first page request, whose reply goes to PersonalPageCallback.
 * finishLoading resets the loading indicators after a request. Pulling down, or a follow-status
 * broadcast, starts the list's refresh listener, and clicks on the load-more view go to
 * LoadMoreClickListener.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import java.util.ArrayList;

public class FollowAndFansActivity extends HeaderBaseActivity implements FollowAdapter.FollowInterface {
	PullToRefreshListView listView;
	FollowAdapter adapter;
	View loadMoreView;
	TextView loadMoreText;
	private ProgressBar loadMoreProgress;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private long userId;
	private String type = "follow";
	boolean refreshing = false;
	/**
	 * Non-null only while registered; onDestroy clears it so the receiver is unregistered once.
	 */
	private UploadphotoBroadcastReceiver updateReceiver;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		registerUpdateReceiver();
		initViews();
		setListViewListener();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.personal_homepage_activity;
	}

	/**
	 * A createAt of 0 or less asks for the first page and marks the load as a refresh; a positive
	 * createAt marks it as paging.
	 */
	public void loadPage(long createAt) {
		if (createAt > 0) {
			refreshing = false;
		} else {
			refreshing = true;
		}
		loadMoreProgress.setVisibility(View.VISIBLE);
		RequestParams requestParams = new RequestParams();
		requestParams.getExtra().put("action", "18");
		requestParams.getExtra().put("type", type);
		requestParams.getExtra().put("otherUserId", String.valueOf(userId));
		requestParams.getExtra().put("createAt", Long.toString(createAt));
		new CircleLabelApi().getPersonalPageInfoData(requestParams, new PersonalPageCallback(this));
	}

	private void setListViewListener() {
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnPullEventListener(new PullEventListener(this));
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		// The title depends on type, so the intent is read here; any type other than "follow" is
		// titled as fans.
		getIntentData();
		if (type.equals("follow")) {
			actionBar.setTitle("关注的人");
		} else {
			actionBar.setTitle("粉丝");
		}
	}

	public void initViews() {
		getIntentData();
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptionsFactory.getOptions(displayOptions, R.drawable.icon_avatar_default);
		listView = (PullToRefreshListView) this.findViewById(R.id.list_find_info);
		// Blanks every label and the drawable of the end-side loading layout; with mode
		// PULL_FROM_START only pulling from the top refreshes.
		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setLastUpdatedLabel("");
		endLabels.setLoadingDrawable(null);
		endLabels.setRefreshingLabel("");
		endLabels.setReleaseLabel("");
		endLabels.setPullLabel("");

		loadMoreView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
		loadMoreText = (TextView) loadMoreView.findViewById(R.id.load_more_textview);
		loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.load_more_progressbar);
		loadMoreText.setText("上拉查看更多数据");
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new FollowAdapter(this, new ArrayList<>(), imageLoader, displayOptions, type);

		adapter.setFollowInterface(this);
		listView.setAdapter(adapter);
		showProgress("正在加载...", false, true);
		loadPage(0);
		loadMoreView.setOnClickListener(new LoadMoreClickListener(this));

	}

	private void getIntentData() {
		Intent intent = this.getIntent();
		if (intent != null) {
			// A missing userId becomes 0; type is overwritten by the extra, so the "follow"
			// default holds only when there is no intent.
			userId = intent.getLongExtra("userId", 0);
			type = intent.getStringExtra("type");
		}

	}

	/**
	 * Ends a request: hides the load-more spinner, makes the view clickable again and closes any
	 * pull-to-refresh in progress.
	 */
	final void finishLoading() {
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreView.setClickable(true);
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
	}

	@Override
	public void onFollowStatusChanged(boolean isFollow) {
		// isFollow is the state before the change: false shows the following message, true the
		// unfollowing one.
		if (!isFollow) {
			showProgress("正在关注...", false, true);
		} else {
			showProgress("正在取消关注...", false, true);
		}
	}

	@Override
	public void onReload() {
		loadData();
	}

	/**
	 * 注册关注状态更新广播
	 */
	private void registerUpdateReceiver() {
		if (updateReceiver == null) {
			updateReceiver = new UploadphotoBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.ralretec.microcampus.find.updateFollowStatus");
			// Only senders holding the app's JPUSH_MESSAGE permission can deliver this action.
			registerReceiver(updateReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
		}
	}

	public class UploadphotoBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a broadcast carrying a "status" bundle refreshes; setRefreshing starts the
			// list's refresh listener as if the user had pulled down.
			Bundle status = intent.getBundleExtra("status");
			if (status != null) {
				listView.setRefreshing();
			}
		}

	}
}
