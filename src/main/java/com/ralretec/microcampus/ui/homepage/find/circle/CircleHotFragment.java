/*
 * Shows the circle list for one position ordered by praise, with a local database cache in front
 * of the network. onCreateView registers a broadcast receiver, loads cached rows stored under the
 * key position + "_hot" into the adapter, and then either blocks with a progress dialog while page
 * 1 is fetched or starts a pull-to-refresh. doSession builds each request, and a MyRequestHandler
 * stores the parsed rows under the same key. On a "new" result it replaces the shown rows; on a
 * "more" result it appends them. pageNo, findJson and parentPosition are shared by the request
 * builder, the handler and the receiver, which patches rows in place or starts a fresh "new"
 * request.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.FindInfoDAO;
import com.ralretec.microcampus.storage.FindInfoTbl;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewFragment;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.InfoPraiseInterface;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindJson;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformPopupWindow;
import com.ralretec.microcampus.ui.homepage.more.SharePupopWindowListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 圈子模块精华页面
 * 
 */
public class CircleHotFragment extends BaseRefreshListViewFragment implements
		InfoPraiseInterface {
	/**
	 * log tag
	 */
	public static final String TAG = CircleHotFragment.class.getSimpleName();
	/**
	 * Holds the last parsed response. It is written in onHandleResponse and read back in onSuccess
	 * for the update count.
	 */
	private FindJson findJson;
	private CircleInfoAdapter mAdapter;
	private TextView updateText;
	/**
	 * The page number sent with the next request. It is reset to 1 before each "new" request, set
	 * to 2 after a non-empty newest result, and incremented after each non-empty "more" result.
	 */
	private int pageNo = 1;
	/**
	 * Position string taken from the arguments and used as the request type and the cache key
	 * prefix. The hotrefresh broadcast can replace it.
	 */
	private String parentPosition;
	public static final String POSITION = "position";
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Created and registered only while null in onCreateView, and unregistered in onDestroy.
	 */
	private RefreshFindBroadCaseReceiver mBroadCastReceiver;
	/**
	 * 关注
	 */
	public static final String ATTENTION_POSITION = "attention";
	/**
	 * 全国
	 */
	public static final String NATIONWIDE_POSITION = "nationwide";
	/**
	 * 校友
	 */
	public static final String ALUMNUS_POSITION = "schoolfellow";
	/**
	 * 老乡
	 */
	public static final String FELLOW_POSITION = "hometown";
	/**
	 * 精华
	 */
	public static final String HOT_POSITION = "hot";

	/**
	 * 精华刷新
	 */
	public static final String CIRCLE_HOT_REFRESH = "hotrefresh";

	/**
	 * Only position is stored in the arguments, under the same "position" key that POSITION names;
	 * contenttype is not kept.
	 */
	public static final CircleHotFragment newInstance(String position,
			String contenttype) {
		CircleHotFragment f = new CircleHotFragment();
		Bundle bundle = new Bundle();
		bundle.putString("position", position);
		f.setArguments(bundle);
		return f;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.find_info_fragment;
	}

	@Override
	protected void onCreateView(View contentView) {
		// The null check stops a second receiver from being registered when the view is created
		// again.
		if (mBroadCastReceiver == null) {
			mBroadCastReceiver = new RefreshFindBroadCaseReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.ralretec.microcampus.find");
			intentFilter.addAction("com.ralretec.microcampus.find.updateCount");
			intentFilter
					.addAction("com.ralretec.microcampus.find.updateFollowStatus");
			intentFilter.addAction("com.ralretec.microcampus.find.updatePraise");
			intentFilter.addAction("com.ralretec.microcampus.find.updateUserData");
			intentFilter.addAction("com.ralretec.microcampus.find.updateUserName");
			intentFilter
					.addAction("com.ralretec.microcampus.find.updateUserGender");
			intentFilter
					.addAction("com.ralretec.microcampus.find.updateUserCampus");
			intentFilter
					.addAction("com.ralretec.microcampus.find.updateUserAvatar");
			intentFilter
					.addAction("com.ralretec.microcampus.find.updateTakePartActivity");
			intentFilter.addAction("com.ralretec.microcampus.find.update");
			// Same string as CIRCLE_HOT_REFRESH.
			intentFilter.addAction("hotrefresh");
			// On API 33 and above the receiver is registered as not exported; on older versions,
			// senders must hold the given permission.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getActivity().registerReceiver(mBroadCastReceiver, intentFilter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(mBroadCastReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
			}
		}
		// Assumes the fragment was built with newInstance; without arguments this dereferences
		// null.
		parentPosition = getArguments().getString(POSITION);
		updateText = (TextView) contentView.findViewById(R.id.update_text);

		// 隐藏底部刷新显示
		hideBottomRefreshView();
		// 只允许顶部刷新
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		initImageLoader();

		// Reads the cache for this tab, for example rows typed "nationwide_hot" when the position
		// is "nationwide".
		List<FindInfoTbl> findInfos = DAOFactory.getInstance()
				.getFindInfoDAO(getActivity())
				.getFindInfoByType(parentPosition + "_" + HOT_POSITION);

		final ShareAndInformPopupWindow popup = new ShareAndInformPopupWindow(
				CircleHotFragment.this.getActivity(),
				contentView.findViewById(R.id.main_layout), "0",
				new SharePupopWindowListener() {

					@Override
					public void dismiss() {
						// The cast requires the host to be a MainTabActivity; any other host
						// throws ClassCastException when the popup is dismissed.
						MainTabActivity activity = (MainTabActivity) CircleHotFragment.this
								.getActivity();
						activity.hideShadow();
					}
				});
		mAdapter = new CircleInfoAdapter(CircleHotFragment.this.getActivity(),
				findInfos, imageLoader, options, new ShareAndInformListener() {

					@Override
					public void showPopWindows(Object ob) {
						FindInfoTbl tb = (FindInfoTbl) ob;
						popup.show(tb);
					}
				});
		mAdapter.setShouldTop(true);
		mAdapter.setPraiseListener(this);
		mListView.setAdapter(mAdapter);

		// Must run after the adapter is set, because setListView reads mAdapter.getCount() to
		// decide on the footer.
		setListView(findInfos);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * With an empty cache it shows a progress dialog and requests page 1 directly with createAt 0.
	 * Otherwise it enables pulling from both ends and starts the refresh animation so the cached
	 * rows stay visible meanwhile.
	 */
	private void setListView(List<FindInfoTbl> findInfos) {
		if (findInfos.size() == 0) {
			showProgress(getActivity(), "正在加载数据...", false, true);
			pageNo = 1;
			doSession(0, "new", pageNo);
		} else {
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
			// 恢复page
			pageNo = 1;
			mListView.setRefreshing();
		}

		// The footer is added only when there are rows to page after.
		if (mAdapter.getCount() > 0) {
			addRefreshFooterView();
		}
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// options is still null on this first call, so the helper receives null.
		options = ImageUtil.initImageOptionsCacheAndSd(
				options,
				R.drawable.icon_avatar_default);
	}

	@Override
	protected void doGetListViewNewData() {
		// A pull from the top always restarts at page 1 with no time cursor.
		pageNo = 1;
		doSession(0, "new", pageNo);
	}

	@Override
	protected void doGetListViewMoreData() {
		getMoreInfos();
	}

	/**
	 * Uses the createAt of the last shown row as the cursor together with the current pageNo. It
	 * returns without a request when nothing is shown, since there is no cursor to page from.
	 */
	private void getMoreInfos() {
		if (mAdapter == null || mAdapter.getData() == null
				|| mAdapter.getCount() <= 0) {
			return;
		}

		doSession(mAdapter.getData().get(mAdapter.getCount() - 1).getCreateAt(), "more",
				pageNo);
	}

	/**
	 * Sends every value as a string, and orderByPraise is always "1". findInfoId is the stored
	 * cycle id, which onSuccess sets to the first row id of each non-empty newest result.
	 */
	private void doSession(long createAt, String requestType, int pageNo) {
		RequestData requestData = new RequestData();
		requestData.getExtra().put("type", parentPosition);
		requestData.getExtra().put("requestType", requestType);
		requestData.getExtra().put("orderByPraise","1");
		requestData.getExtra().put("pageno", pageNo + "");
		requestData.getExtra().put("createAt", String.valueOf(createAt));
		requestData.getExtra().put(
				"findInfoId",
				String.valueOf(AppPreference.getInstance()
						.getCycleId()));
		FindSession findSession = new FindSession();
		findSession.getFindInfoData(requestData,
				new MyRequestHandler(requestType));
	}

	private class MyRequestHandler extends RequestHandler {

		/**
		 * Only the exact string "new" counts as a newest request; any other value is treated as
		 * loading more.
		 */
		private boolean isGetNewest = true;
		private String message;

		public MyRequestHandler(String requestType) {
			if (requestType.equals("new")) {
				isGetNewest = true;
			} else {
				isGetNewest = false;
			}
		}

		@Override
		protected Object onHandleResponse(ResponseData responseData)
				throws MicroCampusException {
			// An empty or missing result string skips parsing and returns null, which onSuccess
			// treats like an empty page.
			String jsonString = (String) responseData.getExtra().get("result");

			message = responseData.getMessage();

			List<FindInfoTbl> list = null;
			if (!TextUtils.isEmpty(jsonString)) {
				findJson = JSON.parseObject(jsonString, FindJson.class);
				String type = findJson.getType();
				FindInfoDAO findInfoDAO = DAOFactory.getInstance()
						.getFindInfoDAO(getActivity());
				// For a newest result the old cache for this key is cleared before the new rows
				// are written. For example, type "hometown" deletes the "hometown_hot" rows and
				// then stores the new ones as "hometown_hot".
				if (isGetNewest) {
					findInfoDAO.deleteFindInfoByType(type + "_" + HOT_POSITION);
				}
				// The type is rewritten before conversion so that the stored rows carry the
				// suffixed key that the cache reads use.
				findJson.setType(type + "_" + HOT_POSITION);
				list = FindInfoTbl.changeFindInfo(findJson);
				findInfoDAO.update(list);
			}
			return list;
		}

		@Override
		protected void onSuccess(Object result) {
			// Called before the isHandlerResult check so the refresh indicator stops even when the
			// result is ignored.
			refreshComplete();
			if (isHandlerResult == false) {
				return;
			}
			List<FindInfoTbl> list = (List<FindInfoTbl>) result;

			if (list != null && list.size() > 0) {
				if (isGetNewest) {
					// Page 1 was just loaded, so the next "more" request asks for page 2.
					pageNo = 2;
					if (mAdapter.getCount() == 0) {
						// The footer is added only on the transition from an empty list to a
						// filled one, so it is not added twice.
						addRefreshFooterView();
					}
					mAdapter.addNewestInfos(list);
					FindHelper.setUpdateView(findJson.getUpdateCount(), updateText);
					// Saves the newest row id, which the next doSession sends as findInfoId.
					AppPreference.getInstance().setCycleId(list.get(0).getId());
				} else {
					mAdapter.addMoreInfos(list);
					pageNo++;
				}
			} else {
				// An empty newest result clears the list and removes its footer. An empty "more"
				// result keeps the rows and only shows the server message or a default toast.
				if (isGetNewest) {
					pageNo = 1;
					if (mAdapter != null) {
						mAdapter.clearData();
						removeRefreshFooterView();
					}
					ToastManager
							.getInstance()
							.showToast(getActivity(),
									TextUtils.isEmpty(message) ? "无最新数据"
											: message);
				} else {
					ToastManager
							.getInstance()
							.showToast(getActivity(),
									TextUtils.isEmpty(message) ? "无更多数据"
											: message);
				}
			}
		}

		@Override
		protected void onFailure(MicroCampusException exception) {
			// The exception is handled only when results are wanted, but refreshComplete runs in
			// either case.
			if (isHandlerResult) {
				exception.handlException();
			}
			refreshComplete();
		}
	}

	@Override
	public void showDoPraiseDialog() {
		showProgress(getActivity(), "正在加载...", false, true);
	}

	@Override
	public void dismissPraiseDialog() {
		dismissProgressDialog();
	}

	/**
	 * Dispatches on the intent action. Most actions patch matching rows in the adapter in place;
	 * the feed and hotrefresh actions refetch instead.
	 */
	public class RefreshFindBroadCaseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 自动刷新
			if (intent.getAction().equals("com.ralretec.microcampus.find")) {
				pageNo = 1;
				// Restarts paging and triggers the same pull-to-refresh path as a manual pull.
				mListView.setRefreshing();
			} else if (intent.getAction().equals(
					"com.ralretec.microcampus.find.updateCount")) {
				Bundle bundle = intent.getBundleExtra("update");
				boolean isPraise = bundle.getBoolean("isPraise");
				int praiseCount = bundle.getInt("praiseCount");
				int commentCount = bundle.getInt("commentCount");
				// infoId falls back to 0 when the extra is absent.
				long infoId = bundle.getLong("infoId", 0);
				if (mAdapter != null) {
					mAdapter.updatePraiseAndCommentCount(isPraise, praiseCount,
							commentCount, infoId);
				}
			} else if (intent.getAction().equals(
					"com.ralretec.microcampus.find.updateFollowStatus")) {
				Bundle bundle = intent.getBundleExtra("status");
				long userId = bundle.getLong("userId");
				boolean isFollow = bundle.getBoolean("isFollow");
				if (mAdapter != null) {
					mAdapter.updateFollowStatus(userId, isFollow);
				}

				// On the attention tab a follow change alters which posts belong in the list, so
				// the first page is requested again.
				if (parentPosition.equals(ATTENTION_POSITION)) {
					pageNo = 1;
					doSession(0, "new", pageNo);
				}
			} else if (intent.getAction().equals(
					"com.ralretec.microcampus.find.updatePraise")) {
				Bundle bundle = intent.getBundleExtra("praise");
				boolean isPraise = bundle.getBoolean("isPraise");
				int praiseCount = bundle.getInt("praiseCount");
				long infoId = bundle.getLong("infoId");
				if (mAdapter != null) {
					mAdapter.updatePraise(isPraise, praiseCount, infoId);
				}
			} else if (intent.getAction().equals(
					"com.ralretec.microcampus.find.updateUserData")) {
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String name = bundle.getString("name");
				String sex = bundle.getString("sex");
				String campusName = bundle.getString("campusName");
				String avatarUrl = bundle.getString("avatarUrl");
				String isVerify = bundle.getString("isVerify");

				if (mAdapter != null) {
					mAdapter.updateUserData(name, sex, campusName, avatarUrl,
							userId, isVerify);
				}
			} else if (intent.getAction().equals(
					"com.ralretec.microcampus.find.updateUserName")) {
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String name = bundle.getString("name");
				if (mAdapter != null) {
					mAdapter.updateUserName(name, userId);
				}
			} else if (intent.getAction().equals(
					"com.ralretec.microcampus.find.updateUserGender")) {
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String sex = bundle.getString("sex");
				if (mAdapter != null) {
					mAdapter.updateUserGender(sex, userId);
				}
			} else if (intent.getAction().equals(
					"com.ralretec.microcampus.find.updateUserCampus")) {
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String campusName = bundle.getString("campusName");
				if (mAdapter != null) {
					mAdapter.updateUserCampus(campusName, userId);
				}
			} else if (intent.getAction().equals(
					"com.ralretec.microcampus.find.updateUserAvatar")) {
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String avatarUrl = bundle.getString("avatarUrl");
				if (mAdapter != null) {
					mAdapter.updateUserAvatar(avatarUrl, userId);
				}
			} else if (intent.getAction().equals(
					"com.ralretec.microcampus.find.updateTakePartActivity")) {
				if (mAdapter != null) {
					Bundle bundle = intent.getBundleExtra("takePartData");
					// The activity arrives as a JSON string and is parsed into ActivityInfo before
					// the matching rows are updated.
					ActivityInfo actInfo = JSON.parseObject(
							bundle.getString("activity"), ActivityInfo.class);
					mAdapter.updateTakePartData(actInfo);
				}
			}  else if (intent.getAction().equals(
					"com.ralretec.microcampus.find.update")) {
				VoteInfo voteInfo = JSON.parseObject(
						intent.getStringExtra("voteinfo"), VoteInfo.class);
				mAdapter.updateVoteStatus(voteInfo);
			}else if(intent.getAction().equals(
					CIRCLE_HOT_REFRESH)){//精华更新
				Bundle bundle=intent.getExtras();
				// Switches this fragment to the position carried in "requestposition"; every later
				// request and cache read uses that position.
				parentPosition=bundle.getString("requestposition");
				List<FindInfoTbl> findInfos = DAOFactory.getInstance()
						.getFindInfoDAO(getActivity())
						.getFindInfoByType(parentPosition + "_" + HOT_POSITION);
				// Cached rows for the new position are shown first. The request then uses the
				// first row's createAt as the cursor, or 0 when the cache was empty.
				mAdapter.addNewestInfos(findInfos);
				if (mAdapter.getCount() > 0) {
					pageNo = 1;
					doSession(mAdapter.getData().get(0).getCreateAt(),
							"new", pageNo);
				}else{
					pageNo = 1;
					doSession(0, "new", pageNo);
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBroadCastReceiver != null) {
			// Undoes the registration made in onCreateView.
			getActivity().unregisterReceiver(mBroadCastReceiver);
		}
	}
}
