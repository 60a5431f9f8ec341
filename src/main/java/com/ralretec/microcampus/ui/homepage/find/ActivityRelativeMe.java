/*
 * Shows the current user's related messages in a pull-to-refresh list and keeps up to ten of them
 * in AppPreference under a key built from "find_info_center_data", msgType and the user id. On
 * create, a cached list is shown and a refresh is started; with no cache, a first request runs
 * with a progress dialog. Pulling down asks for action "2" with eventId 0, and loading more asks
 * for action "3" with the last message's eventId. Both go through doRequest, whose handler parses
 * and caches the reply, then merges it into messages and rebinds the adapter. The shared isGetMore
 * flag decides between replacing and appending, so it must be set before each request.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.push.JPushUtils;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.FindInfoTbl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindItem;
import com.ralretec.microcampus.ui.homepage.find.model.FindMessage;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: ActivityRelativeMe
 * @Description: 资讯中心页面
 * 
 */
public class ActivityRelativeMe extends BaseRefreshListViewActivity {
	
	private RelateMeAdapter adapter = null;
	private long currentUserId;
	private List<FindMessage> messages = new ArrayList<FindMessage>();
	/**
	 * Read by both response callbacks when the reply arrives, not when the request is sent, so it
	 * reflects the request most recently started.
	 */
	private boolean isGetMore = false;
	/**
	 * Only used as part of the cache key, keeping this list's cache apart from other keys built
	 * with the same prefix.
	 */
	private String msgType = "find";
	
	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoader mImageLoader;

	@Override
	protected int getLayoutId() {
		return R.layout.related_me;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("与我相关");
	}

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initImageLoader();
		initView();
		// 通知栏取消
				JPushUtils.clearNotification(this, 6601);
				String result = AppPreference
						.getInstance()
						.getExternalInformation(
								"find_info_center_data"
										+ msgType
										+ UserPreference.getInstance()
												.getCurrentUserId());
				if (!TextUtils.isEmpty(result)) {
					List<FindMessage> infoCenterJson = JSON.parseArray(
							result, FindMessage.class);
					messages = infoCenterJson;
					// Overrides the PULL_FROM_START mode set in initView, so loading more is
					// enabled only once cached items exist.
					mListView.setMode(PullToRefreshBase.Mode.BOTH);
					setViewShow();
					mListView.setRefreshing();
				} else {
					isGetMore = false;
					getNewInfos(true);
				}
	}

	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = ImageUtil
				.initImageOptionsCacheAndSd(mDisplayImageOptions,
						R.drawable.icon_avatar_default);
	}

	@Override
	protected void doGetListViewNewData() {
		isGetMore = false;
		getNewInfos(false);		
	}

	@Override
	protected void doGetListViewMoreData() {
		getMoreInfos();
	}

	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View v,
			int position, long id) {
		// List positions are offset by one from messages, so position 1 maps to messages index 0.
		if(position <=adapter.getCount()){
			FindItem findInfo =messages.get(position -1).getFindInfo();
			FindInfoTbl findInfoTbl = FindInfoTbl.changeFindInfo(findInfo);
			// For activities, a stored ActivityInfo is preferred when one exists, with the
			// take-part fields copied over from the list item so they stay current.
			if(findInfoTbl.getMessageType().equals("activity")){
				ActivityInfo _activityInfo = DAOFactory.getInstance().getActivityInfoDAO(this).getActivityInfoById(findInfo.getId());
				if(_activityInfo != null){
					_activityInfo.setIsTakeParted(findInfoTbl.getIsTakeParted());
					_activityInfo.setTakePartUser(findInfoTbl.getTakePartUser());
					_activityInfo.setTakePartCount(findInfoTbl.getTakePartCount());
					findInfoTbl = FindInfoTbl.changeActivityInfoTbl(_activityInfo);
				}
				FindHelper.gotoActivityInfoDetailAvtivity(this, FindInfoTbl.changeActivityInfoTbl(findInfoTbl),0);
			}else if(findInfoTbl.getMessageType().equals("vote")){
				FindHelper.gotoFindVoteInfoDetailAvtivity(this, FindInfoTbl.changeVoteInfoTbl(findInfoTbl), 1);
			}else{
				FindHelper.gotoFindInfoDetailAvtivity(this, FindInfoTbl.changeFindInfoTbl(findInfoTbl),1);
			}
		}
	}
	
	private void initView() {
		currentUserId = UserPreference.getInstance().getCurrentUserId();
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	private void getNewInfos(boolean isShowProgress) {
		doRequest("2", 0l, isShowProgress);
	}
	
	private void getMoreInfos() {
		isGetMore = true;
		long time = 0;
		if (messages != null && messages.size() > 0) {
			// The last message's eventId is the paging cursor; if the last entry has eventId 57,
			// the request sends "57".
			time = messages.get(messages.size() - 1).getEventId();
		}
		doRequest("3", time, false);
	}

	/****
	 * 显示
	 */
	private void setViewShow() {
		if (adapter == null) {
			adapter = new RelateMeAdapter(
							this, messages,mImageLoader,mDisplayImageOptions);
			mListView.setAdapter(adapter);
		} else {
			adapter.setList(messages);
			adapter.notifyDataSetChanged();
		}
		// The load-more footer appears only once at least ten items are shown, the same count the
		// cache keeps.
		if (adapter.getData().size() >= 10) {
			addRefreshFooterView();
		} else {
			removeRefreshFooterView();
		}
		hideBottomRefreshView();
	}
	
	private void doRequest( final String action,
			long eventId, boolean isShowProgress) {
		if (isShowProgress)
			showProgress("正在加载...", false, true);
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("userId", String.valueOf(currentUserId));
		requestData.getExtra().put("eventId", String.valueOf(eventId));
		new FindSession().getInfoCenterData(requestData,
				new RequestHandler() {

					@Override
					protected Object onHandleResponse(ResponseData responseData)
							throws MicroCampusException {
						String result = Base64Coder.decodeString((String) responseData.getExtra().get("result"));
						String message = responseData.getMessage();
						HashMap<String, Object> map= new HashMap<String, Object>();
						map.put("message", message);
						// The reply is first decoded with Base64Coder; an empty result leaves the
						// map holding only the server message.
						if (!TextUtils.isEmpty(result)) {
							List<FindMessage> infoCenterJson = JSON.parseArray(
									result, FindMessage.class);
							// 新旧数据替换
							List<FindMessage> tempMessages = new ArrayList<FindMessage>(
									messages);
							// An empty page leaves the stored cache untouched.
							if (infoCenterJson.size() > 0) {
								if (isGetMore) {
									tempMessages.addAll(infoCenterJson);
								} else {
									tempMessages = infoCenterJson;
								}
								// Only the first ten are cached: ten cached items plus five more
								// fetched gives fifteen, of which ten are stored.
								if (tempMessages.size() > 10) {
									tempMessages = tempMessages.subList(0,
											10);
								}
								AppPreference
										.getInstance()
										.setExternalInformation(
												"find_info_center_data"
														+ msgType
														+ UserPreference
																.getInstance()
																.getCurrentUserId(),
												JSON.toJSONString(tempMessages));// 缓存数据
							}
							
							// The parsed list is passed on even when it is empty; onSuccess treats
							// empty and missing the same way.
							map.put("infoCenterJson", infoCenterJson);
						}
						return map;
					}

					@SuppressWarnings("unchecked")
					@Override
					protected void onSuccess(Object result) {
						refreshComplete();
						// The reply is applied only when the inherited isHandlerResult flag is
						// set.
						if (isHandlerResult) {
							HashMap<String, Object>map = (HashMap<String, Object>) result;
							String message = (String) map.get("message");
							List<FindMessage>infoCenterJson = (List<FindMessage>) map.get("infoCenterJson");
							if (infoCenterJson != null
									&& infoCenterJson.size() != 0) {
								
								// A refresh replaces the in-memory list, while loading more
								// appends to it; unlike the cache, the in-memory list is not
								// capped at ten.
								if (!isGetMore) {
									messages = infoCenterJson;
								} else {
									messages.addAll(infoCenterJson);
								}
								setViewShow();
							}else {
								// When the server sends no message, the toast text depends on
								// whether the request was a refresh or a load-more.
								if (TextUtils.isEmpty(message)) {
									if (isGetMore) {
										message = "没有更多数据";
									}else {
										message = "没有更新数据";
									}
								}
								ToastManager.getInstance().showToast(ActivityRelativeMe.this, message);
							}
						
						}
					}

					@Override
					protected void onFailure(MicroCampusException e) {
						// Called on failure as well, so the pull indicator stops in either case.
						refreshComplete();
						if (isHandlerResult)
							e.handlException();
					}
				});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends any refresh still in progress when the activity is destroyed.
		mListView.onRefreshComplete();
	}
}
