/*
 * Shows a pull-to-refresh list of vote articles loaded from the server, and opens a tapped one in
 * a web view. init sets up the list and a load-more footer, then doSession fetches the first page.
 * Pulling down asks for items relative to the first row; pulling up or tapping the footer
 * (getMoreInfos) asks for items after the last row. isGetNewest, set by those handlers, picks the
 * request parameters and whether results go before or after the rows in the shared VoteAdapter
 * list. onActivityResult copies a praise count returned by the detail screen back into its row.
 */
package com.ralretec.microcampus.ui.vote;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.activity.InfoItem;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.List;

public class VoteActivity extends HeaderBaseActivity {
	private PullToRefreshListView mListView;
	private VoteAdapter mAdapter = null;
	private List<InfoItem> mList = null;
	private View mFooterView;
	private ProgressBar mProgressBar;
	private TextView mLoadMoreText;
	/**
	 * Set in onHandleResponse: result holds the decoded JSON text and message holds the server's
	 * message, which is shown in toasts when a list comes back empty.
	 */
	private String result;
	private String message;
	/** true表示下拉刷新，false表示上拉加载更多 */
	private boolean isGetNewest = true;
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		init();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("投票");	
	}

	private void init() {
		mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		// getLoadingLayoutProxy(false, true) targets only the end (pull-up) loading layout.
		// Blanking its labels and drawable leaves the footer text as the only pull-up indicator.
		ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(false, true);
		startLabels.setLastUpdatedLabel("");
		startLabels.setLoadingDrawable(null);
		startLabels.setRefreshingLabel("");
		startLabels.setReleaseLabel("");
		startLabels.setPullLabel("");
		// Until the first page arrives only pull-down is allowed, because paging needs an adapter
		// with a last row. onSuccess switches the mode to BOTH.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// Inflated without a parent so it can later be attached as a list footer. It is not added
		// to the list here.
		mFooterView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
		mLoadMoreText = (TextView) mFooterView.findViewById(R.id.load_more_textview);
		mProgressBar = (ProgressBar) mFooterView.findViewById(R.id.load_more_progressbar);
		mLoadMoreText.setText("上拉查看更多数据");

		setListViewListener();
		// The first load is a newest request with id 0, because isGetNewest starts out true.
		showProgress("正在加载数据", false, true);
		doSession(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void setListViewListener() {
		// 设置下拉、上提的监听器
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {// 下拉刷新
					isGetNewest = true;
					/** 以列表第一条信息的articleId作为maxId请求最新数据 */
					if (mAdapter != null) {
						doSession(mAdapter.getData().get(0).getArticleId());
					} else {
						// With no adapter yet (the earlier load returned nothing), the initial
						// request with id 0 is repeated.
						doSession(0);
					}
				} else if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {// 上拉加载
					getMoreInfos();
				}
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				List<InfoItem> list = mAdapter.getData();
				Intent intent = new Intent(VoteActivity.this, VoteWebViewActivity.class);
				// position counts the pull-to-refresh header row, so position-1 is the index into
				// the adapter data. The index is sent as a string and comes back in
				// onActivityResult to find the row.
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", list.get(position-1)
						.getArticleContent());
				intent.putExtra("position", position-1+"");
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", list.get(position-1)
						.getArticleTitle());
				intent.putExtra("articleId", "" + list.get(position-1).getArticleId());
				intent.putExtra("status", list.get(position-1).getActivityStatus());
				intent.putExtra("praisenum", list.get(position-1).getShareCount()+"");
				intent.putExtra("sharenum", list.get(position-1).getPraiseCount()+"");
				intent.putExtra("minititle", list.get(position-1).getArticleTitle());
				intent.putExtra("ispraise", list.get(position-1).isPraide());
				// Request code 0; onActivityResult handles the result without checking the request
				// code.
				startActivityForResult(intent, 0);
			}
		});

		mListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(
					PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, 
					PullToRefreshBase.Mode direction) {
				// Only pull-up events update the footer text. It follows the pull state because
				// the end loading layout's own labels were blanked in init.
				if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
					switch (state) {
					case RESET:
						mLoadMoreText.setText("上拉查看更多数据");
						break;
					case PULL_TO_REFRESH:
						mLoadMoreText.setText("上拉查看更多数据");
						break;
					case RELEASE_TO_REFRESH:
						mLoadMoreText.setText("释放查看更多数据");
						break;
					case REFRESHING:
						mLoadMoreText.setText("正在加载...");
						mListView.setFooterLoadingViewVisible(false);
						break;
					default:
						break;
					}
				}
			}
		});
		
		// Tapping the footer loads the next page without a pull. getMoreInfos makes it unclickable
		// until refreshComplete, so a second tap can't start a parallel load.
		mFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLoadMoreText.setText("正在加载...");
				getMoreInfos();
			}
		});
	}
	
	/**
	 * Runs on both success and failure so the dialog, footer spinner and footer text are always
	 * reset. onRefreshComplete is called only while a pull is active, since the first load and
	 * footer taps don't start one.
	 */
	private void refreshComplete() {
		dismissProgressDialog();
		mProgressBar.setVisibility(View.GONE);
		mFooterView.setClickable(true);
		mLoadMoreText.setText("上拉查看更多数据");
		
		if (mListView.isRefreshing()) {
			mListView.onRefreshComplete();
		}
	}
	
	private void doSession(final long id) {
		RequestData requestData = new RequestData();
		// Captured when the request is sent, so the response is merged in the direction this
		// request used even if a later pull flips isGetNewest before it arrives.
		final boolean getNewest = isGetNewest;
		// Newest requests send the anchor id as maxId with an empty itemId; older requests swap
		// the two. For example, paging after last articleId 57 sends an empty maxId and itemId 57.
		if (getNewest) {
			requestData.getExtra().put("maxId", String.valueOf(String.valueOf(id)));
			requestData.getExtra().put("itemId", new String(""));
		} else {
			requestData.getExtra().put("maxId", new String(""));
			requestData.getExtra().put("itemId", String.valueOf(id));
		}
		// action 1 marks a list fetch; VoteAdapter sends action 2 on the same command to toggle
		// praise.
		requestData.getExtra().put("action", "1");
		
		new VoteRequestSession().requestVoteData(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				// The result extra is Base64-encoded, and the decoded text is the JSON array
				// parsed in onSuccess.
				result = Base64Coder.decodeString((String) responseData.getExtra().get("result"));
				message = responseData.getMessage();
				return result;
			}
			
			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				refreshComplete();
				String results = (String) result;
				if (!TextUtils.isEmpty(results)) {
					// Each array element becomes an InfoItem. On the first load this list becomes
					// the adapter's backing list.
					mList = JSON.parseArray(results, InfoItem.class);
					if(mList.size() > 0) {
						if(getNewest) {
							if(mList == null || mList.size() == 0) {
								ToastManager.getInstance().showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
							} else {
								// On the first non-empty newest response, create the adapter,
								// enable pull-up and attach the footer. Doing this only once keeps
								// the footer from being added twice.
								if (mAdapter == null) {
									mAdapter = new VoteAdapter(VoteActivity.this, mList);
									mListView.setAdapter(mAdapter);
									mListView.setMode(PullToRefreshBase.Mode.BOTH);
									mListView.getRefreshableView().addFooterView(mFooterView);
								} else {
									// Later newest results are placed in front of the rows already
									// shown.
									mAdapter.setNewData(mList);
								}
							}
						} else {
							// Older results are appended after the last row.
							mAdapter.setOldData(mList);
						}
					} else {
						// An empty array leaves the list unchanged and shows the server message
						// instead.
						ToastManager.getInstance().showToast(VoteActivity.this, message);
					}
				}
			}
			
			@Override
			protected void onFailure(MicroCampusException exception) {
				super.onFailure(exception);
				refreshComplete();
			}
		});
	}
	
	/**
	 * Pages from the last row's articleId. With no rows it does nothing, so the footer and spinner
	 * change only when a request is actually sent.
	 */
	private void getMoreInfos() {
		isGetNewest = false;
		if (mAdapter != null) {
			if (mAdapter.getData() != null && mAdapter.getCount() > 0) {
				mFooterView.setClickable(false);
				mProgressBar.setVisibility(View.VISIBLE);
				doSession(mAdapter.getData().get(mAdapter.getCount()-1).getArticleId());
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail screen's result is read only on RESULT_CANCELED, which is also Android's
		// default result when the started activity sets none.
		if(resultCode == RESULT_CANCELED && mAdapter != null && mAdapter.getCount() > 0) {
			int position = Integer.valueOf(data.getStringExtra("position".toString()));
			int praisenum = Integer.valueOf(data.getStringExtra("praisenum".toString()));
			InfoItem item = mAdapter.getData().get(position);
			// A returned count higher than the stored one marks the row praised; otherwise it is
			// unpraised. E.g. stored 5 and returned 6 sets praised with count 6, while returned 5
			// clears the flag.
			if(praisenum > item.getPraiseCount()) {
				mAdapter.getData().get(position).setPraide(true);
			} else {
				mAdapter.getData().get(position).setPraide(false);
			}
			mAdapter.getData().get(position).setPraiseCount(praisenum);
			mAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
