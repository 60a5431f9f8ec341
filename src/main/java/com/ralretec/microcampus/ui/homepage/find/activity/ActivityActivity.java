/*
 * Runs a screen with two switchable fragments (an activity list and a related-me list) and a label
 * panel that searches and pages labels from the server. Tapping the label button opens the panel,
 * shows labels cached by LabelHelper and then refreshes them through FindSession. Pulling from the
 * end asks for the next page, keyed by the last shown label's id. A search stores a keyword that
 * every later request sends, and search results are not cached. mAdapter, keyWord, isDoSearch and
 * the footer view are shared by the click, refresh and response handlers, so setLabelView must
 * build mAdapter before any refresh callback reads it.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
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
import com.ralretec.microcampus.ui.homepage.find.label.LabelInfoActivity;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing ShareAndInformListener lets popups show and hide the shadow mask laid over this
 * screen.
 */
public class ActivityActivity extends BaseFragmentActivity implements OnClickListener, ShareAndInformListener {

	private ActionBar mActionBar;

	private TextView btnActivity;
	private TextView btnRelatedMe;

	private LinearLayout mShadow;
	private RelativeLayout mMainLayout;
	private LayoutInflater mLayoutInflater;

	/**
	 * Receives every clicked view id through viewSelected, as well as the tab ids passed to
	 * changeUI and onActivityResult.
	 */
	private int currentId;

	private LinearLayout cyclelTabLayout;
	private RelativeLayout labelTabLayout;
	private Button labelBtn;
	private Button searchBtn;
	private EditText labelEdit;
	PullToRefreshListView mLabelList;
	LabelAdapter mAdapter;
	/**
	 * Replaced by the cached list in setLabelView, which wraps it in a new adapter.
	 */
	private List<Label> labels = new ArrayList<Label>();
	View mFooterView;
	ProgressBar mProgressBar;
	TextView mLoadMoreText;

	/**
	 * Sent with every label request. It stays empty until a search, and after a search later
	 * refreshes keep filtering by the last keyword.
	 */
	private String keyWord = "";

	/**
	 * Once set by a search, this class never clears it, so later first pages skip the cache write
	 * and an empty result clears the list.
	 */
	boolean isDoSearch = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		// initView must run first, because the action bar and listener setup use the views it
		// finds; changeUI then adds the activity fragment as the initial tab.
		super._onCreate(savedInstanceState);
		setContentView(R.layout.find_main_new_activity);
		initView();
		initActionBar();
		setViewClickListener();
		btnActivity.setSelected(true);
		currentId = R.id.btn_cycle;
		changeUI(currentId);
	}

	private void initView() {
		btnActivity = (TextView) findViewById(R.id.btn_cycle); // 圈子
		btnActivity.setText("　活动　");
		btnRelatedMe = (TextView) findViewById(R.id.btn_related_me); // 与我相关
		btnActivity.setOnClickListener(this);
		btnRelatedMe.setOnClickListener(this);
		mLayoutInflater = LayoutInflater.from(this);
		mMainLayout = (RelativeLayout) findViewById(R.id.find_main_layout);
		// Inflated without a parent, so layout params are set by hand. The mask is added hidden
		// and toggled by showPopWindows and dismissPopWindows.
		mShadow = (LinearLayout) mLayoutInflater.inflate(R.layout.shadow, null);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mShadow.setLayoutParams(params2);
		mMainLayout.addView(mShadow);
		mShadow.setVisibility(View.GONE);

		cyclelTabLayout = (LinearLayout) findViewById(R.id.cycle_tab_layout);
		labelTabLayout = (RelativeLayout) findViewById(R.id.label_tab_cycle);
		labelBtn = (Button) findViewById(R.id.label_btn);
		searchBtn = (Button) findViewById(R.id.search_btn);
		labelEdit = (EditText) findViewById(R.id.label_edit);
		mLabelList = (PullToRefreshListView) findViewById(R.id.label_pull_refresh_list);
		// Inflated here but attached only by setBottomRefreshViewShow once the list holds at least
		// 10 labels.
		mFooterView = View.inflate(this, R.layout.load_more, null);
		FindHelper.setListViewRefreshView(this, mLabelList);
		mLoadMoreText = (TextView) mFooterView.findViewById(R.id.load_more_textview);
		mProgressBar = (ProgressBar) mFooterView.findViewById(R.id.load_more_progressbar);
		mLoadMoreText.setText("上拉查看更多数据");
		// Marks the footer busy and unclickable; refreshComplete undoes all three changes.
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgressBar.setVisibility(View.VISIBLE);
				mFooterView.setClickable(false);
				mLoadMoreText.setText("正在加载...");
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

	private void setViewClickListener() {
		labelBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		// Paging starts off; setBottomRefreshViewShow switches to BOTH once a full page is shown.
		mLabelList.setMode(Mode.PULL_FROM_START);
		mLabelList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull from the start reloads the first page without a dialog. A pull from the
				// end uses the last adapter item's labelId as the cursor, which needs a non-empty
				// adapter; BOTH mode is enabled only at 10 or more items.
				if (mLabelList.getCurrentMode() == Mode.PULL_FROM_START) {
					getNewLabelData(false);
				} else if (mLabelList.getCurrentMode() == Mode.PULL_FROM_END) {
					getMoreLabelData(mAdapter.getItem(mAdapter.getCount() - 1).getLabelId());
				}
			}
		});
		mLabelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count one leading row before the labels, so position 1 maps to index
				// 0. With 10 labels, position 10 opens the last label and the footer at 11 is
				// ignored.
				if (position <= mAdapter.getCount()) {
					Label label = mAdapter.getData().get(position - 1);
					Intent intent = new Intent(ActivityActivity.this, LabelInfoActivity.class);
					intent.putExtra("title", label.getName());
					intent.putExtra("labelId", label.getLabelId());
					startActivity(intent);
					hideLabelView();
				}
			}
		});
		mLabelList.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
				// Only pulls from the end change the footer text. REFRESHING hides the list's own
				// footer loading view so that only mFooterView shows progress.
				if (direction == Mode.PULL_FROM_END) {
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
						mLabelList.setFooterLoadingViewVisible(false);
						break;
					default:
						break;
					}
				}
			}
		});
	}

	private void initActionBar() {
		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		mActionBar.setTitle("活动");

		mActionBar.addTitleBackImage(R.drawable.actionbar_back, "", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mActionBar.addAction(new ActionBar.Action() {

			@Override
			public void performAction(View view) {
				Intent intent = new Intent(ActivityActivity.this, PublishActivityActivity.class);
				// Request code 1; onActivityResult acts on resultCode 1 and ignores the request
				// code.
				startActivityForResult(intent, 1);
			}

			@Override
			public int getDrawable() {
				return R.drawable.actionbar_add;

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		// viewSelected runs for every click and stores its id, but it swaps fragments only for the
		// two tab buttons.
		viewSelected(v.getId());
		switch (v.getId()) {
		case R.id.label_btn:
			// The visibility of the tab bar decides whether this click opens or closes the label
			// panel.
			if (cyclelTabLayout.getVisibility() == View.VISIBLE) {
				showLabelView();
				setLabelView();
				// Raised so the list draws above the fragment content it overlaps.
				mLabelList.bringToFront();
			} else {
				hideLabelView();
			}
			break;
		case R.id.btn_cycle:
			btnActivity.setSelected(true);
			btnRelatedMe.setSelected(false);
			mActionBar.setTitle("活动");
			break;
		case R.id.btn_related_me:
			btnActivity.setSelected(false);
			btnRelatedMe.setSelected(true);
			mActionBar.setTitle("消息");
			break;
		case R.id.search_btn:
			// An empty keyword only shows a toast. Otherwise the first page is fetched with a
			// progress dialog.
			keyWord = labelEdit.getText().toString();
			if (TextUtils.isEmpty(keyWord)) {
				ToastManager.getInstance().showToast(this, "请输入关键字");
			} else {
				isDoSearch = true;
				getNewLabelData(true);
			}
			break;
		}
	}

	private void setLabelView() {
		// Cached labels appear at once. If any exist, setRefreshing fires onRefresh in
		// PULL_FROM_START mode for a silent reload; otherwise a load with a dialog starts.
		labels = LabelHelper.getActivityLabelData();
		mAdapter = new LabelAdapter(this, labels, false);
		mLabelList.setAdapter(mAdapter);
		if (mAdapter.getCount() > 0) {
			mLabelList.setRefreshing();
		} else {
			getNewLabelData(true);
		}
		setBottomRefreshViewShow();
	}

	void getNewLabelData(boolean isShowProgress) {
		if (isShowProgress) {
			showProgress(this, "正在加载标签...", false, true);
		}
		// A first-page load drops the footer and paging mode; setBottomRefreshViewShow restores
		// them if the new page is full.
		mLabelList.getRefreshableView().removeFooterView(mFooterView);
		mLabelList.setMode(Mode.PULL_FROM_START);
		// A labelId of 0 asks for the first page.
		doRequest(0L, false);
	}

	void getMoreLabelData(long labelId) {
		doRequest(labelId, true);
	}

	/**
	 * labelId is the paging cursor (0 for the first page) and searchType is always "1". isGetMore
	 * chooses between appending to the adapter and replacing its contents.
	 */
	public void doRequest(long labelId, final boolean isGetMore) {
		RequestData requestdata = new RequestData();
		requestdata.getExtra().put("keyword", keyWord);
		requestdata.getExtra().put("labelId", String.valueOf(labelId));
		requestdata.getExtra().put("searchType", "1");
		new FindSession().getSearchLabelData(requestdata, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				// The payload is a JSON array string stored under "result" and parsed in
				// onSuccess.
				return responseData.getExtra().get("result");
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				// Runs before the isHandlerResult check, so the dialog and pull state reset even
				// when the result is ignored.
				refreshComplete();
				if (ActivityActivity.this.isHandlerResult && ActivityActivity.this.isHandlerResult) {
					String results = (String) result;
					// An empty string changes nothing and shows no toast.
					if (!TextUtils.isEmpty(results)) {
						List<Label> labels = JSON.parseArray(results, Label.class);
						if (labels != null && labels.size() > 0) {
							if (isGetMore) {
								mAdapter.addMoreData(labels);
							} else {
								// Only non-search first pages are cached, and setLabelView reads
								// this cache back the next time the panel opens.
								if (!isDoSearch) {
									LabelHelper.saveActivityLabelData(JSON.toJSONString(labels));
								}
								mAdapter.addNewData(labels);
								setBottomRefreshViewShow();
							}
						} else {
							// For an empty list, a search clears the adapter and rebinds the list.
							// A toast shows either way.
							if (isDoSearch) {
								mAdapter.clearData();
								mAdapter = new LabelAdapter(ActivityActivity.this, mAdapter.getData(), false);
								mLabelList.setAdapter(mAdapter);
							}
							ToastManager.getInstance().showToast(ActivityActivity.this, "暂无数据");
						}
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				// Errors are reported only while isHandlerResult holds; the UI reset above always
				// happens.
				refreshComplete();
				if (ActivityActivity.this.isHandlerResult) {
					e.handlException();
				}
			}
		});
	}

	/**
	 * Closes any dialog, resets the footer and ends the pull indicator. onRefreshComplete is
	 * called only while a refresh is running.
	 */
	void refreshComplete() {
		dismissProgressDialog();
		mProgressBar.setVisibility(View.GONE);
		mLoadMoreText.setText("上拉查看更多数据");
		mFooterView.setClickable(true);
		if (mLabelList.isRefreshing()) {
			mLabelList.onRefreshComplete();
		}
	}

	void setBottomRefreshViewShow() {
		// For example, a first page of 10 labels with one footer reported adds mFooterView, which
		// brings the count to 2, so later calls do not add it again. Below 10 items the mode stays
		// PULL_FROM_START.
		if (mAdapter.getCount() >= 10) {
			if (mLabelList.getRefreshableView().getFooterViewsCount() == 1) {
				mLabelList.getRefreshableView().addFooterView(mFooterView);
			}
			mLabelList.setMode(Mode.BOTH);
		}
	}

	/**
	 * 返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes an open label panel first and finishes the screen only when the panel is
			// hidden.
			if (labelTabLayout.getVisibility() == View.VISIBLE) {
				hideLabelView();
			} else {
				finish();
			}
		}
		return false;
	}

	/**
	 * 隐藏阴影遮罩
	 */
	public void dismissPopWindows() {
		mShadow.setVisibility(View.GONE);
	}

	/**
	 * 显示阴影遮罩
	 */
	@Override
	public void showPopWindows(Object obj) {
		mShadow.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the two tab ids load a fragment; any other id returns null after updating currentId.
	 */
	private Fragment viewSelected(int id) {
		currentId = id;
		Fragment fragment = null;
		switch (id) {
		case R.id.btn_cycle: // 圈子
			btnActivity.setSelected(true);
			btnRelatedMe.setSelected(false);
			fragment = changeUI(R.id.btn_cycle);
			break;
		case R.id.btn_related_me: // 与我相关
			fragment = changeUI(R.id.btn_related_me);
			break;
		}
		return fragment;
	}

	/**
	 * Hides both tab fragments if present, then shows the chosen one or adds it. Each fragment is
	 * tagged with its simple class name, so findFragmentByTag finds it on later switches.
	 * commitAllowingStateLoss lets this run even after state has been saved. Exceptions are
	 * printed, and the method then returns whatever fragment was chosen before the failure.
	 */
	private Fragment changeUI(int checkId) {
		Fragment fragment = null;
		try {
			String tag = null;
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction tr = fm.beginTransaction();
			ActivityFragment activityFragment = (ActivityFragment) fm.findFragmentByTag(ActivityFragment.class
					.getSimpleName());
			RelatedMeFragment relatedMeFragment = (RelatedMeFragment) fm.findFragmentByTag(RelatedMeFragment.class
					.getSimpleName());
			if (activityFragment != null) {
				tr.hide(activityFragment);
			}
			if (relatedMeFragment != null) {
				tr.hide(relatedMeFragment);
			}
			switch (checkId) {
			case R.id.btn_cycle: // 圈子
				tag = ActivityFragment.class.getSimpleName();
				Fragment info = fm.findFragmentByTag(tag);
				if (info != null) {
					fragment = info;
				} else {
					fragment = new ActivityFragment();
				}
				break;
			case R.id.btn_related_me: // 与我相关
				tag = RelatedMeFragment.class.getSimpleName();
				Fragment find = fm.findFragmentByTag(tag);
				if (find != null) {
					fragment = find;
				} else {
					fragment = RelatedMeFragment.newInstance("activity");
				}
				break;
			}
			// A fragment already attached is only shown; a new one is added to layout_find_content
			// under its tag.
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

	// 结果返回界面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// After a successful publish, the screen returns to the activity tab and rebroadcasts the
		// returned intent with the find action so that registered receivers can react.
		if (resultCode == 1 && intent != null && intent.getExtras() != null) {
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
