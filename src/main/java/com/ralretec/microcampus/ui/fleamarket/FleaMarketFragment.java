/*
 * Shows a pull-to-refresh grid of flea-market goods for one goods type, passed in the fragment
 * arguments, filtered by a range that defaults to nationwide and that the host can change. On
 * creation it fills the grid from a cached JSON list keyed by type and user, then requests the
 * newest page. Pulling down repeats that request with lastTime 0, while pulling up asks for older
 * goods using the createAt of the last item shown. A broadcast receiver, registered in
 * onCreateView and removed in onDestroy, updates scan counts, drops goods that stopped selling or
 * starts a refresh, and onDestroy caches up to ten items for the next start.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseFragment;
import com.ralretec.microcampus.ui.fleamarket.model.FleaMarketItem;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FleaMarketFragment extends HeaderBaseFragment implements
		View.OnClickListener {

	public static String GOODS_TYPE = "goods_type";// 跳蚤市场商品类型
	public static String SCHOOL = "school";// 校内
	public static String CITY = "city";// 同城
	public static String PROVINCE = "province";// 省内
	public static String NATION_WIDE = "nationwide";// 全国
	public static String ACTION_SCAN = "com.microcampus.ralretec.ui.fleamarket.scan";// 浏览量+1
	public static String ACTION_STOP_SELL = "com.microcampus.ralretec.ui.fleamarket.stopsell";// 停止出售，移除出售列表
	public static String ACTION_REFRESH = "com.microcampus.ralretec.ui.fleamarket.refresh";// 刷新

	/**
	 * Null means no receiver is registered. onCreateView registers only while it is null and
	 * onDestroy resets it, so the receiver is never registered twice.
	 */
	private FleaMarketBroadcastReceiver fleaMarketBroadcastReceiver = null;

	/**
	 * onCreateView reads the goods type back from these arguments. A fragment built without them
	 * has null arguments, and getString would then throw.
	 */
	public static final FleaMarketFragment newInstance(String goodsType) {
		FleaMarketFragment f = new FleaMarketFragment();
		Bundle args = new Bundle();
		args.putString(GOODS_TYPE, goodsType);
		f.setArguments(args);
		return f;
	}

	PullToRefreshGridView mGridView;
	FleaMarketAdapter mAdapter;
	/**
	 * Sent as the "range" value of every request. It stays NATION_WIDE until setRangeChange
	 * replaces it.
	 */
	private String rangeType = NATION_WIDE;
	/**
	 * Drives the bottom bar's visibility, the cache key and the "goodsType" request value.
	 */
	String goodsType = "";
	private LinearLayout mPublishSecTv;
	LinearLayout mLlBottom;// 底部可见or隐藏
	TextView noGoodsTv;// 暂无信息
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private final String TAG = FleaMarketFragment.class.getSimpleName();

	/**
	 * Falls back to pull-down only, so no load-more runs against the old range's list before the
	 * new first page decides the mode. mGridView must already exist, so this only works after
	 * onCreateView.
	 */
	public void setRangeChange(String range) {
		mGridView.setMode(Mode.PULL_FROM_START);
		rangeType = range;
		getNewInfos(true);
	}

	@Override
	protected void onCreateView(View view) {
		goodsType = getArguments().getString(GOODS_TYPE);
		initImageLoader();
		initView(view);
		if (fleaMarketBroadcastReceiver == null) {
			fleaMarketBroadcastReceiver = new FleaMarketBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_SCAN);
			intentFilter.addAction(ACTION_STOP_SELL);
			intentFilter.addAction(ACTION_REFRESH);
			getActivity().registerReceiver(
					fleaMarketBroadcastReceiver,
					intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
		}
	}

	/**
	 * Runs before initView because the adapter built there takes imageLoader and options.
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		options = ImageUtil.initImageOptionsCacheAndSd(options,
				R.drawable.young_image_loading);
	}

	private void initView(View view) {
		mLlBottom = (LinearLayout) view.findViewById(R.id.ll_bottom_bg);
		mPublishSecTv = (LinearLayout) view
				.findViewById(R.id.publish_sec_ll);
		
		// The bottom bar holds the publish button, and it stays hidden for the user's own
		// publications. The scroll listener's show() keeps to the same rule.
		if (goodsType.equals(FleaMarketActivity.MY_PUBLISH)) {
			mLlBottom.setVisibility(View.GONE);
		} else {
			mLlBottom.setVisibility(View.VISIBLE);
		}
		
		noGoodsTv = (TextView) view.findViewById(R.id.no_goods_tip);
		
		mGridView = (PullToRefreshGridView) view.findViewById(R.id.gridview_sec);
		// The key joins TAG, the goods type and the current user id, exactly as onDestroy writes
		// it, so each user and type gets a separate cached list.
		String result = AppPreference.getInstance().getExternalInformation(TAG + goodsType + UserPreference.getInstance().getCurrentUserId());
		List<FleaMarketItem> goods = new ArrayList<FleaMarketItem>();
		if (!TextUtils.isEmpty(result)) {
			goods = JSON.parseArray(result, FleaMarketItem.class);
		}
		mAdapter = new FleaMarketAdapter(getActivity(), goods, imageLoader,
				options);
		mGridView.setAdapter(mAdapter);
		mGridView.setMode(Mode.PULL_FROM_START);
		setViewListener();
		// A cached list of ten or more items enables pull-up at once, for example 10 items give
		// BOTH and 9 give pull-down only. A null parse result is treated like a short list.
		if (goods != null) {
			if (goods.size() >= 10) {
				mGridView.setMode(Mode.BOTH);
			} else {
				mGridView.setMode(Mode.PULL_FROM_START);
			}
		} else {
			mGridView.setMode(Mode.PULL_FROM_START);
		}
			// The newest page is always requested with a progress dialog, even when the cache
			// already filled the grid.
			getNewInfos(true);
	}

	private void setViewListener() {
		mPublishSecTv.setOnClickListener(this);
		noGoodsTv.setOnClickListener(this);
		// The library calls hide() and show() as the grid scrolls. The bar is toggled only when
		// its visibility actually changes.
		mGridView.setScrollStateListener(new PullToRefreshAdapterViewBase.ScrollStateListener() {
			
			@Override
			public void show() {
				if (!goodsType.equals(FleaMarketActivity.MY_PUBLISH)) {
					if (mLlBottom.getVisibility() == View.GONE) {
						mLlBottom.setVisibility(android.view.View.VISIBLE);
					}
				}
			}
			
			@Override
			public void hide() {
				if (mLlBottom.getVisibility() == View.VISIBLE) {
					mLlBottom.setVisibility(android.view.View.GONE);
				}
			}
		});
		mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// In BOTH mode the current mode tells which edge was pulled: the top reloads from
				// scratch, the bottom appends older goods.
				if (mGridView.getCurrentMode() == Mode.PULL_FROM_START) {
					getNewInfos(false);
				} else if (mGridView.getCurrentMode() == Mode.PULL_FROM_END) {
					getMoreInfos();
				}
			}
		});
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The whole item is handed to the detail screen as a JSON string rather than as an
				// id.
				FleaMarketItem goods = mAdapter.getItem(position);
				Intent intent = new Intent(getActivity(),
						FleaMarketDetailActivity.class);
				intent.putExtra(FleaMarketDetailActivity.GOODS,
						JSON.toJSONString(goods));
				startActivity(intent);
			}
		});
		mGridView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<GridView>() {
			public void onPullEvent(PullToRefreshBase<GridView> refreshView,
					State state, Mode direction) {
				// This proxy covers both the header and the footer layouts, so the labels are
				// reset on every pull to match the direction in use.
				ILoadingLayout loadingLayout = refreshView
						.getLoadingLayoutProxy(true, true);
				if (direction == Mode.PULL_FROM_END) {
					// Only the footer's loading drawable is cleared. The header keeps its own.
					refreshView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
					loadingLayout.setPullLabel("上拉查看更多数据...");// 刚上拉时，显示的提示
					loadingLayout.setReleaseLabel("释放查看更多数据...");// 上拉到一定距离时，显示的提示
					loadingLayout.setRefreshingLabel("正在加载...");// 加载时
				} else if (direction == Mode.PULL_FROM_START) {
					loadingLayout.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
					loadingLayout.setReleaseLabel("放开以刷新...");// 下拉到一定距离时，显示的提示
					loadingLayout.setRefreshingLabel("正在刷新...");// 刷新时
				}
			}
		});
	}

	/**
	 * The adapter must not be empty here. Pull-up is enabled only after at least ten items are
	 * shown, and the last item's createAt serves as the paging cursor.
	 */
	void getMoreInfos() {
		FleaMarketItem tempInfo = mAdapter.getItem(mAdapter.getCount() - 1);
		long lastTime = tempInfo.getCreateAt();
		doRequest(rangeType, lastTime, false);
	}

	/**
	 * 查询最新
	 * 
	 */
	void getNewInfos(boolean isShowProgress) {
		// lastTime 0 marks a fresh load, and onSuccess then replaces the list instead of appending
		// to it.
		doRequest(rangeType, 0, isShowProgress);
	}

	/**
	 * 查询信息
	 * 
	 * @param rangeType
	 * @param lastTime
	 */
	public void doRequest(String rangeType, long lastTime, boolean isShowProgress) {
		if (isShowProgress) {
			showProgress(getActivity(), "正在加载...", false, true);
		}
		RequestData requestData = new RequestData();
		requestData.getExtra().put("goodsType", goodsType);
		requestData.getExtra().put("range", rangeType);
		requestData.getExtra().put("lastTime", String.valueOf(lastTime));
		// The keyword is always empty, so this query is not filtered by search text.
		requestData.getExtra().put("keyWord", "");
		FleaMarketSession session = new FleaMarketSession();
		session.getGoodsSession(requestData, new RequestHandler() {
			// Filled by onHandleResponse, which runs before onSuccess, so the server message is
			// ready for the empty-result toast.
			String message = "";

			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				message = responseData.getMessage();
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				// The spinner and dialog stop before the isHandlerResult check, so they end even
				// when the result is ignored.
				refreshComplete();
				// isHandlerResult comes from the base fragment. When it is false, the response is
				// dropped without touching any view.
				if (FleaMarketFragment.this.isHandlerResult) {
					String resultStr = (String) result;
					if (!TextUtils.isEmpty(resultStr)) {
						List<FleaMarketItem> goodsJson = JSON
								.parseArray(
										resultStr,
										FleaMarketItem.class);
						if (goodsJson != null && goodsJson.size() > 0) {
							// A positive lastTime means a load-more, which appends. Zero means a
							// fresh load, which replaces the data and recomputes the mode.
							if (lastTime > 0) {
								mAdapter.addMoreData(goodsJson);
							} else {
								mAdapter.addNewData(goodsJson);
								// For example, a fresh load of 10 items switches the grid to BOTH,
								// while 9 items switch it back to pull-down only.
								if (mAdapter.getCount() >= 10) {
									mGridView.setMode(Mode.BOTH);
								} else {
									mGridView.setMode(Mode.PULL_FROM_START);
								}
								noGoodsTv.setVisibility(View.GONE);
								mGridView.setVisibility(View.VISIBLE);
							}
						} else {
							// An empty load-more keeps the current grid, and only an empty fresh
							// load swaps in the "no goods" tip. The server message is toasted in
							// both cases.
							if (lastTime == 0) {
								noGoodsTv.setVisibility(View.VISIBLE);
								mGridView.setVisibility(View.GONE);
							}
							ToastManager.getInstance().showToast(getActivity(), message);
						}
					} else {
						if (lastTime == 0) {
							noGoodsTv.setVisibility(View.VISIBLE);
							mGridView.setVisibility(View.GONE);
						}
						ToastManager.getInstance().showToast(getActivity(), message);
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				refreshComplete();
				if (FleaMarketFragment.this.isHandlerResult) {
					// Errors are reported only while the fragment still handles results.
					e.handlException();
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.flea_market_fragment;
	}

	/**
	 * No title is set, because the hosting screen's action bar is left untouched.
	 */
	@Override
	protected void setTitleName(ActionBar actionBar) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_sec_ll:
			// Switching back to the grid means the empty tip is not left showing when the user
			// returns from publishing.
			noGoodsTv.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			Intent intent = new Intent(getActivity(), PublishFleaMarketActivity.class);
			intent.putExtra("from", "fleaMarket");
			startActivity(intent);
			break;
		case R.id.no_goods_tip:
			// Tapping the empty tip retries the first-page request with a progress dialog.
			getNewInfos(true);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (fleaMarketBroadcastReceiver != null) {
			getActivity().unregisterReceiver(fleaMarketBroadcastReceiver);
			fleaMarketBroadcastReceiver = null;
		}
		// Dismisses any progress dialog or refresh indicator still open when the fragment goes
		// away.
		refreshComplete();
		//二手｜校内最新十件商品缓存
		long currUserid = UserPreference.getInstance().getCurrentUserId();
		// School-range selling goods are cached only when the list is non-empty. The user's own
		// publications are always written, even an empty list, so a stale cache is replaced. For
		// example, 25 items store only subList(0, 10), the first ten.
		if (rangeType.equals(SCHOOL) && goodsType.equals(FleaMarketActivity.SELL)) {
			if (mAdapter.getCount() > 0) {
				AppPreference.getInstance().setExternalInformation(TAG + goodsType + currUserid, JSON.toJSONString(mAdapter.getCount() <= 10 ? mAdapter.getData() : mAdapter.getData().subList(0, 10)));
			}
		} else if (goodsType.equals(FleaMarketActivity.MY_PUBLISH)) {
			//我的发布最新十件商品缓存
			AppPreference.getInstance().setExternalInformation(TAG + goodsType + currUserid, JSON.toJSONString(mAdapter.getCount() <= 10 ? mAdapter.getData() : mAdapter.getData().subList(0, 10)));
		}
	}

	/**
	 * 刷新完成
	 */
	void refreshComplete() {
		// Stops the indicator only when the grid is actually refreshing, and closes the dialog
		// that doRequest may have opened.
		dismissProgressDialog();
		if (mGridView.isRefreshing()) {
			mGridView.onRefreshComplete();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * 定义跳蚤市场广播接受器
	 * 
	 * @Module 跳蚤市场广播接受器
	 * 
	 */
	private class FleaMarketBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action carries the goods id in its own bundle extra, "scan" or "stop_sell". The
			// adapter check guards against broadcasts that arrive before initView.
			String action = intent.getAction();
			if (ACTION_SCAN.equals(action)) {
				Bundle bundle = intent.getBundleExtra("scan");
				long _goods_id = bundle.getLong(FleaMarketDetailActivity.GOODS_ID);
				if (mAdapter != null) {
					mAdapter.setScanCount(_goods_id);
				}
			} else if (ACTION_STOP_SELL.equals(action)) {
				Bundle bundle = intent.getBundleExtra("stop_sell");
				long _goods_id = bundle.getLong(FleaMarketDetailActivity.GOODS_ID);
				if (mAdapter != null) {
					mAdapter.removeStopedGoods(_goods_id);
				}
			} else if (ACTION_REFRESH.equals(action)) {
				// Puts the grid into its refreshing state programmatically instead of calling
				// getNewInfos directly.
				mGridView.setRefreshing();
			}
		}
	}

}
