/*
 * Shows a pull-to-refresh list of circle posts for one category string. Cached rows from
 * FindInfoDAO appear first, then the list is refreshed from the server through FindSession.
 * doSession builds each request from parentPosition, "new" or "more", a createAt cursor and the
 * stored cycle id. MyRequestHandler writes the reply to the cache and merges it into
 * CircleInfoAdapter. A broadcast receiver, registered in onCreateView and unregistered in
 * onDestroy, keeps rows in step with praise, comment, follow, profile, activity and vote changes,
 * and can switch the category and reload.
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
 *【圈子】的信息列表
 * File name : CircleNewsFragment.java
 */
public class CircleNewsFragment extends BaseRefreshListViewFragment implements InfoPraiseInterface {

	
	//日志
	public static final String TAG = CircleNewsFragment.class.getSimpleName();
	
	/**
	 * Bundle key for the category; onCreateView reads it back, so the fragment needs arguments
	 * holding it, as newInstance provides.
	 */
	public static final String POSITION = "position";
	/**
	 * Category string sent as "type" with every request and used to query the cache;
	 * setListViewDataChange and the refresh broadcast can replace it at any time.
	 */
	private String parentPosition;
	
	private CircleInfoAdapter mAdapter;
	private RefreshFindBroadCaseReceiver mBroadCastReceiver;
	/**
	 * Last parsed reply, written in onHandleResponse and read in onSuccess for the update count,
	 * so onSuccess depends on the same handler having parsed a non-empty result first.
	 */
	private FindJson findJson;
	
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	private TextView updateText;
	
	/**
	 * 创建实例
	 * @param position
	 * @param contenttype
	 * @return
	 */
	public static final CircleNewsFragment newInstance(String position,String contenttype){
		CircleNewsFragment circleNewsFragment=new CircleNewsFragment();
		Bundle bundle=new Bundle();
		// Only the position goes into the arguments; the framework keeps arguments when it
		// recreates the fragment.
		bundle.putString(POSITION, position);
		circleNewsFragment.setArguments(bundle);
		return circleNewsFragment;
	}
	
	/**
	 * 构造
	 */
	public CircleNewsFragment() {
	}
	
	/**
	 * Category values that may arrive as position; only ATTENTION_POSITION is tested in this
	 * class, to reload after a follow change.
	 */
	public static final String ALUMNUS_POSITION="schoolfellow";	//校友
	public static final String FELLOW_POSITION="hometown";	//同乡 
	public static final String NATIONWIDE_POSITION="nationwide";	//全国
	public static final String NEWS_POSITION="news";				//新闻
	public static final String ATTENTION_POSITION="attention";	//关注
	
	//广播
	public static final String CIRCLE_NEWS_REFRESH="newsrefresh";
	
	@Override
	protected void onCreateView(View view) {
		
		// Guards against registering twice if the view is created again; the receiver then lives
		// until onDestroy.
		if(mBroadCastReceiver == null) {
			 mBroadCastReceiver = new RefreshFindBroadCaseReceiver();
			 IntentFilter intentFilter = new IntentFilter();
			 intentFilter.addAction("com.ralretec.microcampus.find");
			 intentFilter.addAction("com.ralretec.microcampus.find.updateCount");
			 intentFilter.addAction("com.ralretec.microcampus.find.updateFollowStatus");
			 intentFilter.addAction("com.ralretec.microcampus.find.updatePraise");
			 intentFilter.addAction("com.ralretec.microcampus.find.updateUserData");
			 intentFilter.addAction("com.ralretec.microcampus.find.updateUserName");
			 intentFilter.addAction("com.ralretec.microcampus.find.updateUserGender");
			 intentFilter.addAction("com.ralretec.microcampus.find.updateUserCampus");
			 intentFilter.addAction("com.ralretec.microcampus.find.updateUserAvatar");
			 intentFilter.addAction("com.ralretec.microcampus.find.updateTakePartActivity");
			 intentFilter.addAction("com.ralretec.microcampus.find.update");
			 intentFilter.addAction(CIRCLE_NEWS_REFRESH);
			 // From API 33 a runtime receiver must say whether it is exported; not exported limits
			 // it to broadcasts from this app. Older versions instead require senders to hold the
			 // app's permission, and the null handler delivers on the main thread.
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				 getActivity().registerReceiver(mBroadCastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			 } else {
				 getActivity().registerReceiver(mBroadCastReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
			 }
		 }
		
		parentPosition=getArguments().getString(POSITION);

		updateText = (TextView)view.findViewById(R.id.update_text);
		
		// Starts with no footer and start-only pulling; setListView widens this once it knows
		// whether cached rows exist.
		hideBottomRefreshView();
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//默认是PULL_FROM_START模式
		
		initImageLoader();

		// Cached rows for this category, shown at once so the list is not blank while the network
		// request runs.
		List<FindInfoTbl> infoDataList = DAOFactory.getInstance().getFindInfoDAO(getActivity()).getFindInfoByType(parentPosition);
		
		//菜单点击事件
		final ShareAndInformPopupWindow popup = new ShareAndInformPopupWindow(getActivity(), view.findViewById(R.id.main_layout), "0", new SharePupopWindowListener(){
			
			// Casts the host to MainTabActivity, so this fragment must be shown inside that
			// activity.
			@Override
			public void dismiss() {
				((MainTabActivity)getActivity()).hideShadow();
			}
		});

		// One popup is shared by every row; the adapter hands over the tapped item, which is cast
		// to FindInfoTbl.
		mAdapter = new CircleInfoAdapter(getActivity(), infoDataList, imageLoader, options, new ShareAndInformListener() {
			
			@Override
			public void showPopWindows(Object ob) {
				
				FindInfoTbl tb = (FindInfoTbl)ob;
				popup.show(tb);
			}
		});
		mAdapter.setShouldTop(true);
		mAdapter.setPraiseListener(this);
		mListView.setAdapter(mAdapter);
		
		// Decides between a first full load and a refresh on top of the cached rows.
		setListView(infoDataList);
		
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.find_info_fragment;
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
	 * fragment中的listview数据刷新
	 * @param type
	 */
	@SuppressWarnings("unused")
	public void setListViewDataChange(String type){
		
		// Later requests and cache reads use the new category.
		this.parentPosition=type;
		
		List<FindInfoTbl> infoDataList = DAOFactory.getInstance().getFindInfoDAO(getActivity()).getFindInfoByType(parentPosition);

		mAdapter.addNewestInfos(infoDataList);
		removeRefreshFooterView();
		
		setListView(infoDataList);
	}
	
	private void setListView(List<FindInfoTbl> infoDataList) {
		
		// With no cached rows, a progress dialog is shown and a fetch starts from cursor 0.
		// Otherwise both pull directions are enabled and setRefreshing starts a refresh the same
		// way a user pull does.
		if(infoDataList.size() == 0) {
			showProgress(getActivity(), "正在加载数据...", false, true);
			doSession(0, "new");
		}else {
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
			mListView.setRefreshing();
		}
		// The load-more footer is added only when there is a list to extend.
		if(mAdapter.getCount() > 0) {
			addRefreshFooterView();
		}
	}
	
	/**
	 * 初始化图片加载
	 */
	private void initImageLoader(){
		imageLoader = ImageLoader.getInstance();
		options = ImageUtil.initImageOptionsCacheAndSd(options, R.drawable.icon_avatar_default);
	}
	
	@Override
	protected void doGetListViewNewData() {
		// The newest fetch sends the first row's createAt as its cursor, and 0 when the list is
		// empty; a top row with createAt 1700 sends "1700".
		if(mAdapter.getCount()>0) {
			//下拉刷新
			doSession(mAdapter.getData().get(0).getCreateAt(), "new");
		}else {
			doSession(0, "new");
		}
	}

	@Override
	protected void doGetListViewMoreData() {
		//加载更多数据
		getMoreInfos();
	}
	
	/**
	 * 加载更多数据
	 */
	private void getMoreInfos(){
		//获取更多数据并更新listview---
		if(mAdapter != null && mAdapter.getData() != null && mAdapter.getCount() > 0) {
			// Load-more sends the last row's createAt as its cursor; nothing is requested while
			// the list is empty.
			doSession(mAdapter.getData().get(mAdapter.getCount() - 1).getCreateAt(), "more");
		}
	}

	private void doSession(long createAt, String requestType) {
		RequestData requestData = new RequestData();
		requestData.getExtra().put("type", parentPosition);
		requestData.getExtra().put("requestType", requestType);
		requestData.getExtra().put("createAt",  String.valueOf(createAt));
		// Cycle id saved after the last successful newest fetch, sent with every request.
		requestData.getExtra().put("findInfoId",  String.valueOf(AppPreference.getInstance().getCycleId()));
		
		// A fresh handler per request, so each reply keeps the "new" or "more" flag of the request
		// that caused it.
		new FindSession().getFindInfoData(requestData, new MyRequestHandler(requestType));
		
	}
	
	private class MyRequestHandler extends RequestHandler {
		
		private boolean isGetNewest = true;
		private String message;
		
		public MyRequestHandler(String requestType) {
			// Any request type other than "new" is handled as load-more.
			if(requestType.equals("new")) {
				isGetNewest = true;
			}else {
				isGetNewest = false;
			}
		}

		@Override
		protected Object onHandleResponse(ResponseData responseData)
				throws MicroCampusException {
			
			List<FindInfoTbl> list = null;
			String resultJson = (String) responseData.getExtra().get("result");
			message = responseData.getMessage();
			
			// An empty result leaves list null and the cache untouched; onSuccess then takes the
			// no-data path.
			if(!TextUtils.isEmpty(resultJson)) {
				findJson = JSON.parseObject(resultJson, FindJson.class);
				String type = findJson.getType();
				
				FindInfoDAO dao = DAOFactory.getInstance().getFindInfoDAO(getActivity());
				
				if(isGetNewest) {
					// A newest fetch first deletes the cached rows of the type named in the reply,
					// so the cache holds only the latest page; load-more results are added on top.
					dao.deleteFindInfoByType(type);
				}
				
				list = FindInfoTbl.changeFindInfo(findJson);
				dao.update(list);
			}
			
			
			return list;
		}

		@Override
		protected void onSuccess(Object result) {
			
			// Refreshing ends before the flag check, so the spinner stops even when the result is
			// ignored.
			refreshComplete();
			
			// Results are applied only when the inherited isHandlerResult flag is set.
			if(isHandlerResult) {
				
				List<FindInfoTbl> listInfo = (List<FindInfoTbl>)result;
				
				if(listInfo != null && listInfo.size() > 0) {
					if(isGetNewest) {
						// If the list was empty before this page arrived, the load-more footer is
						// added now.
						if(mAdapter.getCount() == 0) {
							addRefreshFooterView();
						}
						mAdapter.addNewestInfos(listInfo);
						
						FindHelper.setUpdateView(findJson.getUpdateCount(), updateText);

						// The first returned item's id becomes the cycle id sent as findInfoId on
						// the next request.
						AppPreference.getInstance().setCycleId(listInfo.get(0).getId());
					}else {
						mAdapter.addMoreInfos(listInfo);
					}
				}else {
					// An empty newest reply clears the list and its footer, while an empty
					// load-more reply keeps the list. Either shows the server message, or a
					// default when that is empty.
					if(isGetNewest) {
						//没有最新数据时，清空列表并移除加载更多的布局
						if(mAdapter != null) {
							mAdapter.clearData();
							removeRefreshFooterView();
						}
						ToastManager.getInstance().showToast(getActivity(), TextUtils.isEmpty(message) ? "无最新数据" : message);
					}else {
						ToastManager.getInstance().showToast(getActivity(), TextUtils.isEmpty(message) ? "无更多数据" : message);
					}
				}
				
			}
		}

		@Override
		protected void onFailure(MicroCampusException exception) {
			// Failures are reported only when the flag is set, but refreshing always ends.
			if(isHandlerResult) {
				exception.handlException();
			}
			refreshComplete();
		}
		
	}
	
	/*
	 * 点赞时显示加载对话框
	 * @see com.ralretec.microcampus.ui.homepage.find.InfoPraiseInterface#showDoPraiseDialog()
	 */
	@Override
	public void showDoPraiseDialog() {
		
		// Shown while the adapter performs a praise; dismissPraiseDialog closes it.
		showProgress(getActivity(), "正在加载...", false, true);
	}
	
	/*
	 * 关闭加载对话框
	 * @see com.ralretec.microcampus.ui.homepage.find.InfoPraiseInterface#dismissPraiseDialog()
	 */
	@Override
	public void dismissPraiseDialog() {
		
		dismissProgressDialog();
	}
	
	//广播接收类
	public class RefreshFindBroadCaseReceiver extends BroadcastReceiver {


		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Each action is matched by its exact string and routed to the adapter update it
			// needs.
			if(intent.getAction().equals("com.ralretec.microcampus.find")) {
				mListView.setRefreshing();
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateCount")) {
				
				Bundle bundle = intent.getBundleExtra("update");
				boolean isPraise = bundle.getBoolean("isPraise");
				int praiseCount = bundle.getInt("praiseCount");
				int commentCount = bundle.getInt("commentCount");
				// infoId falls back to 0 when the bundle lacks it.
				long infoId = bundle.getLong("infoId", 0);
				if(mAdapter != null) {
					mAdapter.updatePraiseAndCommentCount(isPraise, praiseCount, commentCount, infoId );
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateFollowStatus")) {
				Bundle bundle = intent.getBundleExtra("status");
				long userId = bundle.getLong("userId");
				boolean isFollow = bundle.getBoolean("isFollow");
				
				if(mAdapter != null) {
					mAdapter.updateFollowStatus(userId, isFollow);
				}
				//如果当前是关注列表，关注状态改变后要重新加载数据
				if(parentPosition.equals(CircleNewsFragment.ATTENTION_POSITION)) {
					doSession(0, "new");
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updatePraise")) {
				Bundle bundle = intent.getBundleExtra("praise");
				boolean isPraise = bundle.getBoolean("isPraise");
				int praiseCount = bundle.getInt("praiseCount");
				long infoId = bundle.getLong("infoId");
				if(mAdapter != null) {
					mAdapter.updatePraise(isPraise, praiseCount, infoId);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateUserData")) {
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String userName = bundle.getString("name");
				String gender = bundle.getString("sex");
				String userCampus = bundle.getString("campusName");
				String avatarUrl = bundle.getString("avatarUrl");
				String isVerify = bundle.getString("isVerify");
				
				if(mAdapter != null) {
					mAdapter.updateUserData(userName, gender, userCampus, avatarUrl, userId,isVerify);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateUserName")) {
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String userName = bundle.getString("name");
				
				if(mAdapter != null) {
					mAdapter.updateUserName(userName, userId);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateUserGender")) {
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String gender = bundle.getString("sex");
				
				if(mAdapter != null) {
					mAdapter.updateUserGender(gender, userId);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateUserCampus")) {
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String userCampus = bundle.getString("campusName");
				
				if(mAdapter != null) {
					mAdapter.updateUserCampus(userCampus, userId);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateUserAvatar")) {
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String avatarUrl = bundle.getString("avatarUrl");
				
				if(mAdapter != null) {
					mAdapter.updateUserAvatar(avatarUrl, userId);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateTakePartActivity")) {
				
				if(mAdapter != null ) {
					Bundle bundle = intent.getBundleExtra("takePartData");
					// The activity arrives as a JSON string extra and is parsed into ActivityInfo
					// before the adapter updates matching rows.
					ActivityInfo activity = JSON.parseObject(bundle.getString("activity"), ActivityInfo.class);
					mAdapter.updateTakePartData(activity);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.update")) {
				// The vote arrives as a JSON string extra and is parsed into VoteInfo.
				VoteInfo vote = JSON.parseObject(intent.getStringExtra("voteinfo"), VoteInfo.class);
				mAdapter.updateVoteStatus(vote);
			}else if(intent.getAction().equals(CIRCLE_NEWS_REFRESH)){
				
				Bundle bundle=intent.getExtras();
				//请求数据
				parentPosition=bundle.getString("requestposition");

				List<FindInfoTbl> infoDataList = DAOFactory.getInstance().getFindInfoDAO(getActivity()).getFindInfoByType(parentPosition);
				mAdapter.addNewestInfos(infoDataList);
				
				if(mAdapter.getCount()>0) {
					//下拉刷新
					doSession(mAdapter.getData().get(0).getCreateAt(), "new");
				}else {
					doSession(0, "new");
				}
				
			}
			
		}
		
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Balances the registration made in onCreateView.
		if(mBroadCastReceiver != null) {
			getActivity().unregisterReceiver(mBroadCastReceiver);
		}
	}
	
}
