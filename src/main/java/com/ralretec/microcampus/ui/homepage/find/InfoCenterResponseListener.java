/*
 * Handles one request from FindInfoCenterDetailActivity, identified by its type. onHandleResponse
 * decodes the list types into a JSONObject and returns the raw status string for the others.
 * onSuccess then either fills commentList or praiseList, or reloads a list when the status is "0".
 * The progress dialog and the list refresh are ended on every outcome, but results are used only
 * while activity.isHandlerResult is true.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.model.FindComment;
import com.ralretec.microcampus.ui.homepage.find.model.FindPraise;

import java.util.List;

/**
 * One request of the message detail: "4" a page of comments, "7" a page of praises (Base64 JSON
 * with the counts), "5" comment, "6" praise, "8" delete (status "0" on success, after which the
 * list and counts are loaded again). isAll marks a further page, appended to the list.
 */
class InfoCenterResponseListener extends RequestCallback {

	final FindInfoCenterDetailActivity activity;
	private final String type;
	private final boolean isCommentAdded;
	/**
	 * When false, the page replaces the current list. When true, it is added after the current
	 * list.
	 */
	private final boolean isAll;

	InfoCenterResponseListener(FindInfoCenterDetailActivity activity, String type, boolean isCommentAdded, boolean isAll) {
		this.activity = activity;
		this.type = type;
		this.isCommentAdded = isCommentAdded;
		this.isAll = isAll;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		// Only the list replies are decoded here. Every other type keeps the raw string so
		// onSuccess can compare it with "0".
		if (type.equals("4") || type.equals("7")) {
			return JSON.parseObject(ResponseDecoder.decode(result));
		}
		return result;
	}

	@Override
	protected void onSuccess(Object result) {
		activity.dismissProgressDialog();
		activity.listView.onRefreshComplete();
		if (!activity.isHandlerResult || result == null) {
			return;
		}
		// The id of the shown post, used by the reloads below.
		String infoId = String.valueOf(activity.findInfo.getId());
		if (type.equals("4") || type.equals("7")) {
			JSONObject json = (JSONObject) result;
			// Both counts are updated on every list reply, whichever list it carries.
			activity.setCommentAndPraiseCount(json.getIntValue("commentCount"), json.getIntValue("praiseCount"));
			if (type.equals("4")) {
				List<FindComment> page = json.getJSONArray("commentList").toJavaList(FindComment.class);
				// A first page clears the old comments. A further page that comes back empty shows
				// a toast and adds nothing.
				if (!isAll) {
					activity.commentList.clear();
				} else if (page.isEmpty()) {
					ToastManager.getInstance().showToast(activity, "没有更多评论");
				}
				activity.commentList.addAll(page);
				// The tab is switched to comments (0) so the loaded list is the one shown.
				activity.selectedTab = 0;
			} else {
				List<FindPraise> page = json.getJSONArray("praiseList").toJavaList(FindPraise.class);
				if (!isAll) {
					activity.praiseList.clear();
				} else if (page.isEmpty()) {
					ToastManager.getInstance().showToast(activity, "没有更多赞");
				}
				activity.praiseList.addAll(page);
				// The tab is switched to praises (1) so the loaded list is the one shown.
				activity.selectedTab = 1;
			}
			activity.setSelectedView(activity.selectedTab);
			activity.setViewShow();
		} else if ("0".equals(result)) {
			if (type.equals("6")) {
				// The praise state is toggled on the screen only after the server reports success,
				// and then the praise list is requested again.
				activity.isPraised = !activity.isPraised;
				activity.findInfoStatus.setPraised(activity.isPraised);
				activity.setPraiseView();
				activity.requestInfoCenterData("7", "", infoId, false, "", "", true);
			} else {
				// For types other than "6", a successful status reloads the comment list.
				activity.requestInfoCenterData("4", "", infoId, false, "", "", true);
			}
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		activity.dismissProgressDialog();
		activity.listView.onRefreshComplete();
		if (activity.isHandlerResult) {
			error.showError();
		}
	}
}
