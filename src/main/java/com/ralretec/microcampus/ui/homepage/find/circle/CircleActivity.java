/*
 * Runs the discover screen, which switches one content container between a circle feed fragment
 * and a related-to-me fragment, and lets the user pick the feed's scope and browse or search
 * labels. Tab clicks go through viewSelected and then changeUI, which hides both fragments and
 * shows or adds the chosen one under its class simple name as the tag. The scope popup opened from
 * the action bar title looks up the circle fragment by that tag and tells it which list to show. A
 * label panel replaces the tab strip; it shows cached labels first, then pages further labels
 * through doRequest, using the last label's id as the cursor. initView must run before
 * initActionBar and setViewClickListener, because both use the views it looks up.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.BaseFragmentActivity;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.RelatedMeFragment;
import com.ralretec.microcampus.ui.homepage.find.label.LabelAdapter;
import com.ralretec.microcampus.ui.homepage.find.label.LabelHelper;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.more.HomeWriteHelper;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 校织发现布局
 */
public class CircleActivity extends BaseFragmentActivity implements View.OnClickListener, ShareAndInformListener {

	/**
	 * Host for the shadow overlay, which is added hidden in initView and toggled by the
	 * showPopWindows and dismissPopWindows callbacks.
	 */
	private RelativeLayout				mMainLayout;		// 在发现界面添加阴影覆盖层

	private LayoutInflater				mLayoutInflater;

	// 圈子 我的 小圈子
	private TextView					btnCycle, btnRelatedMe;

	// 两个fragment popwindow
	PopupWindow					pop;
	private LinearLayout				mShadow;			// 覆盖层shadow
	private TextView					nationWideTv, schoolMateTv, fellowTv, attentionTv;
	View						popView;

	ActionBar					mActionBar;

	/**
	 * Id of the last clicked view passed through viewSelected; it holds scope ids as well as tab
	 * ids, which the scope cases in onClick rely on.
	 */
	private int							currentId;

	/**
	 * Id of the last clicked view, recorded at the end of onClick, so clicking the already chosen
	 * scope again does not reload the feed.
	 */
	private int							currentSelectIndex;

	// 标签话题
	private Button						searchBtn;
	PullToRefreshListView		mLabelList;
	View						mFooterView;
	TextView					mLoadMoreText;
	ProgressBar					mProgressBar;
	LabelAdapter				mAdapter;
	private List<Label>					labels				= new ArrayList<Label>();
	private EditText					labelEdit;
	private LinearLayout				cyclelTabLayout;
	private RelativeLayout				labelTabLayout;
	private Button						labelBtn;
	/**
	 * Stays empty until a search is made, so plain label loads send an empty keyword.
	 */
	private String						keyWord				= "";
	/**
	 * Once true, results are not written to the label cache, and an empty first page clears the
	 * list.
	 */
	boolean						isDoSearch			= false;
	private boolean isFromNotifi = false;
	/**
	 * Current scope title, restored on the action bar whenever the circle tab is shown again.
	 */
	private String infoType = "全国";
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		setContentView(R.layout.find_main_new_activity);
		initView();
		initActionBar();
		setViewClickListener();
		
		getIntentData();
		
		// Opening from a notification starts on the related-to-me tab; in both cases the
		// nationwide scope starts as the selected one.
		if(isFromNotifi){
			btnRelatedMe.setSelected(true);
			nationWideTv.setSelected(true);
			currentId = R.id.btn_related_me;
			setActionBar(true);
		}else{
			btnCycle.setSelected(true);
			nationWideTv.setSelected(true);
			currentId = R.id.btn_cycle;
			setActionBar(false);
		}
		// changeUI is called directly here instead of viewSelected, because the tab highlight has
		// just been set above.
		changeUI(currentId);
		
	}

	private void getIntentData() {
		isFromNotifi = getIntent().getBooleanExtra("isFromNotification", false);
	}

	private void initView() {

		btnCycle = (TextView) findViewById(R.id.btn_cycle);
		btnCycle.setText("　圈子　");// 使"圈子" 占据四个字的位置
		btnRelatedMe = (TextView) findViewById(R.id.btn_related_me);
		btnCycle.setOnClickListener(this);
		btnRelatedMe.setOnClickListener(this);

		// 在发现界面添加阴影覆盖层
		mLayoutInflater = LayoutInflater.from(this);
		mMainLayout = (RelativeLayout) findViewById(R.id.find_main_layout);
		// The inflated shadow fills the main layout, starts gone, and only becomes visible through
		// showPopWindows.
		mShadow = (LinearLayout) mLayoutInflater.inflate(R.layout.shadow, null);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mShadow.setLayoutParams(params2);
		mMainLayout.addView(mShadow);
		mShadow.setVisibility(View.GONE);

		// The popup content is inflated once and reused by every PopupWindow built on a title tap,
		// so the scope views looked up here stay valid.
		popView = getLayoutInflater().inflate(R.layout.cycle_pop, null);
		nationWideTv = (TextView) popView.findViewById(R.id.nationwide_tv);
		schoolMateTv = (TextView) popView.findViewById(R.id.schoolmate_tv);
		fellowTv = (TextView) popView.findViewById(R.id.fellow_tv);
		attentionTv = (TextView) popView.findViewById(R.id.attention_tv);
		
		//标签话题
		cyclelTabLayout = (LinearLayout) findViewById(R.id.cycle_tab_layout);
		labelTabLayout = (RelativeLayout) findViewById(R.id.label_tab_cycle);
		labelBtn = (Button) findViewById(R.id.label_btn);
		searchBtn = (Button) findViewById(R.id.search_btn);
		labelEdit = (EditText) findViewById(R.id.label_edit);
		mLabelList = (PullToRefreshListView)findViewById(R.id.label_pull_refresh_list);
		FindHelper.setListViewRefreshView(this, mLabelList);
		
		//加载更多
		mFooterView = View.inflate(this, R.layout.load_more, null);
		mLoadMoreText = (TextView)mFooterView.findViewById(R.id.load_more_textview);
		mProgressBar = (ProgressBar)mFooterView.findViewById(R.id.load_more_progressbar);
		mLoadMoreText.setText("上拉查看更多数据");
		// Tapping the footer loads the next page, with the last adapter item's label id as the
		// cursor. The footer stays unclickable until refreshComplete makes it clickable again,
		// which stops duplicate requests.
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgressBar.setVisibility(View.VISIBLE);
				mFooterView.setClickable(false);
				mLoadMoreText.setText("正在加载...");
				getMoreLabelData(mAdapter.getItem(mAdapter.getCount()-1).getLabelId());
			}
		});
	}
	
	private void showLabelView() {
		cyclelTabLayout.setVisibility(View.GONE);
		labelTabLayout.setVisibility(View.VISIBLE);
		mLabelList.setVisibility(View.VISIBLE);
	}
	
	void hideLabelView() {
		cyclelTabLayout.setVisibility(View.VISIBLE);
		labelTabLayout.setVisibility(View.GONE);
		mLabelList.setVisibility(View.GONE);
	}

	/**
	 * 设置TextView点击事件监听
	 */
	private void setViewClickListener() {
		// 全国、校友、关注、老乡视图
		attentionTv.setOnClickListener(this);
		nationWideTv.setOnClickListener(this);
		fellowTv.setOnClickListener(this);
		schoolMateTv.setOnClickListener(this);
		
		//标签话题
		labelBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		// The popup fills the screen, so any touch on it closes it and is consumed rather than
		// passed to the views below.
		popView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				dismissTopPop();
				return true;
			}
		});
		
		// Starts with pull-down only; setBottomRefreshViewShow switches to BOTH once a full page
		// is loaded.
		mLabelList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mLabelList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The mode of the current gesture picks the request: pulling down reloads from the
				// start, pulling up appends after the last label.
				if(mLabelList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
					getNewLabelData(false);
				}else if(mLabelList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
					getMoreLabelData(mAdapter.getItem(mAdapter.getCount()-1).getLabelId());
				}
			}
		});
		
		mLabelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are offset by one header row, hence the position-1 index. With 10
				// labels, positions 1 to 10 map to indexes 0 to 9, and the footer at position 11
				// fails the check.
				if(position <= mAdapter.getCount()){
					Label label = mAdapter.getData().get(position-1);
					FindHelper.gotoLabelInfoActivity(CircleActivity.this, label);
					hideLabelView();
				}
			}
		});
		
		mLabelList.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// Only pull-up events drive the custom footer text, so it mirrors the gesture
				// state.
				if(direction == PullToRefreshBase.Mode.PULL_FROM_END){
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
							mFooterView.setClickable(false);
							mProgressBar.setVisibility(View.VISIBLE);
							mLoadMoreText.setText("正在加载...");
							// The library's own footer loading view is hidden while refreshing,
							// because the custom footer already shows the progress bar.
							mLabelList.setFooterLoadingViewVisible(false);
							break;
						default:
							break;
					}
				}
			}
		});
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		mActionBar.setTitle(infoType);
		
		// The back image closes the activity directly.
		mActionBar.addTitleBackImage(R.drawable.actionbar_back, "", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mActionBar.setTitleSide(R.drawable.arrow_down);
		mActionBar.addAction(new ActionBar.Action() {
			@Override
			public int getDrawable() {
				return R.drawable.actionbar_add;
			}

			@Override
			public void performAction(View view) {
				showWriteView();
			}
		});

		mActionBar.setOnTitleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new PopupWindow is built on every title tap; dismissTopPop closes the one most
				// recently stored in pop and turns the arrow back down.
				pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// 最后的0,0 对应x,y轴的位置
				pop.setAnimationStyle(R.style.PopupAnimation);
				pop.showAtLocation(mActionBar, Gravity.TOP, 0, 0);
				mActionBar.setTitleSide(R.drawable.arrow_up);
			}
		});
	}

	/**
	 * 设置ActionBar
	 * @param isReleateMe
	 */
	private void setActionBar(boolean isReleateMe) {
		// The related-to-me tab shows a fixed title with no arrow and a title that can't be
		// clicked, so the scope popup can only be opened on the circle tab.
		if (isReleateMe) {
			mActionBar.setTitleSideGone();
			mActionBar.setTitleClickable(false);
			mActionBar.setTitle("消息");
		} else {
			mActionBar.setTitleSideVisible();
			mActionBar.setTitleClickable(true);
			mActionBar.setTitle(infoType);
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// viewSelected runs first for every click. For a scope view it stores that view's id in
		// currentId without switching fragments, which is why each scope case below checks
		// currentId before reselecting the circle tab.
		viewSelected(v.getId());
		dismissTopPop();

		switch (v.getId()) {
			case R.id.nationwide_tv:// 全国
				hideLabelView();
				// Example: the user taps schoolmate and then nationwide. currentSelectIndex holds
				// the schoolmate id, so this branch updates the highlight and title and sends
				// "nationwide" to the circle fragment. Because currentId now holds the nationwide
				// id, the circle tab is reselected.
				if (currentSelectIndex != R.id.nationwide_tv) {
					nationWideTv.setSelected(true);
					schoolMateTv.setSelected(false);
					fellowTv.setSelected(false);
					attentionTv.setSelected(false);
					mActionBar.setTitle("全国");
					infoType = "全国";
					FragmentManager fm = getSupportFragmentManager();
					CircleFragment fragment = (CircleFragment) fm.findFragmentByTag(CircleFragment.class
							.getSimpleName());
					// The fragment is found by its class simple name, the tag changeUI adds it
					// under.
					fragment.setListViewDataChange("nationwide");
					if (currentId != R.id.btn_cycle)
						viewSelected(R.id.btn_cycle);
				}
				break;
			case R.id.schoolmate_tv:// 校友
				hideLabelView();
				if (currentSelectIndex != R.id.schoolmate_tv) {
					nationWideTv.setSelected(false);
					schoolMateTv.setSelected(true);
					fellowTv.setSelected(false);
					attentionTv.setSelected(false);
					mActionBar.setTitle("校友");
					infoType = "校友";
					FragmentManager fm = getSupportFragmentManager();
					CircleFragment fragment = (CircleFragment) fm.findFragmentByTag(CircleFragment.class.getSimpleName());
					fragment.setListViewDataChange("schoolfellow");
					if (currentId != R.id.btn_cycle)
						viewSelected(R.id.btn_cycle);
				}
				break;
			case R.id.fellow_tv:// 老乡
				hideLabelView();
				if (currentSelectIndex != R.id.fellow_tv) {
					nationWideTv.setSelected(false);
					schoolMateTv.setSelected(false);
					fellowTv.setSelected(true);
					attentionTv.setSelected(false);
					mActionBar.setTitle("老乡");
					infoType = "老乡";
					FragmentManager fm = getSupportFragmentManager();
					CircleFragment fragment = (CircleFragment) fm.findFragmentByTag(CircleFragment.class.getSimpleName());
					fragment.setListViewDataChange("hometown");
					if (currentId != R.id.btn_cycle)
						viewSelected(R.id.btn_cycle);
				}
				break;
			case R.id.attention_tv:// 关注
				hideLabelView();
				if (currentSelectIndex != R.id.attention_tv) {
					nationWideTv.setSelected(false);
					schoolMateTv.setSelected(false);
					fellowTv.setSelected(false);
					attentionTv.setSelected(true);
					mActionBar.setTitle("关注");
					infoType = "关注";
					FragmentManager fm = getSupportFragmentManager();
					CircleFragment fragment = (CircleFragment) fm.findFragmentByTag(CircleFragment.class.getSimpleName());
					fragment.setListViewDataChange("attention");
					if (currentId != R.id.btn_cycle)
						viewSelected(R.id.btn_cycle);
				}
				break;
			case R.id.label_btn:	
				// The label button toggles the panel. Opening it loads labels, and the list is
				// brought to the front so it draws over the feed.
				if(cyclelTabLayout.getVisibility() == View.VISIBLE){
					showLabelView();
					setLabelView();
					mLabelList.bringToFront();
				}else{
					hideLabelView();
				}
				break;
			case R.id.btn_cycle:
				btnCycle.setSelected(true);
				btnRelatedMe.setSelected(false);
				setActionBar(false);
				break;

			case R.id.btn_related_me:
				btnCycle.setSelected(false);
				btnRelatedMe.setSelected(true);
				setActionBar(true);
				break;
			case R.id.search_btn:
				// An empty keyword shows a toast and sends no request; a non-empty keyword reloads
				// from the first page with a progress dialog.
				keyWord = labelEdit.getText().toString();
				if(TextUtils.isEmpty(keyWord)){
					ToastManager.getInstance().showToast(this, "请输入关键字");
					break;
				}
				isDoSearch = true;
				getNewLabelData(true);
				break;
			default:
				break;
		}
		currentSelectIndex = v.getId();

	}
	
	/**
	 * Cached labels are shown at once and a refresh is started over them; with an empty cache a
	 * first-page load is made with the progress dialog.
	 */
	private void setLabelView() {
		labels = LabelHelper.getLabelData();
		mAdapter = new LabelAdapter(this, labels, false);
		mLabelList.setAdapter(mAdapter);
		if(mAdapter.getCount() > 0){
			mLabelList.setRefreshing();
		}else{
			getNewLabelData(true);
		}
		setBottomRefreshViewShow();
	}
	
	void getNewLabelData(boolean isShowProgress) {
		// A fresh load removes the load-more footer and drops back to pull-down only until the new
		// results show whether a full page came back.
		mLabelList.getRefreshableView().removeFooterView(mFooterView);
		mLabelList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		if(isShowProgress){
			showProgress(this, "正在加载标签...", false, true);
		}
		// A label id of 0 requests the first page; getMoreLabelData passes the last shown label's
		// id instead.
		doRequest(0l,false);
	}
	
	void getMoreLabelData(long labelId) {
		doRequest(labelId,true);
	}
	
	/**
	 * Every request sends the current keyword, the cursor label id and a fixed search type. The
	 * handler extracts the "result" string from the response.
	 */
	public void doRequest(long labelId,final boolean isGetMore) {
		RequestData requestdata = new RequestData();
		requestdata.getExtra().put("keyword", keyWord);
		requestdata.getExtra().put("labelId", String.valueOf(labelId));
		requestdata.getExtra().put("searchType", "0");
		new FindSession().getSearchLabelData(requestdata, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				return responseData.getExtra().get("result");
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				// The loading UI is reset before the result is checked, so the spinner, footer and
				// pull state recover on every outcome.
				refreshComplete();
				if (isHandlerResult) {
					String results = (String) result;
					LogUtil.log("labels:", results);
					// An empty result is still processed for a fresh search so that the old list
					// can be cleared. For example, a search with no matches gives labels null,
					// which clears the adapter and shows the no-data toast.
					if (!TextUtils.isEmpty(results) || (isDoSearch && !isGetMore)) {
						List<Label> labels = TextUtils.isEmpty(results) ? null : JSON.parseArray(results, Label.class);
						if (labels != null && labels.size() > 0) {
							if(isGetMore){
								mAdapter.addMoreData(labels);
							}else{
								if(!isDoSearch)
									LabelHelper.saveLabelData(JSON.toJSONString(labels));
								mAdapter.addNewData(labels);
								setBottomRefreshViewShow();
							}
						} else {
							if(isDoSearch && !isGetMore){
								mAdapter.clearData();
								// After clearing, a new adapter is bound over the emptied data so
								// the list redraws blank.
								mAdapter = new LabelAdapter(CircleActivity.this, mAdapter.getData(), false);
								mLabelList.setAdapter(mAdapter);
							}
							ToastManager.getInstance().showToast(CircleActivity.this, "暂无数据");
						}
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				refreshComplete();
				if (isHandlerResult) {
					e.handlException();
				}
			}
		});
	}
	
	/**
	 * Shared by success and failure: it closes the dialog, resets the footer to its idle text and
	 * click state, and ends the pull animation only if one is running.
	 */
	void refreshComplete(){
		dismissProgressDialog();
		mProgressBar.setVisibility(View.GONE);
		mLoadMoreText.setText("上拉查看更多数据");
		mFooterView.setClickable(true);
		if(mLabelList.isRefreshing())
			mLabelList.onRefreshComplete();
	}
	
	void setBottomRefreshViewShow(){
		// The footer and pull-up mode appear only when at least 10 labels are shown. The list
		// already counts one footer of its own, so a count of 1 means the load-more footer is not
		// yet attached; with 12 labels it is added once and the count becomes 2, so later calls
		// skip it.
		if(mAdapter.getCount() >= 10){
			if(mLabelList.getRefreshableView().getFooterViewsCount() == 1)
				mLabelList.getRefreshableView().addFooterView(mFooterView);
			mLabelList.setMode(PullToRefreshBase.Mode.BOTH);
		}
		FindHelper.setListViewRefreshView(this, mLabelList);
	}
	
	
	private HomeWriteHelper	homeWriteHelper;

	void showWriteView() {
		View layoutHomeWrite = this.findViewById(R.id.layout_home_write);
		TextView cycleBtn = (TextView) layoutHomeWrite.findViewById(R.id.btn_add_cycle);
		TextView voteBtn = (TextView) layoutHomeWrite.findViewById(R.id.btn_add_vote);
		TextView activityBtn = (TextView) layoutHomeWrite.findViewById(R.id.btn_add_activity);
		Button btnCancel = (Button) layoutHomeWrite.findViewById(R.id.btn_add_cancel);
		List<View> actionViews = new ArrayList<View>();
		actionViews.add(cycleBtn);
		actionViews.add(voteBtn);
		actionViews.add(activityBtn);
		actionViews.add(layoutHomeWrite.findViewById(R.id.btn_add_secret));
		actionViews.add(layoutHomeWrite.findViewById(R.id.btn_add_lottory));
		actionViews.add(layoutHomeWrite.findViewById(R.id.btn_add_sec));
		// The write helper is created on first use and reused afterwards, so its show state
		// carries across calls and onKeyDown can check it.
		if (homeWriteHelper == null)
			homeWriteHelper = new HomeWriteHelper(this, layoutHomeWrite, actionViews, null, btnCancel);
		homeWriteHelper.show();

		// The label panel is closed so it does not stay on screen under the write panel.
		hideLabelView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the first open layer in order: write panel, scope popup, label panel; with
		// none open, the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (homeWriteHelper != null && homeWriteHelper.isShow()) {
				homeWriteHelper.hide();
			} else if (pop != null && pop.isShowing()) {
				dismissTopPop();
			} else if(labelTabLayout.getVisibility() == View.VISIBLE) {
				hideLabelView();
			}else {
				finish();
			}
		}
		return false;
	}

	void dismissTopPop() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			mActionBar.setTitleSide(R.drawable.arrow_down);
		}
	}

	public void dismissPopWindows() {
		mShadow.setVisibility(View.GONE);
	}

	@Override
	public void showPopWindows(Object id) {
		mShadow.setVisibility(View.VISIBLE);
	}

	private Fragment viewSelected(int id) {

		// currentId is set for any id, but only the two tab ids switch fragments; other ids return
		// null.
		currentId = id;
		Fragment fragment = null;

		switch (id) {

			case R.id.btn_cycle:
				btnCycle.setSelected(true);
				btnRelatedMe.setSelected(false);
				fragment = changeUI(R.id.btn_cycle);
				break;
			case R.id.btn_related_me: // 关联我的
				fragment = changeUI(R.id.btn_related_me);
				break;

		}
		return fragment;
	}

	/**
	 * Both fragments are hidden before the chosen one is shown or added, so only one is visible at
	 * a time. Each fragment is added under its class simple name as the tag, which later lookups
	 * depend on. commitAllowingStateLoss lets the switch go ahead even after the state has been
	 * saved. Any exception is printed and the method returns the fragment found so far.
	 */
	private Fragment changeUI(int checkId) {

		Fragment fragment = null;
		try {

			String tag = null;

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction tr = fm.beginTransaction();
			CircleFragment cycleFragment = (CircleFragment) fm.findFragmentByTag(CircleFragment.class.getSimpleName());
			RelatedMeFragment relatedMeFragment = (RelatedMeFragment) fm.findFragmentByTag(RelatedMeFragment.class
					.getSimpleName());

			// 隐藏fragments
			if (cycleFragment != null) {
				tr.hide(cycleFragment);
			}

			if (relatedMeFragment != null) {
				tr.hide(relatedMeFragment);
			}

			// 设置具体显示的fragment
			switch (checkId) {
				case R.id.btn_cycle:
					tag = CircleFragment.class.getSimpleName();
					Fragment info = fm.findFragmentByTag(tag);
					if (info != null) {
						fragment = info;
					} else {
						// A new circle fragment starts on the nationwide scope, matching the scope
						// selected in _onCreate.
						fragment = CircleFragment.newInstance("nationwide", "news");
					}
					break;
				case R.id.btn_related_me: // 关联我的
					tag = RelatedMeFragment.class.getSimpleName();
					Fragment find = fm.findFragmentByTag(tag);
					if (find != null) {
						fragment = find;
					} else {
						fragment = RelatedMeFragment.newInstance("emotion");
					}
					break;
			}

			if (fragment != null && fragment.isAdded()) {
				tr.show(fragment);
			} else {
				tr.add(R.id.layout_find_content, fragment, tag);
			}
			tr.commitAllowingStateLoss();
			currentId = checkId;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result code 1 brings the circle tab back and rebroadcasts the returned intent under the
		// find action.
		if (resultCode == 1) {
			currentId = R.id.btn_cycle;
			viewSelected(currentId);
			intent.setAction("com.ralretec.microcampus.find");
			sendBroadcast(intent);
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
