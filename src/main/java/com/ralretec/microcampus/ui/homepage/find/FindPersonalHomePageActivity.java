/*
 * Shows one user's personal page: a pull-to-refresh list of that user's find posts, a follow
 * button in the action bar and an action popup over a dimming shadow. The viewed user's id, name,
 * type and follow state come from the launching Intent and are held in fields that the title code
 * and the request builders read. Page data is fetched through FindInfoRequester with action "9",
 * and per-user actions go through sendAction; results return through callback objects that are
 * given this activity. A receiver registered in _onCreate and released in onDestroy keeps the
 * adapter's praise, comment and follow values in step with broadcasts.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.data.AccountManager;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.database.DAOManager;
import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.database.FindInfoDao;
import com.ralretec.microcampus.net.ExtraRequest;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.util.AvatarLoader;
import com.ralretec.microcampus.view.ActionBar;

/**
 * 个人主页
 */
public class FindPersonalHomePageActivity extends HeaderBaseActivity implements PersonalPageView, FindInfoAdapter.PraiseListener{

	LayoutInflater inflater;
	RelativeLayout rootLayout;

	ActionPopup popup;

	PullToRefreshListView listView;
	FindInfoAdapter adapter;
	View footerView;
	TextView footerText;
	private ProgressBar footerProgress;

	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	/**
	 * Full-screen overlay shown behind the action popup; it is added to rootLayout once and then
	 * only toggled between VISIBLE and GONE.
	 */
	private LinearLayout shadowLayout;
	private Animation showAnimation;
	private Animation hideAnimation;
	/**
	 * Read from the Intent with a default of 0; the follow button appears only when this is 0.
	 */
	private int userType;
	private long userId;
	private String name;
	private String campusName;
	private String sex;
	private String avatarUrl;
	/**
	 * Follow state of the viewed user; sendFollowBroadcast writes this value to the database and
	 * puts it in the broadcast.
	 */
	boolean isFollow;
	private RefreshFindBroadCaseReceiver receiver;
	/**
	 * A quarter of the device width, truncated by integer division: a width of 1081 gives 270.
	 */
	private int itemWidth;
	FindUser user;

	/**
	 * Routes each of the three find-update broadcasts to the matching adapter update, reading a
	 * differently named Bundle extra for each action.
	 */
	public class RefreshFindBroadCaseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.ralretec.microcampus.find.updateCount")) {
				Bundle bundle = intent.getBundleExtra("update");
				boolean isPraise = bundle.getBoolean("isPraise");
				int praiseCount = bundle.getInt("praiseCount");
				int commentCount = bundle.getInt("commentCount");
				// A missing infoId falls back to 0 rather than failing.
				long infoId = bundle.getLong("infoId", 0L);
				// Until the adapter exists, broadcasts are dropped instead of queued.
				if (adapter != null) {
					adapter.updateCount(isPraise, praiseCount, commentCount, infoId);
				}
			} else if (intent.getAction().equals("com.ralretec.microcampus.find.updateFollowStatus")) {
				Bundle bundle = intent.getBundleExtra("status");
				long userId = bundle.getLong("userId");
				boolean isFollow = bundle.getBoolean("isFollow");
				if (adapter != null) {
					adapter.setFollowStatus(userId, isFollow);
				}
				
			} else if (intent.getAction().equals("com.ralretec.microcampus.find.updatePraise")) {
				Bundle bundle = intent.getBundleExtra("praise");
				boolean isPraise = bundle.getBoolean("isPraise");
				int praiseCount = bundle.getInt("praiseCount");
				long infoId = bundle.getLong("infoId");
				if (adapter != null) {
					adapter.updatePraise(isPraise, praiseCount, infoId);
				}
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.personal_homepage_activity;
	}

	@Override
	protected void addTitleAction(ActionBar bar) {
		super.addTitleAction(bar);
		// 非本人时显示关注
		if (userId != AccountManager.getInstance().getCurrentUserId() && userType == 0) {
			// Shown only when the viewed user is not the signed-in user and userType is 0, so
			// userId and userType must already hold the Intent values.
			bar.setRightButton(R.drawable.actionbar_right, "+关注", new FollowClickListener(this));
			// The button starts with the follow label and is relabelled to unfollow when the user
			// is already followed.
			if (isFollow) {
				bar.setRightTitleText("取消关注");
			}
		}

	}

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// The null check keeps a repeated call from registering a second receiver, which onDestroy
		// could not unregister.
		if (receiver == null) {
			receiver = new RefreshFindBroadCaseReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.ralretec.microcampus.find.updateCount");
			filter.addAction("com.ralretec.microcampus.find.updateFollowStatus");
			filter.addAction("com.ralretec.microcampus.find.updatePraise");
			// With a broadcast permission given, only senders holding the JPUSH_MESSAGE permission
			// are delivered to this receiver.
			registerReceiver(receiver, filter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
		}
		itemWidth = CacheManager.getInstance().getDeviceWidth() / 4;
		initShadow();
		// Must run after initShadow, because initListView passes rootLayout, which initShadow
		// assigns, to the ActionPopup.
		initListView();
		setListViewListener();
	}

	private void initShadow() {
		inflater = LayoutInflater.from(this);
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.shadow_enter);
		rootLayout = (RelativeLayout) findViewById(R.id.layout_person_homepage);
		shadowLayout = (LinearLayout) inflater.inflate(R.layout.shadow, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		shadowLayout.setLayoutParams(params);
		rootLayout.addView(shadowLayout);
		shadowLayout.setVisibility(View.GONE);
	}

	/**
	 * Requests one page of the viewed user's posts; the first load passes an empty createAt and a
	 * maxId of 0.
	 */
	public void loadPersonalInfo(String createAt, long maxId) {
		ExtraRequest request = new ExtraRequest();
		request.getExtra().put("action", "9");
		request.getExtra().put("userId", Long.toString(userId));
		request.getExtra().put("maxId", Long.toString(maxId));
		request.getExtra().put("createAt", createAt);
		new FindInfoRequester().getPersonalPageInfoData(request, new PersonalInfoCallback(this));
	}

	public void openDetail(Context context, FindInfo findInfo) {
		Intent intent = new Intent(context, FindInfoCenterDetailActivity.class);
		// The FindInfo entity is converted with FindInfo.toInfo and sent as a JSON string, so the
		// detail screen has to parse it back.
		intent.putExtra("find_info", JSON.toJSONString(FindInfo.toInfo(findInfo)));
		context.startActivity(intent);
	}

	private void setListViewListener() {
		listView.setOnRefreshListener(new PersonalRefreshListener(this));
		listView.setOnItemClickListener(new PersonalItemClickListener(this));
		listView.setOnPullEventListener(new PersonalPullEventListener(this));
	}

	/**
	 * 具体操作
	 * 
	 * @param action
	 */
	final synchronized void sendAction(String action) {
		// Unlike the page loads, userId here is the signed-in user and "to" is the viewed user.
		ExtraRequest request = new ExtraRequest();
		request.getExtra().put("action", action);
		request.getExtra().put("userId", Long.toString(AccountManager.getInstance().getCurrentUserId()));
		request.getExtra().put("to", Long.toString(userId));
		// The action string is also handed to ActionCallback so the response can be matched to the
		// request.
		new FindInfoRequester().getPersonalPageInfoData(request, new ActionCallback(this, action));
	}

	/**
	 * 发送关注广播
	 */
	final void sendFollowBroadcast() {
		DAOManager database = DAOManager.getInstance();
		FindInfoDao dao = database.getFindInfoDAO(this);
		// The stored follow flag is updated before the broadcast, so screens reading from the
		// database and screens listening both see the same value.
		dao.updateFollowStatus(userId, isFollow);
		Intent intent = new Intent();
		intent.setAction("com.ralretec.microcampus.find.updateFollowStatus");
		Bundle bundle = new Bundle();
		bundle.putLong("userId", userId);
		bundle.putBoolean("isFollow", isFollow);
		// Uses the "status" key and the userId/isFollow fields that the receiver's
		// updateFollowStatus branch reads.
		intent.putExtra("status", bundle);
		sendBroadcast(intent);
	}

	@Override
	protected void setTitleName(ActionBar bar) {
		// The title step is where the Intent extras are copied into fields; name and the other
		// fields stay unset until it runs.
		getIntentData();
		// An empty or missing name falls back to the generic personal page title.
		if (TextUtils.isEmpty(name)) {
			bar.setTitle("个人主页");
		} else {
			bar.setTitle(name);
		}
	}

	/**
	 * 初始化ListView
	 */
	public void initListView() {

		imageLoader = ImageLoader.getInstance();
		displayOptions = AvatarLoader.buildPersonalOptions(displayOptions);
		listView = (PullToRefreshListView) findViewById(R.id.list_find_info);

		// Arguments (false, true) pick only the end loading layout, whose labels and drawable are
		// then blanked.
		ILoadingLayout loadingLayoutProxy = listView.getLoadingLayoutProxy(false, true);
		loadingLayoutProxy.setLastUpdatedLabel("");
		loadingLayoutProxy.setLoadingDrawable(null);
		loadingLayoutProxy.setRefreshingLabel("");
		loadingLayoutProxy.setReleaseLabel("");
		loadingLayoutProxy.setPullLabel("");

		footerView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
		footerText = (TextView) footerView.findViewById(R.id.load_more_textview);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progressbar);
		footerText.setText("上拉查看更多数据");

		// Only pull-down refresh is enabled; older posts are requested by tapping the footer, not
		// by pulling up.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		setListViewListener();

		showProgress("正在加载...", false, true);

		// Starts the first page load right away, with the progress dialog from the line above left
		// open until the callback finishes.
		loadPersonalInfo("", 0L);

		popup = new ActionPopup(this, rootLayout, "0", new PersonalPopupCallback(this));

		// Tapping the footer triggers load-more; onLoadComplete makes it clickable again
		// afterwards.
		footerView.setOnClickListener(new HeaderClickListener(this));
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// With no Intent the fields keep their previous values and user stays unset.
		if (intent != null) {
			// Defaults are userId 0, isFollow false and userType 0 when an extra is missing.
			userId = intent.getLongExtra("userId", 0L);
			name = intent.getStringExtra("name");
			campusName = intent.getStringExtra("campusName");
			sex = intent.getStringExtra("sex");
			avatarUrl = intent.getStringExtra("avatarUrl");
			isFollow = intent.getBooleanExtra("isFollow", false);
			userType = intent.getIntExtra("userType", 0);
			// Bundles the same Intent values into a FindUser, so both the fields and this object
			// describe the viewed user.
			user = new FindUser();
			user.setUserId(userId);
			user.setName(name);
			user.setCampusName(campusName);
			user.setSex(sex);
			user.setAvatarUrl(avatarUrl);
			user.setFollow(isFollow);
			user.setUserType(userType);
		}
	}

	/**
	 * 隐藏遮罩
	 */
	public void hideShadow() {
		shadowLayout.setVisibility(View.GONE);
		shadowLayout.setAnimation(hideAnimation);
	}

	/**
	 * 加载完成
	 */
	final void onLoadComplete() {
		// Called after a page response: hides the footer spinner and ends the pull-to-refresh
		// animation only when one is running.
		footerProgress.setVisibility(View.GONE);
		footerView.setClickable(true);
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	public void loadMoreInfo(String createAt) {
		// The footer spinner stays visible until onLoadComplete hides it.
		footerProgress.setVisibility(View.VISIBLE);
		ExtraRequest request = new ExtraRequest();
		request.getExtra().put("action", "9");
		request.getExtra().put("userId", Long.toString(userId));
		request.getExtra().put("createAt", createAt);
		// An empty maxId with a createAt value marks this as a load of older posts rather than the
		// first page.
		request.getExtra().put("maxId", "");
		new FindInfoRequester().getPersonalPageInfoData(request, new MoreInfoCallback(this));
	}

	@Override
	public void showLoading() {
		showProgress("正在处理", false, true);
	}

	@Override
	public void onRetry() {
		loadUserInfo();
	}

	@Override
	public void showActionPopup(FindInfo detailInfo) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View rootview = inflater.inflate(R.layout.personal_homepage_activity, null);
		// The popup is anchored to a view from a freshly inflated copy of the page layout, not to
		// the view on screen.
		popup.show(rootview.findViewById(R.id.layout_person_homepage), detailInfo);
		// The shadow is shown with the enter animation; hideShadow makes it GONE again.
		shadowLayout.setVisibility(View.VISIBLE);
		shadowLayout.setAnimation(showAnimation);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when _onCreate registered a receiver, so a receiver that was never
		// created causes no unregister call.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	
}
