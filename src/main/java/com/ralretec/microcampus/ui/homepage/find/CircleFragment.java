/*
 * Shows one type of campus feed item in a pull-to-refresh list, first from rows cached in the
 * local database and then from the server. _onCreateView reads the type from the arguments and
 * fills the adapter from the cache. With an empty cache it shows a progress dialog and requests
 * the newest page; otherwise it starts a pull refresh. loadFindInfo sends each request, and
 * FindInfoCallback parses the JSON, rewrites or extends the cache, then replaces or appends
 * adapter data and resets the footer and refresh state. A broadcast receiver, registered in
 * _onCreate and unregistered in onDestroy, updates rows in place when counts, follow state, user
 * details, votes or activity sign-ups change elsewhere in the app.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.database.DAOManager;
import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.database.FindInfoDao;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.base.BaseFragment;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindJson;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;
import com.ralretec.microcampus.util.ImageOptionsFactory;
import com.ralretec.microcampus.common.ToastManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The fragment registers itself with the adapter as its PraiseListener in _onCreateView; its two
 * callbacks only show and dismiss the progress dialog.
 */
public class CircleFragment extends BaseFragment implements FindInfoAdapter.PraiseListener {

	PullToRefreshListView listView;
	FindInfoAdapter adapter;
	/**
	 * Footer row that stays in the list only while the list has items. getMoreInfos makes it
	 * unclickable and finishLoading makes it clickable again, so a second load-more cannot start
	 * while one is running.
	 */
	View loadMoreView;
	TextView loadMoreText;
	ProgressBar loadMoreProgress;
	/**
	 * Feed type sent as "type" with every request and used to read cached rows. It is set from the
	 * arguments and changed by setListViewDataChange.
	 */
	private String infoType;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private RefreshFindBroadCaseReceiver receiver;
	private TextView updateText;
	private FindJson updateInfo;

	/**
	 * "position" is read back as infoType in _onCreateView and decides which cached rows and
	 * server list are used.
	 */
	public static final CircleFragment newInstance(String position) {
		CircleFragment f = new CircleFragment();
		Bundle bundle = new Bundle();
		bundle.putString("position", position);
		f.setArguments(bundle);
		return f;
	}

	/**
	 * 自定义广播接收器，作为内部类
	 */
	public class RefreshFindBroadCaseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action string here must also be added to the filter in _onCreate, or
			// this branch never fires.
			if (intent.getAction().equals("com.ralretec.microcampus.find")) {
				// Starts the list's pull refresh in code, as if the user had pulled down.
				listView.setRefreshing();
			} else if (intent.getAction().equals("com.ralretec.microcampus.find.updateCount")) {
				Bundle data = intent.getBundleExtra("update");
				boolean isPraise = data.getBoolean("isPraise");
				int praiseCount = data.getInt("praiseCount");
				int commentCount = data.getInt("commentCount");
				// Rows are matched by infoId; if the extra is missing, the id defaults to 0.
				long id = data.getLong("infoId", 0);
				if (adapter != null) {
					adapter.updateCount(isPraise, praiseCount, commentCount, id);
				}

			} else if (intent.getAction().equals("com.ralretec.microcampus.find.updateFollowStatus")) {
				Bundle data = intent.getBundleExtra("status");
				long userId = data.getLong("userId");
				boolean isFollow = data.getBoolean("isFollow");
				if (adapter != null) {
					adapter.updateFollowStatus(userId, isFollow);
				}
				// On the "attention" type, the newest page is requested again (createdAt 0, "new")
				// as well as the rows being updated.
				if(infoType.equals("attention")){
					loadFindInfo(0, "new");
				}
			} else if (intent.getAction().equals("com.ralretec.microcampus.find.updatePraise")) {
				Bundle data = intent.getBundleExtra("praise");
				boolean isPraise = data.getBoolean("isPraise");
				int praiseCount = data.getInt("praiseCount");
				long id = data.getLong("infoId");
				if (adapter != null) {
					adapter.updatePraise(isPraise, praiseCount, id);
				}

			} else if (intent.getAction().equals("com.ralretec.microcampus.find.updateUserData")) {
				Bundle data = intent.getBundleExtra("userdata");
				long userId = data.getLong("userId");
				String name = data.getString("name");
				String sex = data.getString("sex");
				String campusName = data.getString("campusName");
				String avatarUrl = data.getString("avatarUrl");
				String isVerify = data.getString("isVerify");
				if (adapter != null) {
					adapter.updateUserData(name, sex, campusName, avatarUrl, userId, isVerify);
				}

			} else if (intent.getAction().equals("com.ralretec.microcampus.find.updateUserName")) {
				Bundle data = intent.getBundleExtra("userdata");
				long userId = data.getLong("userId");
				String name = data.getString("name");
				if (adapter != null) {
					adapter.updateUserName(name, userId);
				}

			} else if (intent.getAction().equals("com.ralretec.microcampus.find.updateUserGender")) {
				Bundle data = intent.getBundleExtra("userdata");
				long userId = data.getLong("userId");
				String sex = data.getString("sex");
				if (adapter != null) {
					adapter.updateUserGender(sex, userId);
				}

			} else if (intent.getAction().equals("com.ralretec.microcampus.find.updateUserCampus")) {
				Bundle data = intent.getBundleExtra("userdata");
				long userId = data.getLong("userId");
				String campusName = data.getString("campusName");
				if (adapter != null) {
					adapter.updateUserCampus(campusName, userId);
				}

			} else if (intent.getAction().equals("com.ralretec.microcampus.find.updateUserAvatar")) {
				Bundle data = intent.getBundleExtra("userdata");
				long userId = data.getLong("userId");
				String avatarUrl = data.getString("avatarUrl");
				if (adapter != null) {
					adapter.updateUserAvatar(avatarUrl, userId);
				}

			} else if (intent.getAction().equals("com.ralretec.microcampus.find.updateTakePartActivity")) {
				if (adapter != null) {
					// The activity JSON is parsed only when an adapter exists to receive it.
					Bundle data = intent.getBundleExtra("takePartData");
					String jsonActivity = data.getString("activity");
					ActivityInfo activity = JSON.parseObject(jsonActivity, ActivityInfo.class);
					adapter.updateTakePartActivity(activity);
				}
			} else if (intent.getAction().equals("com.ralretec.microcampus.find.update")) {
				// Unlike the other actions, the vote arrives as a plain string extra rather than
				// inside a bundle.
				String jsonInfo = intent.getStringExtra("voteinfo");
				VoteInfo vote = JSON.parseObject(jsonInfo, VoteInfo.class);
				if (adapter != null) {
					adapter.updateVoteInfo(vote);
				}
			}
		}
	}

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// The null check keeps _onCreate from registering a second receiver, which
		// onDestroy would never unregister.
		if (receiver == null) {
			receiver = new RefreshFindBroadCaseReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.ralretec.microcampus.find");
			filter.addAction("com.ralretec.microcampus.find.updateCount");
			filter.addAction("com.ralretec.microcampus.find.updateFollowStatus");
			filter.addAction("com.ralretec.microcampus.find.updatePraise");
			filter.addAction("com.ralretec.microcampus.find.updateUserData");
			filter.addAction("com.ralretec.microcampus.find.updateUserName");
			filter.addAction("com.ralretec.microcampus.find.updateUserGender");
			filter.addAction("com.ralretec.microcampus.find.updateUserCampus");
			filter.addAction("com.ralretec.microcampus.find.updateUserAvatar");
			filter.addAction("com.ralretec.microcampus.find.updateTakePartActivity");
			filter.addAction("com.ralretec.microcampus.find.update");
			// Context.RECEIVER_NOT_EXPORTED exists only from API 33, so older versions ask for the
			// app's signature permission. Both keep broadcasts from other apps out of this receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(receiver, filter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected View _onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		infoType = getArguments().getString("position");
		View view = inflater.inflate(R.layout.find_info_fragment, null);
		updateText = (TextView) view.findViewById(R.id.update_text);
		listView = (PullToRefreshListView) view.findViewById(R.id.list_find_info);
		FindViewHelper.setListViewRefreshView(getActivity(), listView);
		// Only pull-down refresh is allowed until setListView or a successful refresh finds rows
		// and switches the mode to BOTH.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		loadMoreView = inflater.inflate(R.layout.load_more, null);
		loadMoreText = (TextView) loadMoreView.findViewById(R.id.load_more_textview);
		loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.load_more_progressbar);
		loadMoreText.setText("上拉查看更多数据");
		loadMoreView.setOnClickListener(new CircleLoadMoreClickListener(this));
		setListViewListener();
		initDisplayOptions();

		DAOManager manager = DAOManager.getInstance();
		FindInfoDao dao = manager.getFindInfoDAO(getActivity());
		// Cached rows for this type are shown at once, before any server reply.
		List<FindInfo> infos = dao.getFindInfoByType(infoType);
		FindInfoActionHelper helper = new FindInfoActionHelper(getActivity(), view, "0",
				new CircleLabelClickListener(this));
		adapter = new FindInfoAdapter(getActivity(), infos, imageLoader, displayOptions,
				new CircleTakePartListener(this, helper));
		adapter.setPraiseListener(this);
		listView.setAdapter(adapter);
		// Adds the footer and chooses between an initial request and a pull refresh, depending on
		// whether any rows were cached.
		setListView(infos);
		return view;
	}

	/**
	 * Switches to another feed type without rebuilding the view by swapping in that type's cached
	 * rows. The footer is removed first because setListView adds it again when rows exist, and a
	 * second add would show two footers.
	 */
	public void setListViewDataChange(String type) {
		infoType = type;
		DAOManager manager = DAOManager.getInstance();
		FindInfoDao dao = manager.getFindInfoDAO(getActivity());
		List<FindInfo> infos = dao.getFindInfoByType(infoType);
		adapter.setData(infos);
		((ListView) listView.getRefreshableView()).removeFooterView(loadMoreView);
		setListView(infos);
	}

	/**
	 * Worked example: with 0 cached rows, a progress dialog is shown, loadFindInfo(0, "new") runs
	 * and no footer is added. With 12 rows, the mode becomes BOTH, a pull refresh starts and the
	 * footer is added because the adapter count is 12.
	 */
	private void setListView(List<FindInfo> infos) {
		if (infos.size() == 0) {
			this.showProgress(getActivity(), "正在加载数据...", false, true);
			loadFindInfo(0, "new");
		} else {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setRefreshing();

		}
		if (adapter.getCount() > 0) {
			((ListView) listView.getRefreshableView()).addFooterView(loadMoreView);
		}
	}

	private void initDisplayOptions() {
		imageLoader = ImageLoader.getInstance();
		// displayOptions is still null on the first call and is passed to the factory as it is.
		displayOptions = ImageOptionsFactory.createOptions(displayOptions);
	}

	private void setListViewListener() {
		listView.setOnRefreshListener(new CircleRefreshListener(this));
		listView.setOnPullEventListener(new CirclePullEventListener(this));
	}

	final void getMoreInfos() {
		// An empty list has no last item to page back from, so nothing is requested.
		if (adapter != null && adapter.getData() != null && adapter.getCount() > 0) {
			loadMoreView.setClickable(false);
			loadMoreProgress.setVisibility(View.VISIBLE);
			// older items are requested from the creation time of the last loaded one
			loadFindInfo(((FindInfo) adapter.getData().get(adapter.getCount() - 1)).getCreateAt(), "more");
		}
	}

	/**
	 * Sends the type, the request kind, the paging time and the cached cycle id as string extras.
	 * For example, the first load sends createAt "0" and requestType "new". The request kind also
	 * decides how FindInfoCallback treats the reply.
	 */
	final void loadFindInfo(long createdAt, String requestType) {
		RequestParams params = new RequestParams();
		params.getExtra().put("type", infoType);
		params.getExtra().put("requestType", requestType);
		params.getExtra().put("createAt", String.valueOf(createdAt));
		// The cycle id is set by FindInfoCallback.onSuccess to the id of the first item of the
		// last non-empty refresh.
		params.getExtra().put("findInfoId", String.valueOf(CacheManager.getInstance().getCycleId()));
		new CircleLabelApi().getFindInfoData(params, new FindInfoCallback(requestType));
	}

	/**
	 * 完成加载
	 */
	private void finishLoading() {
		// Runs after every success and failure, so the dialog, footer spinner, footer text and
		// clickability are reset whatever the outcome.
		dismissProgressDialog();
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setText("上拉查看更多数据");
		loadMoreView.setClickable(true);
		// onRefreshComplete is called only when a pull refresh is actually running, which is not
		// the case for footer loads or the dialog-driven first load.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onPraiseStart() {
		this.showProgress(getActivity(), "正在加载...", false, true);
	}

	@Override
	public void onPraiseFinish() {
		dismissProgressDialog();
	}

	@Override
	public void onDestroy() {
		// This unregisters the receiver registered in _onCreate.
		super.onDestroy();
		if (receiver != null)
			getActivity().unregisterReceiver(receiver);
	}

	private class FindInfoCallback extends RequestCallback {
		private String responseMessage;
		private FindJson responseInfo;
		// true when the newest items are requested, false when loading more
		private boolean isRefresh = true;

		/**
		 * Only the exact string "new" counts as a refresh; any other value, such as "more", is
		 * treated as a load-more request.
		 */
		public FindInfoCallback(String requestType) {
			if (requestType.equals("new")) {
				isRefresh = true;
			} else {
				isRefresh = false;
			}
		}

		@Override
		protected Object onHandleResponse(Response response) {
			// A null or empty result skips parsing and caching, so null is returned, and onSuccess
			// treats that like an empty page.
			String jsonString = (String) response.getExtra().get("result");
			responseMessage = response.getMessage();
			List<FindInfo> infoList = null;
			if (!TextUtils.isEmpty(jsonString)) {
				responseInfo = JSON.parseObject(jsonString, FindJson.class);
				updateInfo = responseInfo;
				// The cache type comes from the server's response rather than from infoType.
				String type = responseInfo.getType();
				DAOManager manager = DAOManager.getInstance();
				FindInfoDao dao = manager.getFindInfoDAO(getActivity());
				if (isRefresh) {
					// On a refresh, the cached rows of that type are deleted first so the new page
					// replaces them; on a load-more, the new rows are appended to the existing
					// cache.
					dao.deleteByType(type);
				}
				infoList = FindInfo.fromResult(responseInfo);
				dao.saveAll(infoList);
			}

			return infoList;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onSuccess(Object actionResult) {
			// Loading state is reset even when isActive is false, so the dialog and footer never
			// stay in their busy state.
			finishLoading();
			if (isActive) {
				List<FindInfo> actions = (List<FindInfo>) actionResult;
				if (actions != null && actions.size() > 0) {
					if (isRefresh) {
						// When the list was empty, setListView added no footer and left the mode
						// as pull-down only, so both are set up here on the first non-empty
						// refresh.
						if (adapter.getCount() == 0) {
							listView.setMode(PullToRefreshBase.Mode.BOTH);
							((ListView) listView.getRefreshableView()).addFooterView(loadMoreView);
						}
						adapter.setData(actions);
						FindViewHelper.setUpdateView(responseInfo.getUpdateCount(), updateText);
						CacheManager cacheManager = CacheManager.getInstance();
						// The id of the first returned item is stored and sent as findInfoId in
						// later requests.
						cacheManager.setCycleId(actions.get(0).getId());
					} else {
						adapter.addData(actions);
					}
				} else {
					// An empty refresh clears the list and returns it to the empty-list state:
					// pull-down only and no footer. The toast shows the server's message, or "no
					// new data" when the message is empty.
					if (isRefresh) {
						if (adapter != null) {
							adapter.clear();
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							((ListView) listView.getRefreshableView()).removeFooterView(loadMoreView);
						}
						ToastManager.getInstance().showToast(getActivity(), TextUtils.isEmpty(responseMessage) ? "无最新数据" : responseMessage);
					} else {
						// An empty load-more keeps the current rows and only shows the server's
						// message, or "no more data".
						ToastManager.getInstance().showToast(getActivity(), TextUtils.isEmpty(responseMessage) ? "无更多数据" : responseMessage);
					}
				}
			}
		}

		@Override
		protected void onFailure(RequestError e) {
			// The error is shown only while the fragment is active, but loading state is reset in
			// either case.
			if (isActive) {
				e.showError();
			}
			finishLoading();
		}

	}

}
