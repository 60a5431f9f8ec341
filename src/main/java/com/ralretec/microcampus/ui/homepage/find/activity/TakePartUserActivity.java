/*
 * Lists the users who signed up for an activity. The list starts with the users embedded in the
 * "activity_info" JSON extra and loads more from the server page by page. getIntentData parses the
 * ActivityInfo and seeds users, and initView builds the adapter on that list with pull-to-refresh
 * disabled. The base class's load-more hook calls doSession, which asks for users after the last
 * loaded userId. Each reply is appended to the adapter, and users is pointed at the adapter's data
 * so the next request continues from the new last user.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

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
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参与活动的人员界面
 */
public class TakePartUserActivity extends BaseRefreshListViewActivity {

	private ActivityInfo activityInfo;
	/**
	 * Replaced by the intent's user list in getIntentData and later by the adapter's data after
	 * each page; its last element supplies lastUserId.
	 */
	List<FindUser> users = new ArrayList<FindUser>();

	TakePartUserAdapter mAdapter;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.find_activity_takepart_user;
	}

	/**
	 * Sends activityId and the userId of the last loaded user. The raw message and result string
	 * are packed into a map in onHandleResponse and consumed in onSuccess.
	 */
	public void doSession() {
		mProgressBar.setVisibility(View.VISIBLE);

		RequestData request = new RequestData();
		request.getExtra().put("activityId", String.valueOf(activityInfo.getId()));
		request.getExtra().put("lastUserId", String.valueOf(users.get(users.size() - 1).getUserId()));
		new FindSession().getTakePartUserData(request, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
					String message = responseData.getMessage();
					String result = (String) responseData.getExtra().get("result");
					Map<String,String> map = new HashMap<String,String>();
					map.put("message", message);
					map.put("result", result);
					return map;
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				dismissProgressDialog();
				refreshComplete();
				// Both dialogs are cleared first. The reply is applied only when isHandlerResult
				// is set; a missing or empty user list shows the server message instead.
				if (isHandlerResult) {
                    Map<String,String> map = (Map<String, String>)result;
					String results = map.get("result");
					LogUtil.log("takePartedUser:",results);
					String message = map.get("message");
					if (!TextUtils.isEmpty(results)) {
						List<FindUser> tempUsers = JSON.parseArray(results, FindUser.class);
						if (tempUsers != null && tempUsers.size() > 0) {
							// The footer is added when at least 10 users were loaded before this
							// page.
							if (users.size() >= 10) {
								addRefreshFooterView();
							}

							mAdapter.addMoreData(tempUsers);
							users = mAdapter.getData();
							FindHelper.setListViewRefreshView(TakePartUserActivity.this, mListView);
						} else {
							ToastManager.getInstance().showToast(TakePartUserActivity.this, message);
						}
					} else {
						ToastManager.getInstance().showToast(TakePartUserActivity.this, message);
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				dismissProgressDialog();
				refreshComplete();
			}
		});

	}

	@Override
	protected void doGetListViewMoreData() {
		doSession();
	}

	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position is shifted down by one before indexing the data, so list position 1
		// opens the first user.
		if (position <= mAdapter.getCount()) {
			FindHelper.gotoPersonalHomePage(TakePartUserActivity.this, mAdapter.getData().get(position - 1));
		}
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		getIntentData();

		actionBar.setTitle("已报名");
	}

	public void initView() {
		getIntentData();

		imageLoader = ImageLoader.getInstance();
		options = ImageUtil.initImageOptionsCache(options, R.drawable.icon_avatar_default);

		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mAdapter = new TakePartUserAdapter(this, users, imageLoader, options);
		mListView.setAdapter(mAdapter);

		if (mAdapter.getCount() >= 10) {
			addRefreshFooterView();
		}

		hideBottomRefreshView();
	}

	/**
	 * Reparses the intent on each call, replacing activityInfo and users; setTitleName and
	 * initView both call it.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			String activityinfoStr = intent.getStringExtra("activity_info");
			activityInfo = JSON.parseObject(activityinfoStr, ActivityInfo.class);
			users = activityInfo.getTakePartUser();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
