/*
 * Handles the reply to a request for one page of a user's posts on PersonalHomePageActivity.
 * onHandleResponse parses the "result" extra into a FindInfo list, and onSuccess passes that list
 * to the activity's feedAdapter, which replaces the feed or appends to it depending on createAt.
 * Both onSuccess and onFailure first dismiss the progress dialog and end loading. The callback
 * writes directly to the activity's shared fields: feedAdapter, pullListView, loadMoreView and
 * currentTab.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.model.FindJson;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's posts (action 42). createAt 0 is the newest page and replaces the feed;
 * a later createAt appends older posts.
 */
class HomePageInfoCallback extends RequestCallback {

	final PersonalHomePageActivity activity;
	private final long createAt;
	/**
	 * Set in onHandleResponse so that onSuccess can show the server's text when a page comes back
	 * empty.
	 */
	private String message;

	HomePageInfoCallback(PersonalHomePageActivity activity, long createAt) {
		this.activity = activity;
		this.createAt = createAt;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		// The message is kept before the empty check, so an empty reply still carries the server's
		// explanation.
		message = response.getMessage();
		String result = (String) response.getExtra().get("result");
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		return FindInfo.fromResult(JSON.parseObject(result, FindJson.class));
	}

	@Override
	protected void onSuccess(Object result) {
		activity.dismissProgressDialog();
		activity.finishLoading();
		@SuppressWarnings("unchecked")
		List<FindInfo> infos = (List<FindInfo>) result;
		if (infos == null || infos.isEmpty()) {
			if (!TextUtils.isEmpty(message)) {
				ToastManager.getInstance().showToast(activity, message);
			}
			// An empty newest page clears the feed so earlier posts are not left on screen. An
			// empty older page leaves the shown posts untouched.
			if (createAt == 0) {
				activity.feedAdapter.setInfos(new ArrayList<FindInfo>(), false);
			}
			return;
		}
		// The append flag is true for any createAt above 0. With createAt 0 the whole feed is
		// replaced.
		activity.feedAdapter.setInfos(infos, createAt > 0);
		if (createAt == 0 && activity.currentTab == 0) {
			// A full first page may have more behind it: show the footer and allow pulling up.
			activity.pullListView.setMode(PullToRefreshBase.Mode.BOTH);
			ListView listView = activity.pullListView.getRefreshableView();
			// loadMoreView is added only for a page of at least ten posts and only while the list
			// has exactly one footer. Once it is added the count becomes 2, so later refreshes do
			// not add it twice. A first page of 9 posts adds no footer.
			if (infos.size() >= 10 && listView.getFooterViewsCount() == 1) {
				listView.addFooterView(activity.loadMoreView);
			}
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		activity.dismissProgressDialog();
		activity.finishLoading();
		ToastManager.getInstance().showToast(activity, error.getMessage());
	}
}
