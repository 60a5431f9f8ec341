/*
 * Shows the posts filed under one label, in two swipeable lists: page 0 holds the hottest posts
 * and page 1 the newest. Startup reads the label from the intent, builds both pages, and requests
 * the first hot page. Each later load goes out through loadLabelData, and its LabelInfoCallback
 * writes the result into the list it came from. The orderType field is shared state that every
 * list-targeting helper reads, and the callback swaps it for a while so those helpers act on the
 * requesting tab. Broadcasts about praise and comment counts update only the tab that is showing.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ResponseError;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.net.BaseRequestHandler;
import com.ralretec.microcampus.net.ExtraRequest;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.homepage.find.model.LabelBanner;
import com.ralretec.microcampus.ui.homepage.find.model.LabelInfoData;
import com.ralretec.microcampus.util.AvatarLoader;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the posts under one label in two pager tabs, page 0 "hotest" and page 1 "newest".
 * orderType names the visible tab, and it decides the request type and which list a broadcast
 * updates. A response updates the list of the type it was requested with.
 */
public class LabelInfoActivity extends HeaderBaseActivity implements TabPageChangeListener.PageSelectInterface,FindInfoAdapter.PraiseListener{

	
	private String title;
	private long labelId;
	/**
	 * Holds "hotest" or "newest". Every branch compares it only with "newest", so any other value
	 * is treated as the hot tab.
	 */
	String orderType;
	/**
	 * Overwritten by each non-empty response from either tab, and read by updateBanner and by a
	 * click on the banner.
	 */
	private LabelBanner labelBanner = null;
	private View newestPage;
	private View hotestPage;
	private ViewPager viewPager;
	private ImageView tabIndicator;
	private TextView hotestTabText;
	private TextView newestTabText;
	private PullToRefreshListView newestListView;
	private PullToRefreshListView hotestListView;
	FindInfoAdapter hotestAdapter;
	FindInfoAdapter newestAdapter;
	/**
	 * Each list needs its own footer and its own banner header, because one View can belong to
	 * only one parent list. Only the newest footer's text and progress bar are cached here; the
	 * hot footer's children are looked up each time they are needed.
	 */
	private View loadMoreView;
	private View hotestLoadMoreView;
	TextView loadMoreText;
	private ProgressBar loadMoreProgress;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private List<View> pages = new ArrayList<View>();
	private int tabWidth;
	private int tabOffset;
	private LinearLayout bannerHeader;
	private ImageView bannerImage;
	private LinearLayout newestBannerHeader;
	private ImageView newestBannerImage;
	
	/**
	 * Handed to TabPageChangeListener as its starting page.
	 */
	private int initialPage = 1;
	LinearLayout shadowView;
	ActionPopup labelDataHelper;
	private RelativeLayout findLabelLayout;
	private Animation shadowEnterAnim;
	private LayoutInflater inflater;
	
	private RefreshFindBroadCaseReceiver refreshReceiver;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		// The order of these calls matters. The adapters take imageLoader and displayOptions, so
		// initImageLoader must run first. initViews finds tabIndicator, which initTabIndicator
		// then sizes. initTabIndicator fills tabWidth and tabOffset before initViewPager passes
		// them to the page listener.
		super._onCreate(savedInstanceState);
		getIntentData();
		initImageLoader();
		initViews();
		initTabIndicator();
		initViewPager();
		initNewestList();
		initHotestList();
		
		// The pager opens on page 0, so the first request is for the hot list. The newest list is
		// fetched lazily in onPageSelected.
		orderType="hotest";
		showProgress("正在加载数据", false, true);
		// A lastDate of 0 marks a refresh from the top, and a shareId of 0 means no anchor post.
		loadLabelData(0,0);
		
		this.registerRefreshReceiver();

		//遮罩层
		this.initShadow();
	}
	
	private void initShadow(){
		inflater = LayoutInflater.from(this);
		shadowEnterAnim = AnimationUtils.loadAnimation(this, R.anim.shadow_enter);
		findLabelLayout = (RelativeLayout) findViewById(R.id.find_label_layout);

		// The overlay fills the whole label layout so it can cover everything, and it starts
		// hidden until something shows it; hideShadow hides it again.
		shadowView = (LinearLayout) inflater.inflate(R.layout.shadow, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		shadowView.setLayoutParams(params);
		findLabelLayout.addView(shadowView);
		shadowView.setVisibility(View.GONE);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.find_label_info;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		// Reads the extras here as well, so the title is set without depending on _onCreate
		// having run.
		getIntentData();
		actionBar.setTitle(this.title);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		this.title = intent.getStringExtra("title");
		// Falls back to label 1 when the extra is missing.
		this.labelId = intent.getLongExtra("labelId", 1);
	}
	
	private void initViews() {
		
		viewPager = (ViewPager) findViewById(R.id.find_lable_viewpager);
		newestPage = View.inflate(this, R.layout.find_label_info_view, null);
		hotestPage = View.inflate(this, R.layout.find_label_info_view, null);
		
		tabIndicator = (ImageView) findViewById(R.id.find_tab_indicator);
		// The insertion order must match the tab indices: hotest is page 0 and newest is page 1,
		// as TabClickListener and onPageSelected expect.
		pages.add(hotestPage);
		pages.add(newestPage);
		
		newestTabText = (TextView) findViewById(R.id.newest_text);
		hotestTabText = (TextView) findViewById(R.id.hotest_text);
		newestTabText.setOnClickListener(new TabClickListener(1));
		hotestTabText.setOnClickListener(new TabClickListener(0));
		
		loadMoreView = View.inflate(this, R.layout.load_more, null);
		loadMoreText = (TextView) loadMoreView.findViewById(R.id.load_more_textview);
		loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.load_more_progressbar);
		loadMoreText.setText("上拉查看更多数据");
		loadMoreView.setOnClickListener(new LoadMoreClickListener(this));
		hotestLoadMoreView = View.inflate(this, R.layout.load_more, null);
		((TextView) hotestLoadMoreView.findViewById(R.id.load_more_textview)).setText("上拉查看更多数据");
		hotestLoadMoreView.setOnClickListener(new LoadMoreClickListener(this));
		labelDataHelper = new ActionPopup(this, findLabelLayout, "0", new ActionCallback(this));
		
		bannerHeader = (LinearLayout) View.inflate(this, R.layout.find_label_info_header, null);
		bannerImage = (ImageView) bannerHeader.findViewById(R.id.banner_image);
		// Index 2 is not a page. It sends banner taps to the banner branch of TabClickListener.
		bannerImage.setOnClickListener(new TabClickListener(2));
		newestBannerHeader = (LinearLayout) View.inflate(this, R.layout.find_label_info_header, null);
		newestBannerImage = (ImageView) newestBannerHeader.findViewById(R.id.banner_image);
		newestBannerImage.setOnClickListener(new TabClickListener(2));
	}
	
	private class TabClickListener implements View.OnClickListener{

		private int tabIndex;
		public TabClickListener(int index) {
			this.tabIndex = index;
		}

		@Override
		public void onClick(View v) {
			switch (this.tabIndex) {
			case 0:
				viewPager.setCurrentItem(0);
				break;
			case 1:
				viewPager.setCurrentItem(1);
				break;
			case 2:
				// Does nothing until a response has supplied a banner.
				if(labelBanner == null){
					break;
				}
				final String url = labelBanner.getImageUrl();
				final String detailUrl = labelBanner.getDetailUrl();
				String myTitle = labelBanner.getTitle();
				if(!TextUtils.isEmpty(myTitle)){
					// Changes the activity's title field, and this stays changed even when neither
					// URL is present and no page opens.
					title = myTitle; //更改标题为活动名称
				}
				// Opens the web page only when the banner has both an image URL and a detail URL.
				if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(detailUrl)){
					Intent intent = new Intent(LabelInfoActivity.this, WebViewActivity.class);
					intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", labelBanner.getTitle());
					intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", labelBanner.getDetailUrl());
					intent.putExtra("minititle", "我在校园云里查看了["+title+"]，推荐你查看，下载地址：http://app.example");
					startActivity(intent);

				}
				
				
				break;
			default:
				break;
			}
		}
		
	}
	
	private void initViewPager(){
		TabPagerAdapter pagerAdapter = new TabPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		
		TabPageChangeListener changeListener = new TabPageChangeListener(
				tabIndicator, tabWidth, tabOffset,initialPage, newestTabText, hotestTabText);
		viewPager.setOnPageChangeListener(changeListener);
		changeListener.setPageSelectInterface(this);
	}
	
	private void initNewestList(){
		newestListView = ((PullToRefreshListView) newestPage.findViewById(R.id.list_find_label_info));
		newestListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		newestAdapter = new FindInfoAdapter(this, new ArrayList<FindInfo>(), imageLoader, displayOptions,new NewestAdapterCallback(this));
		newestAdapter.setPraiseListener(this);
		newestListView.setAdapter(newestAdapter);
		newestAdapter.setLabelClickble(false);
		setListViewListener(newestListView);
	}
	
	private void initTabIndicator() {
		int screenWidth = CacheManager.getInstance().getDeviceWidth();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabIndicator.getLayoutParams();
		// Integer division spreads the half-screen tab into fifths. For a 1080-pixel screen, half
		// is 540 and a fifth of that is 108, so the indicator is 324 wide with a left margin of
		// 108.
		params.width = screenWidth/2/5*3;
		params.leftMargin = screenWidth/2/5;
		tabIndicator.setLayoutParams(params);    //设置图片参数

		tabWidth = screenWidth/2/5*3;            //单选项卡的宽
		// With the numbers above, (540 - 324) / 2 = 108, so the underline sits centred under its
		// tab.
		tabOffset = (screenWidth/2 - tabWidth)/2;//单选项卡下划线指示到两边的距离
		Matrix matrix = new Matrix();
		matrix.postTranslate(tabOffset, 0);      //将图片向右移动tabOffset个单位
		tabIndicator.setImageMatrix(matrix);
	}
	
	private void initHotestList(){
		hotestListView = ((PullToRefreshListView) hotestPage.findViewById(R.id.list_find_label_info));
		hotestListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		hotestAdapter = new FindInfoAdapter(this, new ArrayList<FindInfo>(), imageLoader, displayOptions,new HotestAdapterCallback(this));
		hotestAdapter.setPraiseListener(this);
		hotestListView.setAdapter(hotestAdapter);
		hotestAdapter.setLabelClickble(false);
		setListViewListener(hotestListView);
	}
	
	//隐藏遮罩层
	public void hideShadow() {
		shadowView.setVisibility(View.GONE);
	}
	
	private void initImageLoader(){
		imageLoader = ImageLoader.getInstance();
		displayOptions = AvatarLoader.getOptions(displayOptions);
	}
	
	private void setListViewListener(PullToRefreshListView listView){
		//设置下拉刷新、条目点击和拉动监听
		listView.setOnRefreshListener(new PullRefreshListener(this, listView));
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnPullEventListener(new PullEventListener(this, listView));
	}
	
	private void updateLoadingLabels(){
		ILoadingLayout loadingLayout;
		// Only the end (footer) loading layout is changed, because the proxy is requested with
		// includeStart false and includeEnd true. Blank labels and no arrow leave the footer view
		// to show its own text.
		if(orderType.equals("newest")){
			loadingLayout = newestListView.getLoadingLayoutProxy(false, true);
		}else{
			loadingLayout = hotestListView.getLoadingLayoutProxy(false, true);
		}
		loadingLayout.setLastUpdatedLabel("");//设置上次更新标签的文字
		loadingLayout.setLoadingDrawable(null);//设置下拉刷新和上拉加载的大箭头图标
		loadingLayout.setRefreshingLabel("");//设置刷新中的文本
		loadingLayout.setReleaseLabel("");
		loadingLayout.setPullLabel("");
	}
	private void setViewShow(boolean isRefresh, List<FindInfo> list){
		
		// A refresh replaces the list, while a load-more appends to it.
		if(isRefresh){
			if(orderType.equals("newest")){
				// An empty adapter means the list has never had data. So the first successful
				// refresh enables pull-up as well, and adds the footer once; later refreshes only
				// replace the data.
				if(newestAdapter.getCount() == 0){
					newestListView.setMode(PullToRefreshBase.Mode.BOTH);
					((ListView)newestListView.getRefreshableView()).addFooterView(loadMoreView);
				}
				newestAdapter.setData(list);
			}else{
				if(hotestAdapter.getCount()==0){
					hotestListView.setMode(PullToRefreshBase.Mode.BOTH);
					((ListView)hotestListView.getRefreshableView()).addFooterView(hotestLoadMoreView);
				}
				hotestAdapter.setData(list);
			}
			updateLoadingLabels();           //加载底部加载更多样式
		}else{
			if(orderType.equals("newest")){
				newestAdapter.appendData(list);
			}else{
				hotestAdapter.appendData(list);
			}
		}
		
	}
	
	/**
	 * Adds the banner header to the tab that orderType names, or removes it when the response
	 * carried no banner. onSuccess calls this even when the returned list is empty.
	 */
	private void updateBanner(){
		if(labelBanner != null){
			String imageUrl = labelBanner.getImageUrl();
			if(!TextUtils.isEmpty(imageUrl)){
				if(orderType.equals("newest")){
					//判断是否已经更新banner
					if((((ListView)newestListView.getRefreshableView()).getHeaderViewsCount() == 1)){
						((ListView)newestListView.getRefreshableView()).addHeaderView(newestBannerHeader);
						imageLoader.displayImage(imageUrl, newestBannerImage, displayOptions);
					}
				}else{
					//判断是否已经更新banner
					if((((ListView)hotestListView.getRefreshableView()).getHeaderViewsCount() == 1)){
						((ListView)hotestListView.getRefreshableView()).addHeaderView(bannerHeader);
						imageLoader.displayImage(imageUrl, bannerImage, displayOptions);
					}
				}
			}
		}else{
			if(orderType.equals("newest")){
				((ListView)newestListView.getRefreshableView()).removeHeaderView(newestBannerHeader);

			}else{
				((ListView)hotestListView.getRefreshableView()).removeHeaderView(bannerHeader);
			}
			
			
		}
	}
	
	/**
	 * Pages from the last item shown, and does nothing while the tab's adapter is empty. The
	 * footer stays unclickable until onLoadComplete enables it again, which blocks a second
	 * request while one is running.
	 */
	final void getMoreInfos() {
		if(orderType.equals("newest")){
			
			if(newestAdapter != null 
					&& newestAdapter.getData() != null && newestAdapter.getCount() > 0){
				
				loadMoreView.setClickable(false);
				loadMoreProgress.setVisibility(View.VISIBLE);
				
				long lastDate = ((FindInfo) newestAdapter.getData().get(newestAdapter.getCount() - 1)).getCreateAt();
				// The newest tab pages by creation time alone, so shareId is 0.
				loadLabelData(lastDate,0);
			}
		}else{
			if(hotestAdapter != null
					&& hotestAdapter.getData() != null && hotestAdapter.getCount() > 0){

				hotestLoadMoreView.setClickable(false);
				hotestLoadMoreView.findViewById(R.id.load_more_progressbar).setVisibility(View.VISIBLE);
				long lastDate = ((FindInfo) hotestAdapter.getData().get(hotestAdapter.getCount() - 1)).getCreateAt();
				// The hot tab sends both the last item's creation time and its id. For a last item
				// with createAt 5000 and id 42, the request carries createAt "5000" and shareId
				// "42".
				loadLabelData(lastDate,((FindInfo) hotestAdapter.getData().get(hotestAdapter.getCount() - 1)).getId());
			}
		}
		
	}
	final void loadLabelData(long lastDate,long shareId){
		ExtraRequest extraRequest = new ExtraRequest();
		// Every value is sent as a string. type tells the server which ordering to use.
		extraRequest.getExtra().put("type", orderType);
		extraRequest.getExtra().put("createAt", String.valueOf(lastDate));
		extraRequest.getExtra().put("labelId", String.valueOf(this.labelId));
		extraRequest.getExtra().put("shareId", String.valueOf(shareId)); 
		
		// The callback keeps the orderType the request was sent with, so a tab switch in between
		// still routes the results to the list that asked for them.
		new FindInfoRequester().getLabelData(extraRequest, new LabelInfoCallback(lastDate));
	}
	
	public void openInfoDetail(FindInfo findInfo){
		Intent intent = new Intent(this, FindInfoCenterDetailActivity.class);
		// The detail screen receives the post as a JSON string under "find_info", not as a parcel.
		String infoJson = JSON.toJSONString(FindInfo.toInfo(findInfo));
		intent.putExtra("find_info", infoJson);//发现
		startActivity(intent);
	}
	
	private class LabelInfoCallback extends BaseRequestHandler{
		private boolean isRefresh = true;
		private String responseMessage;
		/**
		 * This field initializer runs when loadLabelData creates the callback, so it captures the
		 * tab that was showing at request time.
		 */
		private String requestType = orderType;
		public LabelInfoCallback(long lastDate) {
			// A lastDate of 0 is the refresh signal sent by startup and by page selection. Any
			// other value comes from getMoreInfos and means append.
			if(lastDate == 0){
				isRefresh = true;
			}else{
				isRefresh = false;
			}
		}

		@Override
		protected Object onHandleResponse(Response response) {
			String json = (String) response.getExtra().get("result");
			responseMessage = response.getMessage();
			List<FindInfo> list = null;
			// An empty or missing "result" gives a null list, and labelBanner keeps its old value.
			// onSuccess then takes the empty-data path.
			if(TextUtils.isEmpty(json)){
				list = null;
			}else{
				LabelInfoData labelInfoData = JSON.parseObject(json, LabelInfoData.class);
				labelBanner = labelInfoData.getLabelBanner();
				
				list = FindInfo.fromLabelInfoData(labelInfoData);
				
			}
			
			return list;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onSuccess(Object data) {
			// Called before the data is applied, so the dialog and footers are reset even when the
			// list turns out empty.
			onLoadComplete();
			String shownType = orderType;
			// Points the shared orderType at the requesting tab while updateBanner and setViewShow
			// run. The value is put back at the end, so the tab that is showing is not changed.
			orderType = requestType;
			updateBanner();
			List<FindInfo> list = (List<FindInfo>) data;
			if(list != null && list.size() > 0){
				setViewShow(isRefresh, list);
				
			}else{
				// The server's message wins when it is present. Otherwise the default text depends
				// on whether this was a refresh or a load-more.
				if(isRefresh){
					ToastUtil.getInstance().showToast(
							LabelInfoActivity.this, 
							TextUtils.isEmpty(responseMessage)?"无最新数据":responseMessage);
				}else{
					ToastUtil.getInstance().showToast(
							LabelInfoActivity.this, 
							TextUtils.isEmpty(responseMessage)?"无更多数据":responseMessage);
				}
			}
			orderType = shownType;
		}

		@Override
		protected void onFailure(ResponseError responseError) {
			super.onFailure(responseError);
			// Without this, a failed request would leave the progress dialog, the footer spinner
			// and the pull-to-refresh state stuck.
			onLoadComplete();
		}
		
	}
	
	/**
	 * Resets both tabs' footers and pull states, whichever tab made the request. This is harmless
	 * for the idle tab, because onRefreshComplete is called only on a list that is refreshing.
	 */
	private void onLoadComplete() {
		dismissProgressDialog();
		
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setText("上拉查看更多数据");
		loadMoreView.setClickable(true);
		hotestLoadMoreView.findViewById(R.id.load_more_progressbar).setVisibility(View.GONE);
		((TextView) hotestLoadMoreView.findViewById(R.id.load_more_textview)).setText("上拉查看更多数据");
		hotestLoadMoreView.setClickable(true);

		if (newestListView.isRefreshing()) {
			newestListView.onRefreshComplete();
		}
		if (hotestListView.isRefreshing()) {
			hotestListView.onRefreshComplete();
		}
		
	}

	@Override
	public void showLoading() {
		showProgress("正在加载...", false, true);
	}

	@Override
	public void hideLoading() {
		dismissProgressDialog();
	}

	@Override
	public void onPageSelected(int position) {
		// Switching tabs changes orderType for every later request and broadcast. A tab is fetched
		// only while its adapter is empty, so returning to a loaded tab does not reload it.
		if(position == 1){
			orderType = "newest";
			if(newestAdapter.getCount() == 0){
				showProgress("正在加载数据", false, true);
				loadLabelData(0,0);
				
			}
		}else if(position == 0){
			orderType= "hotest";
			if(hotestAdapter.getCount() == 0){
				showProgress("正在加载数据", false, true);
				loadLabelData(0,0);
				
			}
		}
	}
	


	private void registerRefreshReceiver() {
		// The null check keeps a second call from registering the receiver twice.
		if (this.refreshReceiver == null) {
			this.refreshReceiver = new RefreshFindBroadCaseReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.ralretec.microcampus.find.updateCount");
			filter.addAction("com.ralretec.microcampus.find.updatePraise");
			// The permission argument means only senders that hold that app permission are
			// delivered to this receiver.
			registerReceiver(refreshReceiver, filter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only if registration happened, because unregistering a receiver that was
		// never registered throws.
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
	}
	public class RefreshFindBroadCaseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.ralretec.microcampus.find.updateCount")){
				Bundle bundle = intent.getBundleExtra("update");
				// Each update goes only to the adapter of the tab that is showing. A post that
				// also appears in the other tab keeps its old counts there until that tab is
				// refreshed.
				boolean isPraise = bundle.getBoolean("isPraise");
				int pCount = bundle.getInt("praiseCount");
				int cCount = bundle.getInt("commentCount");
				// A missing infoId defaults to 0, which is passed on to the adapter as the id of
				// the post to update.
				long id = bundle.getLong("infoId", 0);
				if(orderType.equals("newest")){
					if(newestAdapter != null){
						newestAdapter.updateInfoCount(isPraise, pCount, cCount , id);
					}
				}else{
					if(hotestAdapter != null){
						hotestAdapter.updateInfoCount(isPraise, pCount, cCount , id);
					}
				}
				
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updatePraise")){
				
				// Praise changes come under the "praise" bundle and carry only the praise state
				// and count, with no comment count.
				Bundle bundle = intent.getBundleExtra("praise");
				boolean isPraise = bundle.getBoolean("isPraise");
				int count = bundle.getInt("praiseCount");
				long id = bundle.getLong("infoId");
				
				if(orderType.equals("newest")){
					if(newestAdapter != null){
						newestAdapter.updatePraise(isPraise, count,id);
					}
				}else{
					if(hotestAdapter != null){
						hotestAdapter.updatePraise(isPraise, count,id);
					}
				}
				
			}
		}
	}
}
