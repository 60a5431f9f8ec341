/*
 * Shows a list of suggested people parsed from the "recommend" intent extra, lets the user tick
 * some of them, and then finishes sign-up by logging in. A pull from the bottom of the list sends
 * a page request with action "5", the stored page number and the campus code. The page number in
 * each reply replaces the stored one, and the returned entries are appended to the list the
 * adapter displays. The title-bar button either submits the ticked entries with action "6" and
 * logs in when the result is "0", or logs in at once when nothing is ticked. Login saves the
 * permit and password from the intent, then opens the city chooser or the main tabs and finishes
 * every other activity.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.modle.Recommend;
import com.ralretec.microcampus.ui.account.modle.Recommends;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.zhongxuesheng.ChosseCityActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 可能认识的人
 * 
 */
public class RecommendActivity extends HeaderBaseActivity {

	/**
	 * Index given to MyOnClickListener for the title-bar "完成" button; it is the only case onClick
	 * handles.
	 */
	private static final int ACTION_DONE = 1;

	private PullToRefreshListView mPullToRefreshListView;
	private TextView mLoadMoreText;
	private ProgressBar mProgressBar;
	private View mFooterView;
	RecommendAdapter mAdapter;
	/**
	 * Page number sent with the next load-more request. It starts from the intent extra and is
	 * overwritten by the reply's "pageNum" on every response, whatever the result code.
	 */
	private String pageNum;
	private String campusCode;
	private TextView mTotal;
	/**
	 * Parsed from the intent. Its list is the same object handed to the adapter, so appending to
	 * it changes what the list shows once notifyDataSetChanged runs.
	 */
	private Recommends infoItems;
	private List<Recommend> mSelectedRecommend;
	private DisplayImageOptions mOptions;
	private ImageLoader imageLoader;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		mSelectedRecommend = new ArrayList<Recommend>();
		imageLoader = ImageLoader.getInstance();
		mOptions = ImageUtil.initImageOptionsCache(mOptions,
				R.drawable.icon_avatar_default);
		// Runs after imageLoader and mOptions are set, because initView builds the adapter with
		// them.
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_new_recommend_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("可能认识的人");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		super.addTitleAction(actionBar);
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "完成",
				new MyOnClickListener(ACTION_DONE));
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		mTotal = (TextView) findViewById(R.id.total_text);
		String recommendStr = getIntent().getStringExtra("recommend");
		pageNum = getIntent().getStringExtra("pageNum");
		campusCode = getIntent().getStringExtra("campusCode");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_awrad);

		// The proxy for the end (bottom) loading layout only; blanking its labels and drawable
		// leaves the footer view's text as the visible load-more feedback.
		ILoadingLayout endRefreshLayout = mPullToRefreshListView
				.getLoadingLayoutProxy(false, true);

		endRefreshLayout.setLastUpdatedLabel("");
		endRefreshLayout
				.setLoadingDrawable(null);
		endRefreshLayout.setRefreshingLabel("");
		endRefreshLayout.setReleaseLabel("");
		endRefreshLayout.setPullLabel("");

		mPullToRefreshListView.setMode(Mode.PULL_FROM_END);
		mFooterView = LayoutInflater.from(this).inflate(R.layout.load_more,
				null);
		mLoadMoreText = (TextView) mFooterView
				.findViewById(R.id.load_more_textview);
		mLoadMoreText.setText("上拉查看更多数据");
		mProgressBar = (ProgressBar) mFooterView
				.findViewById(R.id.load_more_progressbar);

		// The intent must carry a "recommend" JSON string shaped like Recommends, since getList is
		// called on the result without a check.
		infoItems = JSON.parseObject(recommendStr, Recommends.class);
		mAdapter = new RecommendAdapter(this, infoItems.getList(), imageLoader,
				mOptions);
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setMode(Mode.PULL_FROM_END);
		mPullToRefreshListView.getRefreshableView().addFooterView(mFooterView);
		setListListener();
		// Shows the server-supplied total, not the number of rows loaded so far.
		mTotal.setText("可能认识的人(" + infoItems.getTotal() + ")");
	}

	private void setListListener() {

		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Only a pull from the bottom loads the next page.
						if (mPullToRefreshListView.getCurrentMode() == Mode.PULL_FROM_END) {
							loadMoreInfos(pageNum);
						}
					}

				});

		mPullToRefreshListView
				.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

					@Override
					public void onPullEvent(
							PullToRefreshBase<ListView> refreshView,
							State state, Mode direction) {
						// Maps each bottom-pull state to the footer text. On REFRESHING the
						// library's own footer loading view is hidden so only this footer shows
						// progress.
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
								mLoadMoreText.setText("正在加载...");
								mPullToRefreshListView
										.setFooterLoadingViewVisible(false);
								break;
							default:
								break;
							}
						}
					}

				});

	}

	private void loadMoreInfos(String pageNums) {
		mProgressBar.setVisibility(View.VISIBLE);
		RequestData requestData = new RequestData();
		// 动作标识
		requestData.getExtra().put("action", "5");
		// 页码
		requestData.getExtra().put("pageNum", pageNums);
		// 校园码
		requestData.getExtra().put("campusCode", campusCode);

		new RegisterSession().doRequest(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData response)
					throws MicroCampusException {
				// Copies "recommend" only when the result is "0", so in onSuccess a failed page
				// looks the same as an empty one.
				Map<String, String> map = new HashMap<String, String>();
				map.put("result", (String) response.getExtra().get("result"));
				map.put("message", response.getMessage());
				if (((String) response.getExtra().get("result")).equals("0")) {
					map.put("recommend",
							(String) response.getExtra().get("recommend"));
				}
				pageNum = (String) response.getExtra().get("pageNum");
				return map;
			}

			@Override
			protected void onSuccess(Object response) {
				// Ends the refresh state and resets the footer for both outcomes; onFailure does
				// the same before reporting the exception.
				mPullToRefreshListView.onRefreshComplete();
				mLoadMoreText.setText("上拉查看更多数据");
				mProgressBar.setVisibility(View.GONE);
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) response;
				// A missing or empty "recommend" string and an empty parsed list both show the "no
				// more" toast. Otherwise the rows are added to infoItems' list, which the adapter
				// shares.
				if (!TextUtils.isEmpty(map.get("recommend"))) {
					Recommends infoItem = JSON.parseObject(
							map.get("recommend"), Recommends.class);
					List<Recommend> recommend = infoItem.getList();
					if (recommend.size() == 0) {
						ToastManager.getInstance().showToast(
								RecommendActivity.this, "没有更多好友推荐信息");
					} else {
						infoItems.getList().addAll(recommend);
						mAdapter.notifyDataSetChanged();
					}
				} else {
					ToastManager.getInstance().showToast(
							RecommendActivity.this, "没有更多好友推荐信息");
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				mPullToRefreshListView.onRefreshComplete();
				mLoadMoreText.setText("上拉查看更多数据");
				mProgressBar.setVisibility(View.GONE);
				e.handlException();
			}

		});
	}

	/**
	 * Stores the permit and password from the intent in UserPreference before each login attempt.
	 */
	private void saveIdAndPwd() {
		UserPreference userPreference = UserPreference.getInstance();
		userPreference.setUserId(getIntent().getStringExtra("permit"));
		userPreference.setUserPassword(getIntent().getStringExtra("password"));
	}

	/**
	 * Sends the given action with the permit, campus code and the ticked entries as JSON. A result
	 * of "0" saves credentials and logs in, "1" shows the server message or a default text, and
	 * any other value only dismisses the progress dialog.
	 */
	public void doRequest(String action, String recommends) {

		RequestData requestData = new RequestData();
		// 动作标识
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("permit",
				getIntent().getStringExtra("permit"));
		// 校园号
		requestData.getExtra().put("campusCode", campusCode);
		// 推荐
		requestData.getExtra().put("recommends", recommends);
		new RegisterSession().doRequest(requestData, new RequestHandler() {

			@Override
			protected void onSuccess(Object response) {
				dismissProgressDialog();
				super.onSuccess(response);
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) response;
				String results = map.get("result");
				String message = map.get("message");
				if (results != null && results.equals("0")) {
					// 保存用户名与密码
					saveIdAndPwd();
					// 登录到服务器
					LoginHelper.getInstance().doLogin(RecommendActivity.this);
					LoginHelper.getInstance().setLoginListener(
							new LoginHelper.LoginListener() {

								@Override
								public void loginOk() {
									dismissProgressDialog();
									// Navigation happens only while the inherited isHandlerResult
									// flag is true.
									if (isHandlerResult) {
										// A user of type "2" with no chosen city code goes to the
										// city chooser with come_from 1. Everyone else goes to the
										// main tabs marked as coming from login. Both paths then
										// finish all other activities.
										if (UserPreference.getInstance()
												.getUserType().equals("2")
												&& TextUtils.isEmpty(UserPreference
														.getInstance()
														.getChooseCityCode())) {
											Intent intent = new Intent(
													RecommendActivity.this,
													ChosseCityActivity.class);
											intent.putExtra("come_from", 1);
											startActivity(intent);
											// 结束应用所有堆栈
											AppManager.getAppManager()
													.finishAllActivity();
										} else {
											Intent intent = new Intent(
													RecommendActivity.this,
													MainTabActivity.class);
											intent.putExtra(
													MainTabActivity.FROM_ACTIVITY,
													MainTabActivity.FROM_LOGIN_ACTIVITY);
											startActivity(intent);
											// 结束应用所有堆栈
											AppManager.getAppManager()
													.finishAllActivity();
										}
									}
								}

								@Override
								public void loginFailed() {
									dismissProgressDialog();
								}

							});
					showProgress(getString(R.string.login_tip), false, true);
				} else if (results != null && results.equals("1")) {
					if (message.isEmpty()) {
						ToastManager.getInstance().showToast(
								RecommendActivity.this, "提交好友信息失败,请重试!");
					} else {
						ToastManager.getInstance().showToast(
								RecommendActivity.this, message);
					}

				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				dismissProgressDialog();
				e.printStackTrace();
			}

			@Override
			protected Object onHandleResponse(ResponseData response)
					throws MicroCampusException {
				// Only result and message are returned; onSuccess reads nothing else.
				Map<String, String> map = new HashMap<String, String>();
				// response 下的result：0：成功 ；1：失败
				map.put("result", (String) response.getExtra().get("result"));
				map.put("message", response.getMessage());
				return map;
			}
		});
	}

	/**
	 * Serves both as the title-bar click handler and as the login listener for the branch where
	 * nothing is ticked.
	 */
	private class MyOnClickListener implements View.OnClickListener,
			LoginHelper.LoginListener {

		private int index;

		public MyOnClickListener(int index) {
			super();
			this.index = index;
		}

		@Override
		public void onClick(View v) {

			switch (index) {
			case ACTION_DONE:
				// When at least one entry is ticked, those entries are submitted first; otherwise
				// the submit step is skipped and login starts directly with this object as the
				// listener.
				if (mAdapter.getAddData().size() > 0) {
					String jsonstr = JSON
							.toJSONString((mAdapter.getAddData()));
					doRequest("6", jsonstr);
				} else {
					saveIdAndPwd();
					// 登录到服务器
					LoginHelper.getInstance().doLogin(RecommendActivity.this);
					LoginHelper.getInstance().setLoginListener(this);
					showProgress(getString(R.string.login_tip), false, true);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void loginOk() {
			dismissProgressDialog();
			if (isHandlerResult) {
				if (UserPreference.getInstance().getUserType().equals("2")
						&& TextUtils.isEmpty(UserPreference.getInstance()
								.getChooseCityCode())) {
					Intent intent = new Intent(RecommendActivity.this,
							ChosseCityActivity.class);
					intent.putExtra("come_from", 1);
					startActivity(intent);
					// 结束应用所有堆栈
					AppManager.getAppManager().finishAllActivity();
				} else {
					Intent intent = new Intent(RecommendActivity.this,
							MainTabActivity.class);
					intent.putExtra(MainTabActivity.FROM_ACTIVITY,
							MainTabActivity.FROM_LOGIN_ACTIVITY);
					startActivity(intent);
					// 结束应用所有堆栈
					AppManager.getAppManager().finishAllActivity();
				}
			}
		}

		@Override
		public void loginFailed() {
			dismissProgressDialog();
		}

	}
}
