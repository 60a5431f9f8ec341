/*
 * Shows the info-centre feed for one message type, passed in through newInstance arguments, as a
 * pull-to-refresh list backed by RelateMeAdapter. On creation it shows a copy cached in
 * AppPreference under a key made from the type and the current user id, then puts the list into
 * refreshing state; with no cache it loads from the network behind a progress dialog. A refresh
 * (action 2) replaces the list, while load-more (action 3) sends the last item's eventId and
 * appends the result. The isGetMore flag, set before each request, tells the shared response
 * handler which of the two to do. Each non-empty response also rewrites the cache with at most ten
 * items.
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
import com.ralretec.microcampus.ui.base.BaseRefreshListViewFragment;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindItem;
import com.ralretec.microcampus.ui.homepage.find.model.FindMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 信息页面
 * 
 * 
 */
public class RelatedMeFragment extends BaseRefreshListViewFragment {
	private static String MESSAGETYPE="messageType";
	private String msgType;
	// 当前用户id
	private long currentUserId;
	// 显示Listview数据的Adapter
	private RelateMeAdapter adapter = null;
	
	/**
	 * The backing list shared with the adapter; a refresh replaces it, a load-more appends to it,
	 * and its last item supplies the eventId for the next load-more.
	 */
	private List<FindMessage> messages = new ArrayList<FindMessage>();
	// 加载更多时为true,刷新时为false
	private boolean isGetMore = false;

	private DisplayImageOptions mDisplayImageOptions;
	
	private ImageLoader mImageLoader;
	
	/**
	 * The type travels in the fragment arguments, and onCreateView reads it back into msgType.
	 */
	public static final RelatedMeFragment newInstance(String messageType)
	{
		RelatedMeFragment f = new RelatedMeFragment();
		Bundle bdl = new Bundle();
		bdl.putString(MESSAGETYPE, messageType);
		f.setArguments(bdl);
		return f;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.related_me;
	}

	@Override
	protected void onCreateView(View view) {
		msgType=getArguments().getString(MESSAGETYPE);
		initImageLoader();
		initView(view);
		JPushUtils.clearNotification(getActivity(), 6601);
		// The cache key joins the type and the current user id, so each user and type has a
		// separate cache; doRequest writes to the same key.
		String cacheData = AppPreference.getInstance().getExternalInformation("find_info_center_data"+msgType+UserPreference.getInstance().getCurrentUserId());
		if (TextUtils.isEmpty(cacheData)) {
			isGetMore = false;
			// 获取网络数据
			getNewInfos(true);
		} else {
			// 从本地获取在线缓存数据
			List<FindMessage> messages = JSON.parseArray(cacheData,
					FindMessage.class);
			this.messages = messages;
			// With cached data, both pull directions are enabled, the cached list is shown at
			// once, and the list is set to refreshing so that newer data follows.
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
			setViewShow();
			mListView.setRefreshing();
		}
		
	}
	//初始化图片加载
	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = ImageUtil.initImageOptionsCacheAndSd(mDisplayImageOptions, R.drawable.icon_avatar_default);
	}
	@Override
	protected void doGetListViewNewData() {
		isGetMore = false;
		// 获取网络数据
		getNewInfos(false);
	}
	@Override
	protected void doGetListViewMoreData() {
		getMoreInfos();
	}
	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Positions here start at 1, so the message index is position minus 1; the <= check lets a
		// position equal to the count map to the last message.
		if(position<=adapter.getCount()){
			FindItem findInfo= messages.get(position-1).getFindInfo();
			FindInfoTbl findInfoTbl=FindInfoTbl.changeFindInfo(findInfo);
			//活动信息：有本地活动数据时，带上参与状态后打开活动详情
			if(findInfoTbl.getMessageType().equals("activity")){
				// If a local activity record exists, the feed item's participation state is copied
				// into it, and that record is used for the detail page instead of the converted
				// item.
				ActivityInfo _activityInfo=DAOFactory.getInstance().getActivityInfoDAO(getActivity()).getActivityInfoById(findInfo.getId());
				if(_activityInfo!=null){
					_activityInfo.setIsTakeParted(findInfoTbl.getIsTakeParted());
					_activityInfo.setTakePartUser(findInfoTbl.getTakePartUser());
					_activityInfo.setTakePartCount(findInfoTbl.getTakePartCount());
					findInfoTbl=FindInfoTbl.changeActivityInfoTbl(_activityInfo);
				}
				FindHelper.gotoActivityInfoDetailAvtivity(getActivity(), FindInfoTbl.changeActivityInfoTbl(findInfoTbl), 0);
			}
			else if(findInfoTbl.getMessageType().equals("vote")){
				FindHelper.gotoFindVoteInfoDetailAvtivity(getActivity(),FindInfoTbl.changeVoteInfoTbl(findInfoTbl), 1);
			}
			else{
				FindHelper.gotoFindInfoDetailAvtivity(getActivity(), FindInfoTbl.changeFindInfoTbl(findInfoTbl), 1);
			}
		}
	}
	// 初始化相应的Listview,必要的参数都需要配置,要仔细检查
	private void initView(View view) {
		// Saved once here and sent as userId on every request; with no cache the list stays
		// pull-down only, and loading more relies on the footer added in setViewShow.
		currentUserId = UserPreference.getInstance().getCurrentUserId();

		// 只允许从顶部下拉刷新
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	

	
	
	/*
	 * 获取网络数据
	 */
	private void getNewInfos(boolean isShowProgress) {
		// Action 2 with eventId 0 asks for the latest page.
		doRequest("2",0,isShowProgress);
	}
	
	/*
	 * 获取更多数据
	 */
	private void getMoreInfos() {
		// Set before the request so that the response handler appends rather than replaces.
		isGetMore = true;	
		// The last loaded item's eventId acts as the cursor; with nothing loaded, 0 is sent.
		long eventID = 0;
		if (messages != null && messages.size() > 0) {
			eventID = messages.get(messages.size() - 1).getEventId();
		}
		doRequest("3",eventID,false);
		
	}
	
	/*
	 * 设置显示
	 */
	private void setViewShow() {
		// 为Listview配置Adapter
		if (adapter == null) {
			// The adapter is created only once and afterwards pointed at the current list, because
			// a refresh replaces the messages object.
			adapter = new RelateMeAdapter(getActivity(), messages, mImageLoader,mDisplayImageOptions);
			mListView.setAdapter(adapter);
		} else {
			adapter.setList(messages);
			adapter.notifyDataSetChanged();
		}
		// 数据满10条时显示加载更多
		if (adapter.getData().size() >= 10) {
			addRefreshFooterView();
		} else {
			removeRefreshFooterView();
		}
		hideBottomRefreshView();
	}
	/**
	 * 请求数据
	 * @param action 2：拉取最新数据；3：拉取更多数据
	 * @param eventId
	 * @param isShowProgress
	 */
	private void doRequest(String action,long eventId, boolean isShowProgress) {
		if(isShowProgress){
			showProgress(getActivity(), "正在加载...", false, true);
		}
		RequestData requestData = new RequestData();
		requestData.getExtra()
				.put("action",action);
		requestData.getExtra().put("userId", String.valueOf(currentUserId));
		if(!TextUtils.isEmpty(msgType))
			requestData.getExtra().put("messageType", msgType.equals("emotion")?"":msgType);
		requestData.getExtra().put("eventId",String.valueOf(eventId));
		FindSession session = new FindSession();
		session.getInfoCenterData(requestData,new RequestHandler() {
					@Override
					protected Object onHandleResponse(ResponseData response)
							throws MicroCampusException {
						// The result arrives Base64-encoded in the extras and is decoded before
						// JSON parsing; the server message and the parsed list are returned to
						// onSuccess in a map.
						String result = Base64Coder.decodeString((String)response.getExtra().get("result"));
						String message = response.getMessage();
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("message", message);
						if (!TextUtils.isEmpty(result)) {
							List<FindMessage> infoCenterJson = JSON.parseArray(result,FindMessage.class);
							
							// Works on a copy so the list the adapter is showing stays untouched
							// here; on a refresh the copy is dropped in favour of the new list.
							List<FindMessage> tempMessages = new ArrayList<FindMessage>(messages);
							if (infoCenterJson.size() > 0) {
								
								if(isGetMore){
									
									tempMessages.addAll(infoCenterJson);
									
								}else{
									tempMessages = infoCenterJson;
								}
								
								/** 把最新的数据放入到缓存中*/
								if (tempMessages.size() > 10) {
									tempMessages = tempMessages
											.subList(0, 10);
								}
								AppPreference
										.getInstance()
										.setExternalInformation(
												"find_info_center_data"+msgType+UserPreference.getInstance().getCurrentUserId(),
												JSON.toJSONString(tempMessages));
							}
							// An empty result string leaves this key absent, and onSuccess treats
							// an absent list and an empty list the same way.
							map.put("infoCenterJson", infoCenterJson);
						}
						return map;
					}

					@Override
					protected void onSuccess(Object result) {
						refreshComplete();
						// refreshComplete always runs, but the result is applied only while the
						// base class's isHandlerResult flag is set.
						if (RelatedMeFragment.this.isHandlerResult) {
							HashMap<String, Object> map = (HashMap<String, Object>) result;
							String message = (String) map.get("message");
							List<FindMessage> infoCenterJson = (List<FindMessage>) map.get("infoCenterJson");
							if (infoCenterJson == null || infoCenterJson.size() == 0) {
								if(TextUtils.isEmpty(message)){
									// When the server sends no message, the toast text depends on
									// the request: no more data for load-more, no new data for
									// refresh.
									message=isGetMore?"没有更多数据":"没有更新数据";
								}
								ToastManager.getInstance().showToast(getActivity(), message);
							} else {
								if (!isGetMore) {
									// A refresh swaps in the new list object, which setViewShow
									// then passes to the adapter.
									messages = infoCenterJson;
								} else {
									messages
											.addAll(infoCenterJson);
								}
								setViewShow();
							}
						}
					}

					@Override
					protected void onFailure(MicroCampusException exception) {
						refreshComplete();
						if (RelatedMeFragment.this.isHandlerResult) {
							exception.handlException();
						}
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
		// Ends any refresh indicator still showing when the fragment is destroyed.
		mListView.onRefreshComplete();
	}

	
}
