/*
 * Lists announcements in a pull-to-refresh list with a tap-to-load-more footer. On start it shows
 * cached announcements when offline, or requests the full list from the server. The response
 * handler decodes the JSON into resultJson. On success, getAnnouncementResults parses it and
 * setListView applies it by loadMode: replace, add newer or add older. The listeners and handlers
 * share the request, adapter and loadMode fields. On destroy the list is written back to the cache
 * for the next offline start.
 */
package com.ralretec.microcampus.ui.announcement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ResponseError;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.net.BaseRequestHandler;
import com.ralretec.microcampus.net.ExtraRequest;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.NetworkUtils;
import com.ralretec.microcampus.util.ResultDecoder;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.view.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 通知公告列表
 *
 */
public class AnnouncementMainActivity extends HeaderBaseActivity {
	private PullToRefreshListView listView;
	AnnouncementAdapter adapter;
	private ExtraRequest request;
	private AnnouncementService announcementService;
	private String resultJson;
	/**
	 * Tapped to load more; it is attached as the ListView footer in initViews.
	 */
	private View footerView;//ListView的底部View
	ProgressBar loadMoreProgressBar;
	//当前加载模式：重新加载(-1)、刷新(0)、加载更多(1)
	int loadMode;
	private final int modeReload = -1; //重新加载模式 
	private final int modeNewer = 0; //刷新模式
	private final int modeOlder = 1; //加载更多模式
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		this.initViews();
		this.loadAnnouncements();
	}
	
	/**
	 * 初始化Views
	 */
	private void initViews(){
		listView=(PullToRefreshListView)findViewById(R.id.announcement_main_list);
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnRefreshListener(new RefreshListener(this));
		//设置滑倒底部点击加载更多
		footerView = View.inflate(this, R.layout.load_more, null);
		loadMoreProgressBar = (ProgressBar) footerView.findViewById(R.id.load_more_progressbar);
		footerView.setOnClickListener(new LoadMoreClickListener(this));
		((ListView) this.listView.getRefreshableView()).addFooterView(footerView);
	}
	
	private void loadAnnouncements(){
		// Offline, it falls back to the cache written in onDestroy; an empty or missing cache
		// shows a toast and leaves no list.
		if(!NetworkUtils.isNetworkAvailable()){ //没有网络的话读取Top20的缓存
			List<Announcement> list=AnnouncementCache.readCache(this, "announcements", new CacheReadHandler(this));
			if(list==null || list.isEmpty()){
				ToastUtil.getInstance().show(MicroCampusApp.getAppContext(),"请检查网络是否可用。");
				return;
			}
			// loadMode must be set before setListView, because the switch there chooses between
			// replacing and merging.
			loadMode=modeReload;
			this.setListView(list);
			return;
		}
		loadMode=modeReload;
		// An online start always replaces the list: reload mode, action "1", an empty code meaning
		// all announcements, and a loading dialog.
		this.requestAnnouncements("1", "", true);
	}
	
	/**
	 * 通知公告请求
	 * 
	 * @param action 请求动作
	 * @param announcementCode 公告编号，请求全部公告时传参为""。
	 * @param showLoadingDialog 是否显示加载对话框
	 */
	private void requestAnnouncements(String action,String announcementCode,boolean showLoadingDialog){
		if(showLoadingDialog){
			this.showProgress("正在加载",false, true);
		}
		// onSuccess reads action and announcementCode back from this field to decide whether to
		// parse the result.
		request = new ExtraRequest();
		announcementService = new AnnouncementService();
		request.getExtra().put("announcementCode", announcementCode);
		request.getExtra().put("action", action);
		request.setCommand(ProtocolElement.CMD_ANNOUNCEMENT);
		announcementService.request(request, new AnnouncementResponseHandler());
	}
	
	public class AnnouncementResponseHandler extends BaseRequestHandler{
		@Override
		protected Object onHandleResponse(Response response) {
			switch(response.getCommand()){
				// Only command 39 updates resultJson; any other command leaves the previous value
				// in place.
				case 39:
					resultJson=ResultDecoder.decode((String) response.getExtra().get("result"));
					break;
			}
			return super.onHandleResponse(response);
		}

		@Override
		protected void onSuccess(Object result) {
			super.onSuccess(result);
			// Parsing happens only for action "1", or action "2" with a non-empty
			// announcementCode; for example, action "2" with "" skips it and only ends the loading
			// state.
			if(request.getExtra().get("action").equals("1")
					||(request.getExtra().get("action").equals("2")
							&& !TextUtils.isEmpty((CharSequence) request.getExtra().get("announcementCode")))){ //查询和刷新单条公告时
				getAnnouncementResults();
			}
			// Both success and failure call onLoadFinished, so the pull indicator and footer
			// spinner stop either way.
			onRequestFinished();
			onLoadFinished();
		}

		@Override
		protected void onFailure(ResponseError responseError) {
			super.onFailure(responseError);
			onRequestFinished();
			onLoadFinished();
		}
	}
	
	/**
	 * 获取通知公告
	 */
	public void getAnnouncementResults(){
		// This runs first so the indicators stop even when the result turns out empty.
		this.onLoadFinished();
		String resultText=this.resultJson;
		// An empty resultJson leaves the list unchanged and shows no toast.
		if(TextUtils.isEmpty(resultText)){
			return;
		}
		List<Announcement> list =JSON.parseObject(resultText,new AnnouncementListType(this));
		if(!list.isEmpty()){
			this.setListView(list);
		}else{
			if(loadMode == modeNewer){ //刷新模式
				ToastUtil.getInstance().show(this, "当前已经是最新的通知公告!");
			}else if(loadMode == modeOlder){ //加载更多模式
				ToastUtil.getInstance().show(this, "没有更早的通知公告!");
			}else{ //重新加载为空
				ToastUtil.getInstance().show(this, "目前没有通知公告!");
			}
		}
	}
	
	public void onLoadFinished(){
		this.listView.onRefreshComplete(); //下拉刷新加载完成
		this.loadMoreProgressBar.setVisibility(View.GONE); //加载更多进度不可见
	}
	
	/**
	 * 根据模式填充数据到ListView
	 * 
	 * @param announcementList 公告列表
	 */
	private void setListView(List<Announcement> announcementList){
		switch (loadMode) {
			// Reload creates the adapter once and otherwise replaces its list, then sets it on the
			// list view again.
			case modeReload: //重新加载模式 
				if(adapter==null){
					adapter= new AnnouncementAdapter(this, announcementList);
				}else{
					adapter.setAnnouncementList(announcementList);
				}
				this.listView.setAdapter(adapter);
				break;
			// Newer and older modes merge into the existing adapter, so they rely on a reload
			// having created it first.
			case modeNewer: //刷新模式
				adapter.addNewer(announcementList);
				break;
			case modeOlder: //加载更多模式
				adapter.addOlder(announcementList);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Only a non-empty list is saved. It passes through getTop20Announcement and is stored as
		// JSON under "announcements", the key loadAnnouncements reads.
		if(adapter!=null){
			List<Announcement> list=adapter.getAnnouncementList();
			if(list!=null && !list.isEmpty()){
				AnnouncementCache.writeCache(this,"announcements",JSON.toJSONString(AnnouncementCache.getTop20Announcement(list)));
			}
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics tracks the session through matching onPause and onResume calls.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.announcement_main_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("通知公告");
	}
	
}
