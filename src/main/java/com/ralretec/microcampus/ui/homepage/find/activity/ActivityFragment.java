/*
 * Shows a pull-to-refresh list of activity posts. The list is filled first from the local
 * ActivityInfoDAO cache and then from the server through FindSession. Each request carries the
 * createAt of the first row (for "new") or the last row (for "more"), plus the activity id saved
 * in AppPreference. MyRequestHandler parses the reply off the UI path, rewrites the cache and then
 * merges rows into the adapter. A broadcast receiver, registered in onCreateView and unregistered
 * in onDestroy, patches rows in place when praise, comment, follow, profile or participation data
 * changes elsewhere in the app.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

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
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.ActivityInfoDAO;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewFragment;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.InfoPraiseInterface;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleInfoDetailActivity;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityJson;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformPopupWindow;
import com.ralretec.microcampus.ui.homepage.more.SharePupopWindowListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityFragment extends BaseRefreshListViewFragment implements InfoPraiseInterface {

	/**
	 * Holds the rows on screen; getNewInfos and getMoreInfos read its first and last items to
	 * build the next request.
	 */
	private ActivityInfoAdapter mAdapter;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private TextView updateText;
	/**
	 * Last parsed server reply, kept on the fragment so onSuccess can read its update count after
	 * onHandleResponse has parsed it.
	 */
	private ActivityJson activityJson;
	public static final String POSITION = "position";
	/**
	 * Created and registered once; the null check stops a second registration if the view is built
	 * again while the fragment lives on.
	 */
	private RefreshFindBroadCaseReceiver mBroadCastReceiver;

	@Override
	protected int getLayoutId() {
		return R.layout.find_info_fragment;
	}

	@Override
	protected void onCreateView(View view) {
		if (mBroadCastReceiver == null) {
			mBroadCastReceiver = new RefreshFindBroadCaseReceiver();
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction("com.ralretec.microcampus.find");
			iFilter.addAction("com.ralretec.microcampus.find.updateCount");
			iFilter.addAction("com.ralretec.microcampus.find.updateFollowStatus");
			iFilter.addAction("com.ralretec.microcampus.find.updatePraise");
			iFilter.addAction("com.ralretec.microcampus.find.updateUserData");
			iFilter.addAction("com.ralretec.microcampus.find.updateUserName");
			iFilter.addAction("com.ralretec.microcampus.find.updateUserGender");
			iFilter.addAction("com.ralretec.microcampus.find.updateUserCampus");
			iFilter.addAction("com.ralretec.microcampus.find.updateUserAvatar");
			iFilter.addAction("com.ralretec.microcampus.find.updateTakePartActivity");
			// From Android 13 the receiver is registered as not exported, so only broadcasts from
			// this app reach it; on older versions senders must hold the JPUSH_MESSAGE permission.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getActivity().registerReceiver(mBroadCastReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(mBroadCastReceiver, iFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
			}
		}
		
		updateText = (TextView) view.findViewById(R.id.update_text);

		// Only pull-from-start is allowed until setListView finds cached rows and enables both
		// directions.
		hideBottomRefreshView();
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		initImageLoader();

		// Cached rows are shown at once, before any network reply arrives.
		List<ActivityInfo> activityInfos = DAOFactory.getInstance().getActivityInfoDAO(getActivity()).getALlActivityInfo();
		// 实例化popupwindow
		final ShareAndInformPopupWindow popup = new ShareAndInformPopupWindow(getActivity(), view.findViewById(R.id.main_layout), "0",
				new SharePupopWindowListener() {

					// The host activity must be an ActivityActivity, or this cast fails when the
					// popup closes.
					@Override
					public void dismiss() {
						((ActivityActivity) getActivity()).dismissPopWindows();
					}
				});

		mAdapter = new ActivityInfoAdapter(getActivity(), activityInfos, imageLoader, options, new ShareAndInformListener() {

			@Override
			public void showPopWindows(Object tb) {

				ActivityInfo activityInfo = (ActivityInfo) tb;
				// Stays empty when the post has no mini picture, so the popup is shown without an
				// image.
				String imagUrl = "";
				if (activityInfo.getImageUrl() != null && !TextUtils.isEmpty(activityInfo.getImageUrl().getMiniPicUrl())) {
					imagUrl = activityInfo.getImageUrl().getMiniPicUrl();
				}
				popup.setShareUrl("");
				popup.show(activityInfo.getUser().getName(), activityInfo.getContent(), imagUrl);

				((ShareAndInformListener) getActivity()).showPopWindows(tb);
			}
		});

		// The fragment itself handles the adapter's praise progress dialog, through
		// showDoPraiseDialog and dismissPraiseDialog.
		mAdapter.setPraiseListener(this);

		mListView.setAdapter(mAdapter);

		setListView(activityInfos);

	}

	/**
	 * With an empty cache it shows a progress dialog and fetches from createAt 0. Otherwise it
	 * turns on both pull directions and starts the refresh indicator, so the cached rows are then
	 * updated from the server.
	 */
	private void setListView(List<ActivityInfo> findInfos) {
		if (findInfos.size() == 0) {
			showProgress(getActivity(), "正在加载数据...", false, true);
			doSession(0, "new");
		} else {

			mListView.setMode(PullToRefreshBase.Mode.BOTH);

			mListView.setRefreshing();

		}
		// The load-more footer appears only when there are rows to page past.
		if (mAdapter.getCount() > 0) {
			addRefreshFooterView();
		}
	}

	/**
	 * 初始化异步加载图片的SDK
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		options = ImageUtil.initImageOptionsCacheAndSd(options, R.drawable.pic_default);
	}

	@Override
	protected void doGetListViewNewData() {
		getNewInfos();
	}

	@Override
	protected void doGetListViewMoreData() {
		getMoreInfos();
	}

	/**
	 * Asks for posts newer than the current top row; for example, if the top row has createAt
	 * 1000, the request sends "1000" with type "new". An empty list sends 0 instead, and a missing
	 * adapter just ends the refresh.
	 */
	private void getNewInfos() {
		if (mAdapter == null || mAdapter.getData() == null) {
			refreshComplete();
		} else {
			if (mAdapter.getCount() > 0) {
				doSession(mAdapter.getData().get(0).getCreateAt(), "new");
			} else {
				doSession(0, "new");
			}
		}
	}

	/**
	 * Pages past the bottom row's createAt; with no rows there is nothing to page from, so the
	 * refresh indicator is simply stopped.
	 */
	private void getMoreInfos() {
		if (mAdapter != null && mAdapter.getData() != null && mAdapter.getCount() > 0) {
			doSession(mAdapter.getData().get(mAdapter.getCount() - 1).getCreateAt(), "more");
		} else {
			refreshComplete();
		}
	}

	/**
	 * All request extras are sent as strings; findInfoId is the id of the newest post stored by
	 * the last successful "new" reply.
	 */
	private void doSession(long createAt, String requesType) {
		
		RequestData requestData = new RequestData();
		requestData.getExtra().put("createAt", String.valueOf(createAt));
		requestData.getExtra().put("requestType", requesType);
		requestData.getExtra().put("findInfoId", String.valueOf(AppPreference.getInstance().getActivityId()));
		FindSession session = new FindSession();
		session.getActivityInfoData(requestData, new MyRequestHandler(requesType));
	}

	/**
	 * One handler per request; whether it is a "new" or a "more" request is fixed when it is built
	 * and chooses both the cache and the list behaviour.
	 */
	private class MyRequestHandler extends RequestHandler {

		private boolean isGetNewest = true;

		public MyRequestHandler(String requesType) {
			// Any type other than "new" is treated as a "more" request.
			if (requesType.equals("new")) {
				isGetNewest = true;
			} else {
				isGetNewest = false;
			}
		}

		/**
		 * Server message saved here so onSuccess can show it in place of the default empty-result
		 * toast.
		 */
		private String message;

		@Override
		protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
			String activityInfos = (String) responseData.getExtra().get("result");
			message = responseData.getMessage();

			List<ActivityInfo> listInfo = null;
			if (TextUtils.isEmpty(activityInfos)) {
				return listInfo;
			} else {
				LogUtil.log("activityInfos:", activityInfos);
				activityJson = JSON.parseObject(activityInfos, ActivityJson.class);
				ActivityInfoDAO dao = DAOFactory.getInstance().getActivityInfoDAO(getActivity());
				// A "new" reply replaces the whole cache, so the cache holds only the latest page
				// plus the pages loaded after it.
				if (isGetNewest) {
					dao.deleteAll();
				}
				dao.update(activityJson.getActivities());
				listInfo = activityJson.getActivities();
			}

			return listInfo;

		}

		@Override
		protected void onSuccess(Object result) {
			// The pull indicator is stopped for every outcome, including ignored results.
			refreshComplete();
			if (isHandlerResult) {
				List<ActivityInfo> activityInfo = (List<ActivityInfo>) result;
				if (activityInfo != null && activityInfo.size() > 0) {
					if (isGetNewest) {

						// The footer is added when the first rows arrive in an empty list,
						// matching the rule in setListView.
						if (mAdapter.getCount() == 0) {
							addRefreshFooterView();
						}

						mAdapter.addNewestInfos(activityInfo);

						FindHelper.setUpdateView(activityJson.getUpdateCount(),updateText);

						// Remembers the newest post's id; doSession sends it as findInfoId on the
						// next request.
						AppPreference.getInstance().setActivityId(activityInfo.get(0).getId());
					} else {
						mAdapter.addMoreInfos(activityInfo);
					}
				} else {
					// An empty "new" reply clears the list and its footer, as the cache was
					// already emptied in onHandleResponse. An empty "more" reply only shows a
					// toast.
					if (isGetNewest) {
						if (mAdapter != null) {
							mAdapter.clearData();
							removeRefreshFooterView();
						}
						ToastManager.getInstance().showToast(getActivity(), TextUtils.isEmpty(message) ? "暂无最新数据" : message);
					} else {
						ToastManager.getInstance().showToast(getActivity(), TextUtils.isEmpty(message) ? "暂无更多数据" : message);
					}
				}
			}

		}

		@Override
		protected void onFailure(MicroCampusException exception) {
			// The indicator is stopped first; the exception is reported only when isHandlerResult
			// is set, the same check onSuccess uses.
			refreshComplete();
			if (isHandlerResult) {
				exception.handlException();
			}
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
	 * 打开活动信息界面
	 * 
	 * @param activity
	 * @param position
	 */
	public static void gotoFindInfoDetailAvtivity(Context activity, ActivityInfo activityInfo, int position) {
		// The post travels as a JSON string under "find_info", and position is passed as
		// "open_comment" to CircleInfoDetailActivity.
		Intent myIntent = new Intent(activity, CircleInfoDetailActivity.class);
		myIntent.putExtra("find_info", JSON.toJSONString(activityInfo));
		myIntent.putExtra("open_comment", position);
		activity.startActivity(myIntent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreateView.
		if (mBroadCastReceiver != null) {
			getActivity().unregisterReceiver(mBroadCastReceiver);
		}
	}

	public class RefreshFindBroadCaseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action reads its own bundle key ("update", "status", "praise", "userdata",
			// "takePartData"), and every row update is skipped while there is no adapter.
			if (intent.getAction().equals("com.ralretec.microcampus.find")) {
				// A plain refresh broadcast starts a pull refresh, so new posts are fetched the
				// same way as a user pull.
				mListView.setRefreshing();
			} else if (intent.getAction().equals("com.ralretec.microcampus.find.updateCount")) {
				Bundle extraBundle = intent.getBundleExtra("update");
				boolean isPraise = extraBundle.getBoolean("isPraise");
				int praiseCount = extraBundle.getInt("praiseCount");
				int commmentCount = extraBundle.getInt("commentCount");
				// infoId falls back to 0 when absent.
				long infoId = extraBundle.getLong("infoId", 0);
				if (mAdapter != null) {
					mAdapter.updatePraiseAndCommentCount(isPraise, praiseCount, commmentCount, infoId);
				}
			} else if (intent.getAction().equals("com.ralretec.microcampus.find.updateFollowStatus")) {
				Bundle bundle = intent.getBundleExtra("status");
				long userId = bundle.getLong("userId");
				boolean isFollow = bundle.getBoolean("isFollow");
				if (mAdapter != null) {
					mAdapter.updateFollowStatus(userId, isFollow);
				}
			} else if (intent.getAction().equals("com.ralretec.microcampus.find.updatePraise")) {
				Bundle bundle = intent.getBundleExtra("praise");
				boolean isPraise = bundle.getBoolean("isPraise");
				int praiseCount = bundle.getInt("praiseCount");
				long infoId = bundle.getLong("infoId");
				if (mAdapter != null) {
					mAdapter.updatePraise(isPraise, praiseCount, infoId);
				}
			} else if (intent.getAction().equals("com.ralretec.microcampus.find.updateUserData")) {
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String name = bundle.getString("name");
				String sex = bundle.getString("sex");
				String campusName = bundle.getString("campusName");
				String imageUrl = bundle.getString("avatarUrl");
				String isV = bundle.getString("isVerify");

				if (mAdapter != null) {
					mAdapter.updateUserData(name, sex, campusName, imageUrl, userId, isV);
				}
			}
			else if (intent.getAction().equals("com.ralretec.microcampus.find.updateUserName")) {
				
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String name = bundle.getString("name");
				
				if (mAdapter != null) {
					mAdapter.updateUserName(name, userId);
				}
			}
			else if (intent.getAction().equals("com.ralretec.microcampus.find.updateUserGender")) {
				
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String sex = bundle.getString("sex");
				
				if (mAdapter != null) {
					mAdapter.updateUserGender(sex, userId);
				}
			}
			else if (intent.getAction().equals("com.ralretec.microcampus.find.updateUserCampus")) {
				
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String campusName = bundle.getString("campusName");
				
				if (mAdapter != null) {
					mAdapter.updateUserCampus(campusName, userId);
				}
			}
			else if (intent.getAction().equals("com.ralretec.microcampus.find.updateUserAvatar")) {
				
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String imageUrl = bundle.getString("avatarUrl");
				
				if (mAdapter != null) {
					mAdapter.updateUserAvatar(imageUrl, userId);
				}
			}
			else if (intent.getAction().equals("com.ralretec.microcampus.find.updateTakePartActivity")) {

				// The bundle's "activity" string is parsed into an ActivityInfo only when there is
				// an adapter to pass it to.
				if(mAdapter !=null){
					Bundle bundle = intent.getBundleExtra("takePartData");
					ActivityInfo updateActivityInfo = JSON.parseObject(bundle.getString("activity"),ActivityInfo.class);
					mAdapter.updateTakePartData(updateActivityInfo);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}
}
