/*
 * Shows the feed of posts for one label, either by popularity or by time, in a pull-to-refresh
 * list with an optional banner header above it. Each load goes through doSession, which sends the
 * label id, the ordering and a paging cursor to FindSession. MyRequestHandler parses the reply
 * into the shared labelBanner field and a list of FindInfoTbl, and setViewShow then puts the list
 * in the adapter. Each ordering keeps its own cached list, so switching between them shows what
 * was already loaded. A broadcast receiver patches praise, comment, take-part and vote state on
 * rows already shown.
 */
package com.ralretec.microcampus.ui.homepage.find.label;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.ralretec.microcampus.storage.FindInfoTbl;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.InfoPraiseInterface;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleInfoAdapter;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.LabelBanner;
import com.ralretec.microcampus.ui.homepage.find.model.LabelJson;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformPopupWindow;
import com.ralretec.microcampus.ui.homepage.more.SharePupopWindowListener;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表
 */
public class LabelInfoActivity extends BaseRefreshListViewActivity implements InfoPraiseInterface{

	public static final String TITLE = "title";
	public static final String LABELID = "labelId";
	
	/**
	 * Broadcast actions the receiver listens for, to update praise and comment counts or praise
	 * state on a row that is already listed.
	 */
	public static final String UPDATE_COUNT = "com.ralretec.microcampus.find.updateCount";
	public static final String UPDATE_PRAISE = "com.ralretec.microcampus.find.updatePraise";
	
	/**
	 * Values sent as the request "type" that choose the ordering. labelType holds one of them.
	 */
	public static final String HOTEST = "hotest";
	public static final String NEWEST = "newest";
	private static final int BANNER_CLICKED = 2;

	private RefreshFindBroadCaseReceiver mBroadCastReceiver;

	private String title;
	private long labelid;

	private ActionBar mActionBar;

	private CircleInfoAdapter mAdapter;
	private LabelBanner labelBanner = null;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageView mBannerImage;

	private LinearLayout mHeaderLayout;
	private boolean hasBanner = false;
	/**
	 * Ordering now shown. It decides which cache setViewShow fills and what doSession requests.
	 */
	private String labelType = HOTEST;

	/**
	 * Per-ordering caches that switchHotAndNew swaps into the adapter. setViewShow replaces them
	 * with the adapter's data after each load.
	 */
	private List<FindInfoTbl> hotestList = new ArrayList<FindInfoTbl>();
	private List<FindInfoTbl> newestList = new ArrayList<FindInfoTbl>();
	
	/**
	 * Share/report popup. mShadow is shown while it is open and hidden again through
	 * dismissPopWindows.
	 */
	ShareAndInformPopupWindow popup;
	private RelativeLayout mMainLayout;
	LinearLayout mShadow;
	
	private LayoutInflater mLayoutInflater;
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		// The order matters: intent extras supply labelid for doSession, the image loader must
		// exist before the adapter takes it, and mMainLayout must be found before the popup and
		// the shadow use it.
		super._onCreate(savedInstanceState);
		getIntentData();
		initImageLoader();
		initNewWriteView();
		initView();
		initNewListView();

		showProgress("正在加载...", false, true);
		// createAt 0 and shareId 0 ask for the newest page, not an older one.
		doSession(0,0);
		registerBroadCaseReceiver();
	}
	
	/**
	 * Adds a full-size overlay to the root layout, hidden at first, which dims the screen while
	 * the share popup is shown.
	 */
	private void initNewWriteView(){
		mLayoutInflater=LayoutInflater.from(this);
		mMainLayout=(RelativeLayout)findViewById(R.id.find_label_layout);
		mShadow =(LinearLayout)mLayoutInflater.inflate(R.layout.shadow, null);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mShadow.setLayoutParams(params2);
		mMainLayout.addView(mShadow);
		mShadow.setVisibility(View.GONE);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.find_label_info;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		// Reads the extras here as well, so title is filled in before it is put on the action bar.
		getIntentData();
		mActionBar = actionBar;
		actionBar.setTitle(title);
	}

	@Override
	protected void addTitleAction(final ActionBar actionBar) {
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "人气",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switchHotAndNew();
					}
				});
	}

	/**
	 * Toggles between popularity and time. It swaps the other ordering's cached list into the
	 * adapter and relabels the action-bar button. If that cache is empty it does a full load;
	 * otherwise it starts a pull-to-refresh. With fewer than 10 rows the load-more footer is
	 * removed.
	 */
	void switchHotAndNew() {

		if (labelType.equals(HOTEST)) {
			labelType = NEWEST;
			mActionBar.setTitleBigImageText("时间");
			mAdapter.addNewestInfos(newestList);
			if (mAdapter.getCount() < 10) {
				removeRefreshFooterView();
			}
			hideBottomRefreshView();
			if (newestList == null || newestList.size() == 0) {
				showProgress("正在加载...", false, true);
				doSession(0,0);
			} else {
				mListView.setRefreshing();
			}
		} else {
			mActionBar.setTitleBigImageText("人气");
			labelType = HOTEST;
			mAdapter.addNewestInfos(hotestList);
			if (mAdapter.getCount() < 10) {
				removeRefreshFooterView();
			}
			hideBottomRefreshView();
			if (hotestList == null || hotestList.size() == 0) {
				showProgress("正在加载...", false, true);
				doSession(0,0);
			} else {
				mListView.setRefreshing();
			}

		}

	}

	private void getIntentData() {
		Intent intent = getIntent();
		title = intent.getStringExtra(TITLE);
		// If the intent carries no label id, 1 is used.
		labelid = intent.getLongExtra(LABELID, 1);
	}

	private void initView() {
		
		// The popup's dismiss callback hides the shadow overlay.
		popup = new ShareAndInformPopupWindow(LabelInfoActivity.this,mMainLayout, "0",
				new SharePupopWindowListener() {

					@Override
					public void dismiss() {
						dismissPopWindows();
					}
				});

		// The banner header is built once here but only added to the list when a reply carries a
		// banner image.
		mHeaderLayout = (LinearLayout) View.inflate(LabelInfoActivity.this,
				R.layout.find_label_info_header, null);
		mBannerImage = (ImageView) mHeaderLayout.findViewById(R.id.banner_image);
		mBannerImage.setOnClickListener(new MyClickListener(BANNER_CLICKED));
	}
 
	private void initNewListView() {
		// Only pull-down refresh is enabled. Older pages load through the footer by way of
		// doGetListViewMoreData.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mAdapter = new CircleInfoAdapter(this, new ArrayList<FindInfoTbl>(),
				imageLoader, options, new ShareAndInformListener() {

					@Override
					public void showPopWindows(Object obj) {
						FindInfoTbl tb = (FindInfoTbl)obj;
						popup.show(tb );
						mShadow.setVisibility(View.VISIBLE);
					}
				});

		mAdapter.setPraiseListener(this);
		mListView.setAdapter(mAdapter);
		// Label links inside the rows are turned off, since this screen already shows a single
		// label.
		mAdapter.setLabelClickble(false);
	}

	public void dismissPopWindows(){
		mShadow.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		options = ImageUtil.initImageOptionsCacheAndSd(options);
	}

	@Override
	protected void doGetListViewNewData() {
		doSession(0,0);
	}

	@Override
	protected void doGetListViewMoreData() {
		getMoreInfos();

	}

	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View v,
			int position, long id) {
		// The list already has one header, so adapter row 0 is list position 1. With the banner
		// header it is position 2, and position 2 then maps to index 0. Taps on the headers give a
		// negative index and are ignored.
		int realPosition;
		realPosition = position - 1;
		if (hasBanner) {
			realPosition = position - 2;
		}
		if (realPosition >= 0 && realPosition < mAdapter.getCount()) {
			FindInfoTbl findInfo = mAdapter.getData().get(realPosition);
			FindHelper.gotoFindInfoDetailAvtivity(LabelInfoActivity.this,
					FindInfoTbl.changeFindInfoTbl(findInfo), 0);
		}
	}


	/**
	 * Click handler keyed by an int type. Only BANNER_CLICKED does anything.
	 */
	private class MyClickListener implements View.OnClickListener {

		private int type;

		public MyClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {

			switch (type) {

			case BANNER_CLICKED:
				// Reads labelBanner, which holds the banner from the latest reply.
				String imageUrl = labelBanner.getImageUrl();
				String detailUrl = labelBanner.getDetailUrl();
				String labelBanberTitle = labelBanner.getTitle();

				if (!TextUtils.isEmpty(labelBanberTitle)) {
					// A non-empty banner title replaces the activity's title, and the time-ordered
					// share text below then uses it.
					title = labelBanberTitle;
				}
				if (!TextUtils.isEmpty(imageUrl)
						&& !TextUtils.isEmpty(detailUrl)) {
					// urlProp picks the web screen. Only the text "true", in any letter case,
					// picks WebViewBaseActivity. Any other value or null picks WebViewActivity.
					boolean useIntro = Boolean.parseBoolean(labelBanner
							.getUrlProp());
					if (useIntro) {
						Intent intent = new Intent(LabelInfoActivity.this, WebViewBaseActivity.class);
						intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", labelBanner.getTitle());
						intent.putExtra("minititle","我在校园云里使用了["+labelBanner.getTitle()+"]功能，推荐你使用，下载地址：http://download.example");
						intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", labelBanner.getDetailUrl());
						intent.putExtra("title", labelBanner.getTitle());
						startActivity(intent);
					} else {
						Intent intent = new Intent(LabelInfoActivity.this, WebViewActivity.class);
						intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", labelBanner.getTitle());
						intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", labelBanner.getDetailUrl());
						intent.putExtra("minititle", "我在校园云里查看了["+title+"]，推荐你查看，下载地址：http://download.example");
						startActivity(intent);
					}
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * A fresh load (isGetNewest) replaces the adapter contents and adds the load-more footer once
	 * there are at least 10 rows. A paging load appends instead. The resulting adapter data then
	 * becomes the cache for whichever ordering is active at that moment.
	 */
	private void setViewShow(boolean isGetNewest , List<FindInfoTbl> findInfos){
		if (isGetNewest) {
			mAdapter.addNewestInfos(findInfos);
			if (mAdapter.getCount() >= 10) {
				addRefreshFooterView();
			}
		} else {
			mAdapter.addMoreInfos(findInfos);
		}
		hideBottomRefreshView();
		
		if(labelType.equals(HOTEST)){
			hotestList = mAdapter.getData();
		}else{
			newestList = mAdapter.getData();
		}
	}
	
	/**
	 * 显示标签图片
	 */
	private void showBannerView() {
		// A banner with an empty image URL leaves both hasBanner and the header as they were. A
		// null banner removes the header.
		if (labelBanner != null) {
			String photoUrl = labelBanner.getImageUrl();
			if (!TextUtils.isEmpty(photoUrl)) {
				hasBanner = true;
				int count = mListView.getRefreshableView()
						.getHeaderViewsCount();
				// Adds the header only while the refresh header is the sole one, so repeated loads
				// never add the banner twice.
				if (count == 1) {
					mListView.getRefreshableView().addHeaderView(mHeaderLayout);
					imageLoader.displayImage(photoUrl, mBannerImage,
							options);
				}
			}		
		} else {
			hasBanner = false;
			mListView.getRefreshableView().removeHeaderView(mHeaderLayout);
		}
	}

	/**
	 * Asks for the page older than the last row, using that row's createAt and id as the cursor.
	 * With an empty adapter nothing is sent. The footer is made unclickable while the request
	 * runs, so it can't send the same request twice.
	 */
	private void getMoreInfos() {
		if (mAdapter != null && mAdapter.getData() != null) {
			
			if (mAdapter.getCount() > 0) {
				mFooterView.setClickable(false);
				mProgressBar.setVisibility(View.VISIBLE);
				doSession(mAdapter.getData().get(mAdapter.getCount()-1).getCreateAt(),mAdapter.getItem(mAdapter.getCount()-1).getId());
			}
		}
	}
	/**
	 * Handles one label request. onHandleResponse parses the reply and stores its banner, and then
	 * onSuccess or onFailure updates the screen.
	 */
	private class MyRequestHandler extends RequestHandler {

		private boolean isGetNewest = true;
		private String message;
		public MyRequestHandler(long createAt) {
			// A zero createAt marks a fresh load whose rows replace the list. Any other value
			// marks a page to append.
			if (createAt==0) {
				isGetNewest = true;
			} else {
				isGetNewest = false;
			}
		}

		@Override
		protected Object onHandleResponse(ResponseData responseData)
				throws MicroCampusException {
			String result = (String) responseData.getExtra().get("result");
			LogUtil.log("labelDetail:", result);
			message = responseData.getMessage();
			// An empty result yields null, which onSuccess treats like an empty list.
			if (!TextUtils.isEmpty(result)) {
				LabelJson labelJson = JSON.parseObject(result, LabelJson.class);
				labelBanner = labelJson.getLabelBanner();
				return FindInfoTbl.changeFindInfo(labelJson);
			}
			return null;
		}

		@Override
		protected void onSuccess(Object result) {

			refreshComplete();
			// Screen updates run only while isHandlerResult is set. refreshComplete runs first in
			// any case, so the pull-to-refresh spinner always stops.
			if (isHandlerResult) {
				showBannerView();
				
				List<FindInfoTbl> findInfos = (List<FindInfoTbl>) result;
				if (findInfos != null && findInfos.size() > 0) {
					setViewShow(isGetNewest, findInfos);
				} else {
					// Shows the server's message when there is one, otherwise a default "no newer
					// data" or "no more data" text, depending on the load kind.
					if (isGetNewest) {
						ToastManager.getInstance().showToast(
								LabelInfoActivity.this,TextUtils.isEmpty(message)?"无最新数据":message);
					} else {
						ToastManager.getInstance()
								.showToast(LabelInfoActivity.this,TextUtils.isEmpty(message)?"无更多数据":message);
					}
				}
			}
		}

		@Override
		protected void onFailure(MicroCampusException e) {
			super.onFailure(e);
			if (isHandlerResult) {
				e.handlException();
			}
			refreshComplete();
		}
	}

	
	/**
	 * Each call creates a new session and handler. createAt and shareId are 0 for a fresh load or
	 * the last row's values for paging, and all values are sent as strings.
	 */
	private void doSession(long createAt,long shareId) {
		
		RequestData requestData = new RequestData();
		requestData.getExtra().put("type", labelType);
		requestData.getExtra().put("createAt", String.valueOf(createAt));
		requestData.getExtra().put("labelId",String.valueOf(labelid));
		requestData.getExtra().put("shareId",String.valueOf(shareId));

		FindSession courseSession = new FindSession();
		courseSession.getLabelData(requestData, new MyRequestHandler(createAt));
	}

	@Override
	public void showDoPraiseDialog() {
		showProgress("正在加载...", false, true);
	}
	
	@Override
	public void dismissPraiseDialog() {
		dismissProgressDialog();
	}
	
	/********广播相关,即更新指定记录************/
	
	/**
	 * 注册广播接收器
	 */
	private void registerBroadCaseReceiver(){
		// The null check keeps registration to a single time. onDestroy unregisters the receiver.
		if(mBroadCastReceiver == null){
			mBroadCastReceiver = new RefreshFindBroadCaseReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(UPDATE_COUNT);
			intentFilter.addAction(UPDATE_PRAISE);
			intentFilter.addAction("com.ralretec.microcampus.find.updateTakePartActivity");
			intentFilter.addAction("com.ralretec.microcampus.find.update");
			// From Android 13 the receiver is registered as not exported. On older releases it
			// only accepts broadcasts from senders holding the app's JPUSH_MESSAGE permission.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mBroadCastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mBroadCastReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
			}
		}
	}
	
	public class RefreshFindBroadCaseReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each branch reads its own extra and changes only the matching rows in the adapter.
			// No reload is done.
			if (intent.getAction().equals(UPDATE_COUNT)) {
				//刷新点赞 评论数
				Bundle bundle = intent.getBundleExtra("update");
				boolean isPraise = bundle.getBoolean("isPraise");
				int praiseCount = bundle.getInt("praiseCount");
				int commentCount = bundle.getInt("commentCount");
				// A missing infoId comes out as 0.
				long infoId = bundle.getLong("infoId", 0l);
				if (mAdapter!=null) {
					mAdapter.updatePraiseAndCommentCount(isPraise,praiseCount, commentCount , infoId);
				}
			}else if(intent.getAction().equals(UPDATE_PRAISE)){
				//刷新点赞状态
				Bundle bundle = intent.getBundleExtra("praise");
				boolean isPraise = bundle.getBoolean("isPraise");
				int praiseCount = bundle.getInt("praiseCount");
				long infoId = bundle.getLong("infoId");
				if(mAdapter != null){
					mAdapter.updatePraise(isPraise, praiseCount, infoId);
				}
			}
			else if(intent.getAction().equals("com.ralretec.microcampus.find.updateTakePartActivity")){
				if(mAdapter != null){
					Bundle bundle = intent.getBundleExtra("takePartData");
					// The take-part and vote payloads arrive as JSON strings and are parsed into
					// model objects before the adapter uses them.
					ActivityInfo activityInfo = JSON.parseObject(bundle.getString("activity"),ActivityInfo.class);
					mAdapter.updateTakePartData(activityInfo);
				}
			} else if (intent.getAction().equals("com.ralretec.microcampus.find.update")) {
				if(mAdapter != null){
					VoteInfo mVoteInfo = JSON.parseObject(intent.getStringExtra("voteinfo"), VoteInfo.class);
					mAdapter.updateVoteStatus(mVoteInfo);
				}
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mBroadCastReceiver != null){
			unregisterReceiver(mBroadCastReceiver);
		}
	}
   
}
