/*
 * Shows two tabs of invite records in a ViewPager: invites the user sent (action "9") and invites
 * sent to the user (action "10"). Each tab is a pull-to-refresh list with its own InviteAdapter.
 * Both lists share one "load more" footer, which is moved between them. The `requestType` field
 * records the selected tab and decides where refreshes, load-more requests and results go. A
 * request with minId 0 fetches the newest page, while the last row's id fetches older rows.
 * takePartSession (action "11") joins an invite and updates the row locally without fetching
 * again.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.find.label.LabelPagerAdapter;
import com.ralretec.microcampus.ui.homepage.find.label.LabelPageChangeListener;
import com.ralretec.microcampus.ui.wisdomorientation.model.InviteDto;
import com.ralretec.microcampus.ui.wisdomorientation.model.TakePartUserDTO;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteInfoActivity extends HeaderBaseActivity implements LabelPageChangeListener.PageSelectInterface {
	private ViewPager luatuViewPager;
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Value of requestType for the tab of invites the user sent; requests for it carry action "9".
	 */
	public static final String MEINVITE = "meinvite";
	/**
	 * Value of requestType for the tab of invites received; requests for it carry action "10".
	 */
	public static final String INVITEME = "inviteme";
	/**
	 * Indicator width and left offset in pixels, set by initImageIndicator and then passed to
	 * LabelPageChangeListener in initPageView.
	 */
	private int bmpW;
	private int offset;
	private ImageView indicator;
	private TextView invateMeText;
	private TextView meInvateText;
	private PullToRefreshListView mMeInviteListView;
	private PullToRefreshListView mInviteMeListView;
	private View meInvateView;
	private View invateMeView;
	private InviteAdapter mMeInviteInfoAdapter;
	private InviteAdapter mInviteMeInfoAdapter;
	/**
	 * One footer view shared by both lists; it is removed from one list before it is added to the
	 * other.
	 */
	private View mFooterView;
	private TextView mLoadMoreText;
	private ProgressBar mProgressBar;

	private DisplayImageOptions options;// 显示图像设置
	private ImageLoader imageLoader;// 显示图像 加载类
	/**
	 * Page indexes, matching the order in which initView adds the two pages to viewList.
	 */
	private static final int MEINVITE_SELECTED = 0;
	private static final int INVITEME_SELECTED = 1;
	/**
	 * Selected tab (MEINVITE or INVITEME), set here and in pageSelected; onSuccess swaps it
	 * briefly to route a response.
	 */
	private String requestType;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// Order matters: the adapters need imageLoader and options, the lists live in views that
		// initView inflates, and initPageView reads bmpW and offset from initImageIndicator.
		initImageLoader();
		initView();
		initImageIndicator();
		initPageView();
		initMeInvateListView();
		initInvateMeListView();
		requestType = MEINVITE;
		showProgress("正在加载数据", false, true);
		// The first load fetches the newest page (minId 0) of the sent-invites tab.
		getInviteRecordSession(0l, "9");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.invite_info;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("邀请");
	}

	/**
	 * 会话-请求邀请记录
	 * @param minId 获取的[最新]或[更多]的InviteDto的ID
	 * @param action 操作码。目前有：请求邀请我的记录 "10"--InviteInfoActivity.INVITEME・[我邀请别人的记录] "9"--InviteInfoActivity.MEINVITE
	 */
	public void getInviteRecordSession(final long minId, final String action) {
		RequestData requestData = new RequestData();
		requestData.getExtra().put("minId", String.valueOf(minId));
		requestData.getExtra().put("action", action);
		WisdomOrientationSession session = new WisdomOrientationSession();
		session.WisdomOrientation(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData response) throws MicroCampusException {
				// Packs the raw JSON string and the server message into a map, which onSuccess
				// receives as obj.
				String result = (String) response.getExtra().get("result");
				String message = response.getMessage();
				Map<String, String> map = new HashMap<String, String>();
				map.put("result", result);
				map.put("message", message);
				return map;
			}

			@Override
			protected void onSuccess(Object obj) {
				// Runs before any checks, so spinners and the footer reset on every response,
				// including empty ones.
				refreshComplete();
				if (isHandlerResult) {
					Map<String, String> map = (Map<String, String>) obj;
					String info = map.get("result");
					String message = map.get("message");
					// An empty result string shows nothing, not even a toast.
					if (!TextUtils.isEmpty(info)) {
						List<InviteDto> mlist = JSON.parseArray(info, InviteDto.class);
						if (mlist != null && mlist.size() > 0) {
							// Results go to the tab that matches the action that was sent, even if
							// the user switched tabs while the request was in flight.
							String currentType = requestType;
							// Action "10" fills the received tab and any other action fills the
							// sent tab; requestType is restored afterwards, so the selected tab is
							// unchanged.
							requestType = "10".equals(action) ? INVITEME : MEINVITE;
							// minId 0 means a newest-page request (setViewShow true); a positive
							// minId appends older rows.
							if (minId > 0) {
								setViewShow(false, mlist);
							} else {
								setViewShow(true, mlist);
							}
							requestType = currentType;
						} else {
							// An empty list gives a toast; the server message wins, otherwise the
							// text depends on whether this was a newest or a more request.
							if (minId == 0) {
								ToastManager.getInstance().showToast(InviteInfoActivity.this, TextUtils.isEmpty(message)?"无最新数据":message);
							} else {
								ToastManager.getInstance().showToast(InviteInfoActivity.this, TextUtils.isEmpty(message)?"无更多数据":message);
							}
						}
					}
				}

			}

			@Override
			protected void onFailure(MicroCampusException e) {
				refreshComplete();
				e.handlException();
			}
		});
	}

	/**
	 * Requests rows older than the last row in the current tab's adapter. For example, 10 rows
	 * whose last id is 57 send minId 57. Nothing happens while the adapter is empty.
	 */
	private void getMoreInfos() {
		if(requestType.equals(MEINVITE)){
			if (mMeInviteInfoAdapter != null && mMeInviteInfoAdapter.getData() != null
					&& mMeInviteInfoAdapter.getCount() > 0) {
				// Stops repeat clicks on the footer until refreshComplete makes it clickable
				// again.
				mFooterView.setClickable(false);
				mProgressBar.setVisibility(View.VISIBLE);
				getInviteRecordSession(mMeInviteInfoAdapter.getData().get(mMeInviteInfoAdapter.getCount() - 1).getId(), "9");
			}
		}else{
			if (mInviteMeInfoAdapter != null && mInviteMeInfoAdapter.getData() != null
					&& mInviteMeInfoAdapter.getCount() > 0) {
				mFooterView.setClickable(false);
				mProgressBar.setVisibility(View.VISIBLE);
				getInviteRecordSession(mInviteMeInfoAdapter.getData().get(mInviteMeInfoAdapter.getCount() - 1).getId(), "10");
			}
		}
	}

	private void initView() {
		luatuViewPager = (ViewPager) findViewById(R.id.find_lable_viewpager);
		// Both pages inflate the same layout, so each list is found inside its own page view, not
		// through the activity.
		meInvateView = View.inflate(this, R.layout.find_label_info_view, null);
		invateMeView = View.inflate(this, R.layout.find_label_info_view, null);
		indicator = (ImageView) findViewById(R.id.find_tab_indicator);
		viewList.add(meInvateView);
		viewList.add(invateMeView);
		invateMeText = (TextView) findViewById(R.id.invate_me_text);
		meInvateText = (TextView) findViewById(R.id.me_invate_text);
		meInvateText.setOnClickListener(new MyClickListener(MEINVITE_SELECTED));
		invateMeText.setOnClickListener(new MyClickListener(INVITEME_SELECTED));
		// Inflated once and not attached here; setViewShow and pageSelected attach it once a tab
		// has 10 or more rows.
		mFooterView = View.inflate(this, R.layout.load_more, null);
		mLoadMoreText = (TextView) mFooterView.findViewById(R.id.load_more_textview);
		mProgressBar = (ProgressBar) mFooterView.findViewById(R.id.load_more_progressbar);
		mLoadMoreText.setText("上拉查看更多数据");
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadMoreText.setText("正在加载...");
				getMoreInfos();
			}

		});

	}

	private void initPageView() {
		// The listener moves the indicator using bmpW and offset and reports page changes back
		// through pageSelected.
		luatuViewPager.setAdapter(new LabelPagerAdapter(viewList));
		LabelPageChangeListener mListener = new LabelPageChangeListener(indicator, bmpW, offset,
				0, invateMeText, meInvateText);
		luatuViewPager.setOnPageChangeListener(mListener);
		mListener.setPageSelectInterface(this);
	}

	private void initMeInvateListView() {
		mMeInviteListView = (PullToRefreshListView) meInvateView.findViewById(R.id.list_find_label_info);
		// Pull-down only at first; setViewShow turns on pull-up once the list reaches 10 rows.
		mMeInviteListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mMeInviteInfoAdapter = new InviteAdapter(this, new ArrayList<InviteDto>(), imageLoader, options,true);
		mMeInviteListView.setAdapter(mMeInviteInfoAdapter);
		setListViewListener(mMeInviteListView);
	}

	private void initImageIndicator() {
		int width = AppPreference.getInstance().getDeviceWidth();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
		// The indicator spans 3/5 of half the screen. With a width of 1080: 540/5 = 108, times 3 =
		// 324 wide, and a left margin of 108.
		params.width = width / 2 / 5 * 3;
		params.leftMargin = width / 2 / 5;
		indicator.setLayoutParams(params);
		bmpW = width / 2 / 5 * 3;
		// Centres the indicator in its half: (540 − 324) / 2 = 108 for a width of 1080.
		offset = (width / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		indicator.setImageMatrix(matrix);
	}

	private void initInvateMeListView() {
		mInviteMeListView = (PullToRefreshListView) invateMeView.findViewById(R.id.list_find_label_info);
		mInviteMeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mInviteMeInfoAdapter = new InviteAdapter(this, new ArrayList<InviteDto>(), imageLoader, options,false);
		mInviteMeListView.setAdapter(mInviteMeInfoAdapter);
		setListViewListener(mInviteMeListView);
	}

	/**
	 * A tab label click only changes the page; loading then happens through pageSelected.
	 */
	private class MyClickListener implements View.OnClickListener {
		private int type;

		public MyClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			switch (type) {
			case MEINVITE_SELECTED:
				luatuViewPager.setCurrentItem(MEINVITE_SELECTED);
				break;
			case INVITEME_SELECTED:
				luatuViewPager.setCurrentItem(INVITEME_SELECTED);
				break;
			default:
				break;
			}
		}

	}

	// 图片缓存的设置
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// Avatars fall back to icon_avatar_default.
		options = ImageUtil.initImageOptionsCacheAndSd(options, R.drawable.icon_avatar_default);
	}

	/**
	 * Both lists get the same listeners. Which tab is refreshed depends on requestType, not on
	 * which list fired.
	 */
	private void setListViewListener(final PullToRefreshListView listView) {
		// 上下拉刷新监听器
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) { // 上下拉刷新启动
				// Pull-down always reloads the newest page (minId 0) for the selected tab.
				if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) { // 下拉刷新
					if (requestType.equals(InviteInfoActivity.MEINVITE)) {
						getInviteRecordSession(0L,"9");
					} else {
						getInviteRecordSession(0L,"10");
					}
				} else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) { // 上拉加载更多
					getMoreInfos();
				}
			}
		});

		listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
					PullToRefreshBase.Mode direction) {

				// Only pull-up events change the shared footer's text; while refreshing, the
				// list's own footer loading view is hidden.
				if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
					switch (state) {
					case RESET:
						mLoadMoreText.setText("上拉查看更多数据");
						break;
					case PULL_TO_REFRESH:
						mLoadMoreText.setText("上拉查看更多数据");
						break;
					case RELEASE_TO_REFRESH:
						mLoadMoreText.setText("释放查看更多数据");
						break;
					case REFRESHING:
						mLoadMoreText.setText("正在加载...");
						listView.setFooterLoadingViewVisible(false);
						break;
					default:
						break;
					}
				}
			}
		});
	}

	/**
	 * Called on success and on failure. It ends the refresh on whichever list is refreshing,
	 * because the response may belong to either tab.
	 */
	private void refreshComplete() {
		dismissProgressDialog();
		mProgressBar.setVisibility(View.GONE);
		mLoadMoreText.setText("上拉查看更多数据");
		mFooterView.setClickable(true);
		if (mMeInviteListView.isRefreshing()) {
			mMeInviteListView.onRefreshComplete();
		}
		if (mInviteMeListView.isRefreshing()) {
			mInviteMeListView.onRefreshComplete();
		}
	}

	@Override
	public void pageSelected(int selected) {
		// A tab is fetched only while its adapter is empty. Switching back to a loaded tab keeps
		// its rows and sends no request; the shared footer moves to it when it holds 10 or more.
		if (selected == 0) {
			requestType = MEINVITE;
			if (mMeInviteInfoAdapter.getCount() == 0) {
				showProgress("正在加载...", false, true);
				getInviteRecordSession(0l,"9");
			} else if (mMeInviteInfoAdapter.getCount() >= 10 && mMeInviteListView.getRefreshableView().getFooterViewsCount() == 1) {
				mInviteMeListView.getRefreshableView().removeFooterView(mFooterView);
				mMeInviteListView.getRefreshableView().addFooterView(mFooterView);
			}
		} else if (selected == 1) {
			requestType = INVITEME;
			if (mInviteMeInfoAdapter.getCount() == 0) {
				showProgress("正在加载...", false, true);
				getInviteRecordSession(0l,"10");
			} else if (mInviteMeInfoAdapter.getCount() >= 10 && mInviteMeListView.getRefreshableView().getFooterViewsCount() == 1) {
				mMeInviteListView.getRefreshableView().removeFooterView(mFooterView);
				mInviteMeListView.getRefreshableView().addFooterView(mFooterView);
			}
		}
	}

	/**
	 * 会话-我参加帖子
	 * @param invite
	 */
	public void takePartSession(final InviteDto invite) {
		showProgress("正在请求...", false, true);
		RequestData requestData = new RequestData();
		requestData.getExtra().put("inviteId", String.valueOf(invite.getId()));
		requestData.getExtra().put("action", "11");
		WisdomOrientationSession session = new WisdomOrientationSession();
		session.WisdomOrientation(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData response) throws MicroCampusException {
				String result = (String) response.getExtra().get("result");
				String message = response.getMessage();
				Map<String, String> map = new HashMap<String, String>();
				map.put("result", result);
				map.put("message", message);
				return map;
			}

			@Override
			protected void onSuccess(Object obj) {
				dismissProgressDialog();
				if (isHandlerResult) {
					Map<String, String> map = (Map<String, String>) obj;
					String result = map.get("result");
					String message = map.get("message");
					if (!TextUtils.isEmpty(result)) {
						if(result.equals("1")){
							invite.setTakePart(true);
							TakePartUserDTO user = new TakePartUserDTO();
							user.setUserId(UserPreference.getInstance().getCurrentUserId());
							user.setUserLogo(UserPreference.getInstance().getUserPhotoUrl());
							user.setUserName(UserPreference.getInstance().getUserName());
							invite.getTakePartUsers().add(user);
							// Only the received-invites adapter is notified, so this is meant for
							// rows of that tab.
							mInviteMeInfoAdapter.notifyDataSetChanged();
						}else{
							ToastManager.getInstance().showToast(InviteInfoActivity.this, TextUtils.isEmpty(message)?"请求失败，请稍后再试":message);
						}
					}else{
						ToastManager.getInstance().showToast(InviteInfoActivity.this, TextUtils.isEmpty(message)?"请求失败，请稍后再试":message);
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				dismissProgressDialog();
				e.handlException();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Routes by requestType, which onSuccess has set to the tab of the response. A newest page
	 * goes through addNewestInfos and then sets the list mode. With 10 or more rows, the mode is
	 * BOTH and the footer is moved onto this list when its footer count is 1. With fewer rows, for
	 * example 7, it is pull-down only and the footer is removed. A more page is appended with
	 * addMoreInfos, and the mode stays as it was.
	 */
	private void setViewShow(boolean isGetNewest, List<InviteDto> info) {
		if (isGetNewest) {
			if (requestType.equals(MEINVITE)) {
				mMeInviteInfoAdapter.addNewestInfos(info);
				if (mMeInviteInfoAdapter.getCount() >= 10) {
					mMeInviteListView.setMode(PullToRefreshBase.Mode.BOTH);
					if (mMeInviteListView.getRefreshableView().getFooterViewsCount() == 1) {
						mInviteMeListView.getRefreshableView().removeFooterView(mFooterView);
						mMeInviteListView.getRefreshableView().addFooterView(mFooterView);
					}
				} else {
					mMeInviteListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					mMeInviteListView.getRefreshableView().removeFooterView(mFooterView);
				}
			} else {
				mInviteMeInfoAdapter.addNewestInfos(info);
				if (mInviteMeInfoAdapter.getCount() >= 10) {
					mInviteMeListView.setMode(PullToRefreshBase.Mode.BOTH);
					if (mInviteMeListView.getRefreshableView().getFooterViewsCount() == 1) {
						mMeInviteListView.getRefreshableView().removeFooterView(mFooterView);
						mInviteMeListView.getRefreshableView().addFooterView(mFooterView);
					}
				} else {
					mInviteMeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					mInviteMeListView.getRefreshableView().removeFooterView(mFooterView);
				}
			}
			// Runs only after a newest page, for the tab that requestType names.
			hideBottomRefreshView();
		} else {
			if (requestType.equals(MEINVITE)) {
				mMeInviteInfoAdapter.addMoreInfos(info);
			} else {
				mInviteMeInfoAdapter.addMoreInfos(info);
			}
		}

	}

	private void hideBottomRefreshView() {
		ILoadingLayout endRefreshLayout = null;
		if (requestType.equals(MEINVITE)) {
			// getLoadingLayoutProxy(false, true) selects only the end (pull-up) loading layout.
			endRefreshLayout = mMeInviteListView.getLoadingLayoutProxy(false, true);
		} else {
			endRefreshLayout = mInviteMeListView.getLoadingLayoutProxy(false, true);
		}

		// Blanks every label and the drawable of that layout, so the pull-up header shows no text
		// or icon.
		endRefreshLayout.setLastUpdatedLabel("");
		endRefreshLayout.setLoadingDrawable(null);
		endRefreshLayout.setRefreshingLabel("");
		endRefreshLayout.setReleaseLabel("");
		endRefreshLayout.setPullLabel("");
	}

}
