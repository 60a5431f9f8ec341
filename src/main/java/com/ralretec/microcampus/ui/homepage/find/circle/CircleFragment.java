/*
 * Shows a feed of FindInfoTbl items for one type (parentPosition), reading them first from the
 * local DAO cache and then from the server through FindSession. Pulling from the top asks for
 * items newer than the first row's createAt, and pulling up asks for items older than the last
 * row's. MyRequestHandler parses the server result into FindJson, writes it to the DAO, then
 * pushes it into CircleInfoAdapter. A broadcast receiver, registered in onCreateView and
 * unregistered in onDestroy, patches rows in place when praise, comments, follows, profiles,
 * activities or votes change elsewhere, and switches the feed type on REFRESH.
 * CONTENT_REQUEST_TYPE is static, so it is shared by every instance.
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

public class CircleFragment extends BaseRefreshListViewFragment implements InfoPraiseInterface{
	
	/**
	 * Argument keys read in onCreateView; REFRESH is also a broadcast action that this fragment
	 * listens for.
	 */
	public final static String  CONTENT_TYPE="contentType";
	public final static String POSITION="position";
	public final static String REFRESH="refresh";
	
	/**
	 * Feed type values; the chosen one is sent as "type" in each request and is also the DAO key
	 * for cached rows.
	 */
	public final static String  FELLOW_POSITION="hometown";
	public final static String ALUMNUS_POSITION="schoolfellow";
	public final static String NATIONWIDE_POSITION="nationwide";
	public final static String HOT_POSITION="hot";
	public final static String ATTENTION_POSITION="attention";
	public final static String NEWS_POSITION="news";
	
	private CircleInfoAdapter mAdapter;
	/**
	 * Static, so each onCreateView overwrites it for every instance with the content type from its
	 * own arguments.
	 */
	public static String CONTENT_REQUEST_TYPE="";

	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private String parentPosition;
	private TextView updateText;
	private RefreshFindBroadCaseReceiver mBroadCastReceiver;//发现模块数据观察者
	private FindJson findJson;
	
	/**
	 * onCreateView reads POSITION and CONTENT_TYPE from the arguments, so the fragment must be
	 * built through this factory.
	 */
	public static final CircleFragment newInstance(String position,String contenttype) {
		CircleFragment f = new CircleFragment();
		Bundle bundle = new Bundle();
		bundle.putString(POSITION, position);
		bundle.putString(CONTENT_TYPE, contenttype);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	protected void onCreateView(View view) {
		//注册广播接收者
		if(mBroadCastReceiver==null){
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
			intentFilter.addAction(REFRESH);
			// From Android 13 the export flag can be passed; RECEIVER_NOT_EXPORTED delivers only
			// broadcasts sent by this app. Before it, the app's own signature permission does the same:
			// only a sender that holds it (this app) is delivered.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getActivity().registerReceiver(mBroadCastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(mBroadCastReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
			}
		}
		
		// getArguments is only non-null when the fragment was created by newInstance.
		parentPosition=getArguments().getString(POSITION);
		CONTENT_REQUEST_TYPE=getArguments().getString(CONTENT_TYPE);
		updateText=(TextView) view.findViewById(R.id.update_text);
		// The list starts in pull-from-start mode only; setListView switches it to BOTH once
		// cached rows exist, so loading more is enabled only when there is something to page from.
		hideBottomRefreshView();
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		initImageLoader();
		// Cached rows for this type fill the list at once, before any network response arrives.
		List<FindInfoTbl> findInfos=DAOFactory.getInstance().getFindInfoDAO(getActivity()).getFindInfoByType(parentPosition);
		// The dismiss callback casts the host activity to CircleActivity, so this fragment must be
		// hosted by one.
		final ShareAndInformPopupWindow  popup=new ShareAndInformPopupWindow(getActivity(), view.findViewById(R.id.main_layout) , "0", new SharePupopWindowListener() {
			
			@Override
			public void dismiss() {
				CircleActivity m =(CircleActivity) getActivity();
				m.dismissPopWindows();
			}
		});
		
		// Opening the share/report menu shows this fragment's popup and also forwards the row to
		// the host activity, which must implement ShareAndInformListener.
		mAdapter = new CircleInfoAdapter(getActivity(), findInfos, imageLoader, options, new ShareAndInformListener() {
			@Override
			public void showPopWindows(Object ob) {
				FindInfoTbl tb = (FindInfoTbl)ob;
				popup.show(tb);
				ShareAndInformListener l = (ShareAndInformListener) getActivity();
				l.showPopWindows(tb);
			}
		});
		mAdapter.setPraiseListener(this);//赞一下，加载对话框
		mListView.setAdapter(mAdapter);
		setListView(findInfos);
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
	 * Switches the feed type: loads that type's cache, replaces the adapter rows, drops the
	 * footer, and then lets setListView decide how to fetch.
	 */
	public void setListViewDataChange(String position){
		parentPosition=position;
		List<FindInfoTbl> findInfos=DAOFactory.getInstance().getFindInfoDAO(getActivity()).getFindInfoByType(parentPosition);
		mAdapter.addNewestInfos(findInfos);
		removeRefreshFooterView();
		setListView(findInfos);
	}
	
	/**
	 * If the cache is empty, a progress dialog is shown and the newest page is requested with
	 * createAt 0; otherwise both pull modes are enabled and a refresh is started on the cached
	 * rows.
	 */
	private void setListView(List<FindInfoTbl> findInfos){
		if(findInfos.size()==0){
			showProgress(getActivity(), "正在加载数据...", false, true);
			doSession(0,"new");
		}else{
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
			mListView.setRefreshing();
		}	
		if(mAdapter.getCount()>0){
			addRefreshFooterView();
		}
	}
	
	private void initImageLoader() {
		imageLoader=ImageLoader.getInstance();
		options = ImageUtil.initImageOptionsCacheAndSd(options,
                R.drawable.icon_avatar_default);
	}
	
	/**
	 * New data is anchored on the first row's createAt, because the first row is taken as the
	 * newest. For example, if the top row has createAt 1500, the request asks for items after
	 * 1500; an empty list sends 0.
	 */
	@Override
	protected void doGetListViewNewData() {
		if (mAdapter.getCount() > 0) {
			doSession(mAdapter.getData().get(0).getCreateAt(),"new");
		} else {
			doSession(0,"new");
		}
	}
	
	@Override
	protected void doGetListViewMoreData() {
		 getMoreInfos();
	}
	
	/**
	 * Older data is anchored on the last row's createAt; with no rows there is nothing to page
	 * from, so no request is sent.
	 */
	private void getMoreInfos() {
		if (mAdapter != null && mAdapter.getData()!=null && mAdapter.getCount() > 0) {
			doSession(mAdapter.getData().get(mAdapter.getCount() - 1).getCreateAt(),"more");
		}
	}
	
	/**
	 * Any requestType other than "new" is treated as a load-more request.
	 */
	private class MyRequestHandler extends RequestHandler {
		private boolean isGetNewest = true;
		private String message;
		public MyRequestHandler(String requestType) {
			if(requestType.equals("new")){
				isGetNewest=true;
			}else{
				isGetNewest=false;
			}
		}
		@Override
		protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
			// An empty result leaves findInfos null, and onSuccess then handles it like an empty
			// list.
			String result=(String) responseData.getExtra().get("result");	
			message=responseData.getMessage();
			List<FindInfoTbl> findInfos=null;
			if(TextUtils.isEmpty(result)){
				
			}else{
				// findJson is kept in the fragment field so that onSuccess can read the update
				// count; if two requests overlap, the later parse overwrites it.
				findJson = JSON.parseObject(result, FindJson.class); //直接转为对象保存到数据库
				String type=findJson.getType();
				FindInfoDAO mFindInfoDAO=DAOFactory.getInstance().getFindInfoDAO(getActivity());
				// On a refresh, the type's cached rows are deleted before the new page is written,
				// so the cache holds only the latest page; load-more results are added to the
				// existing rows.
				if(isGetNewest){
					mFindInfoDAO.deleteFindInfoByType(type);
				}
				findInfos = FindInfoTbl.changeFindInfo(findJson);
				mFindInfoDAO.update(findInfos);
			}			
			return findInfos;
		}
		
		@Override
		protected void onSuccess(Object result) {
			// The refresh indicator is stopped before the result checks, so it stops even when the
			// result is ignored.
			refreshComplete();
			if(isHandlerResult){
				List<FindInfoTbl> findInfo = (List<FindInfoTbl>) result;
				if (findInfo != null && findInfo.size() > 0) {
					if (isGetNewest) {
						// The footer is added when the first rows arrive in a list that was empty.
						if (mAdapter.getCount() == 0) {
							addRefreshFooterView();
						}
						mAdapter.addNewestInfos(findInfo);
						FindHelper.setUpdateView(findJson.getUpdateCount(),updateText);	
						// The first returned row's id is saved and sent as findInfoId with each
						// later request.
						AppPreference.getInstance().setCycleId(findInfo.get(0).getId());
					} else {
						mAdapter.addMoreInfos(findInfo);
					}
				} else {
					// An empty refresh clears the list and removes its footer; either empty case
					// shows the server message, or a default text when the server gave none.
					if(isGetNewest){
						if(mAdapter!=null){
							mAdapter.clearData();
							removeRefreshFooterView();
						}
						ToastManager.getInstance().showToast(getActivity(), TextUtils.isEmpty(message)?"无最新数据":message);
					}else{
						ToastManager.getInstance().showToast(getActivity(), TextUtils.isEmpty(message)?"无更多数据":message);
					}
				}
			}
		}

		@Override
		protected void onFailure(MicroCampusException e) {
			if(isHandlerResult){
				e.handlException();
			}
			// The indicator is stopped after any exception handling, whether or not the failure
			// was handled.
			refreshComplete();
		}
	}
	
	/**
	 * requestType is sent both as requestType and as orderByPraise; createAt 0 means there is no
	 * anchor row.
	 */
	private void doSession(long createAt,String requestType){
		RequestData requestData=new RequestData();
		requestData.getExtra().put("type",parentPosition);
		requestData.getExtra().put("requestType",requestType);
		requestData.getExtra().put("orderByPraise",requestType);
		requestData.getExtra().put("createAt",String.valueOf(createAt));
		requestData.getExtra().put("findInfoId",String.valueOf(AppPreference.getInstance().getCycleId()));
		FindSession session=new FindSession(); 
		session.getFindInfoData(requestData, new MyRequestHandler(requestType));
	}
	/**
	 * Called through InfoPraiseInterface by the adapter, which was handed this fragment through
	 * setPraiseListener, around a praise request.
	 */
	@Override
	public void showDoPraiseDialog() {
		showProgress(getActivity(), "正在加载...", false, true);
	}
	
	@Override
	public void dismissPraiseDialog() {
		dismissProgressDialog();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mBroadCastReceiver!=null){
			// This pairs with the registration in onCreateView; the receiver is never set back to
			// null.
			getActivity().unregisterReceiver(mBroadCastReceiver);
		}
	}
	
	public class RefreshFindBroadCaseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action reads its own extras: "update", "status", "praise", "userdata" or
			// "takePartData" as a Bundle, and "voteinfo" as a JSON string.
			if (intent.getAction().equals("com.ralretec.microcampus.find")) {
				mListView.setRefreshing();
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateCount")){
				Bundle bundle = intent.getBundleExtra("update");
				boolean isPraise = bundle.getBoolean("isPraise");
				int praiseCount = bundle.getInt("praiseCount");
				int commentCount = bundle.getInt("commentCount");
				// infoId falls back to 0 when the bundle lacks it.
				long infoId = bundle.getLong("infoId", 0);
				if (mAdapter != null) {
					mAdapter.updatePraiseAndCommentCount(isPraise,praiseCount,commentCount,infoId);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateFollowStatus")){
				Bundle bundle = intent.getBundleExtra("status");
				long userId = bundle.getLong("userId");
				boolean isFollow = bundle.getBoolean("isFollow");
				if (mAdapter != null) {
					mAdapter.updateFollowStatus(userId, isFollow);
				}
				// On the followed-users feed, a follow change alters which posts belong there, so
				// the newest page is fetched again from createAt 0.
				if(parentPosition.equals(ATTENTION_POSITION)){
					doSession(0, "new");
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updatePraise")){
				Bundle bundle = intent.getBundleExtra("praise");
				boolean isPraise = bundle.getBoolean("isPraise");
				int praiseCount = bundle.getInt("praiseCount");
				long infoId = bundle.getLong("infoId");
				if (mAdapter != null) {
					mAdapter.updatePraise(isPraise,praiseCount,infoId);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateUserData")){
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String name = bundle.getString("name");
				String sex = bundle.getString("sex");
				String campusName = bundle.getString("campusName");
				String avatarUrl = bundle.getString("avatarUrl");
				String isVerify = bundle.getString("isVerify");
				
				if (mAdapter != null) {
					mAdapter.updateUserData(name, sex, campusName, avatarUrl, userId,isVerify);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateUserName")){
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String name = bundle.getString("name");
				
				if (mAdapter != null) {
					mAdapter.updateUserName(name, userId);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateUserGender")){
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String sex = bundle.getString("sex");
				
				if (mAdapter != null) {
					mAdapter.updateUserGender(sex, userId);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateUserCampus")){
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String campusName = bundle.getString("campusName");
				
				if (mAdapter != null) {
					mAdapter.updateUserCampus(campusName, userId);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateUserAvatar")){
				Bundle bundle = intent.getBundleExtra("userdata");
				long userId = bundle.getLong("userId");
				String avatarUrl = bundle.getString("avatarUrl");
				
				if (mAdapter != null) {
					mAdapter.updateUserAvatar(avatarUrl, userId);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateTakePartActivity")){
				if (mAdapter != null) {
					Bundle bundle = intent.getBundleExtra("takePartData");
					// The activity arrives as a JSON string and is parsed into an ActivityInfo
					// before the matching rows are updated.
					ActivityInfo act = JSON.parseObject(bundle.getString("activity"), ActivityInfo.class);
					mAdapter.updateTakePartData(act);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.update")){
				// The vote arrives as a JSON string under "voteinfo" and is parsed into a
				// VoteInfo.
				VoteInfo voteInfo = JSON.parseObject(intent.getStringExtra("voteinfo"),VoteInfo.class);
				mAdapter.updateVoteStatus(voteInfo);
			}else if(intent.getAction().equals(REFRESH) && intent.hasExtra("requestposition")){
				// REFRESH changes this fragment's type to "requestposition", shows that type's
				// cache, and then requests items newer than its first row. The secret list's reload
				// shares the action without that extra and is not for this list.
				Bundle bundle=intent.getExtras();
				parentPosition=bundle.getString("requestposition");
				List<FindInfoTbl> findInfos=DAOFactory.getInstance().getFindInfoDAO(getActivity()).getFindInfoByType(parentPosition);
				mAdapter.addNewestInfos(findInfos);
				if(mAdapter.getCount()>0){
					doSession(mAdapter.getData().get(0).getCreateAt(),"new");
				}else{
					doSession(0,"new");
				}
			}
	    }
	}
}
