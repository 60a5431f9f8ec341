/*
 * Handles the reply to a comment-list request for the detail screen. onHandleResponse decodes the
 * server's result string with ResponseDecoder and pairs it with the response message in a map, and
 * onSuccess parses that JSON into a FindCommentSummary. The activity's requestType picks the
 * branch: with 1, a new adapter is created on first load and later loads are passed to
 * setNewsData; with any other value, the page is passed to setOldData. Both success and failure
 * call activity.refreshComplete, and a non-empty result also updates the shown comment count and
 * broadcasts the changed secret.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.FindCommentSummary;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.image.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.ralretec.microcampus.ui.homepage.find.model.Comment;

class CommentListCallback extends RequestCallback {

	final CampusSecretDetailActivity activity;

	CommentListCallback(CampusSecretDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		String decodeResult = ResponseDecoder.decode(result);
		Map<String, String> resultToastMap = new HashMap<String, String>();
		resultToastMap.put("result", decodeResult);
		resultToastMap.put("message", response.getMessage());
		return resultToastMap;
	}

	@Override
	protected void onSuccess(Object object) {
		super.onSuccess(object);
		// Ends the pull-to-refresh state before any parsing, so it stops even when the result is
		// empty.
		activity.refreshComplete();
		Map<String, String> map = (Map<String, String>) object;
		String commentResult = map.get("result");
		if (activity.requestType == 1) {
			if (!TextUtils.isEmpty(commentResult)) {
				FindCommentSummary comments = JSON.parseObject(commentResult,
						FindCommentSummary.class);
				if (activity.mAdatpter == null) {
					if (comments.getCommentList() != null
							&& comments.getCommentList().size() > 0) {
						// The list is serialized back to JSON and parsed as Comment, so the
						// adapter always gets Comment objects. No adapter is made when the first
						// page is empty.
						activity.mAdatpter = new CamperSecretCommentAdapter(activity,
								JSON.parseArray(JSON.toJSONString(comments.getCommentList()), Comment.class),
								activity.secret.getUserId());
						activity.mListView.setAdapter(activity.mAdatpter);
						activity.mListView.getRefreshableView()
								.requestFocusFromTouch();
						activity.mListView.getRefreshableView()
								.setSelection(0);
						// A page of at least 10 turns on load-more: 12 comments adds the footer,
						// while 7 leaves the list without it.
						if (comments.getCommentList().size() >= 10) {
							activity.addRefreshFooterView();
						}
					}
				} else {
					activity.mAdatpter.setNewsData(comments.getCommentList() == null ? new ArrayList<Comment>()
							: JSON.parseArray(JSON.toJSONString(comments
							.getCommentList()), Comment.class));
					// Adds the footer only when the inner list reports exactly one footer view and
					// the new page has 10 or more comments.
					if(activity.mListView.getRefreshableView().getFooterViewsCount()==1
							&& comments.getCommentList() != null
							&& comments.getCommentList().size() >= 10){
						activity.addRefreshFooterView();
					}
				}
			}
		} else {
			if (!TextUtils.isEmpty(commentResult)) {
				FindCommentSummary comments = JSON.parseObject(commentResult,
						FindCommentSummary.class);
				if (comments != null) {
					activity.mAdatpter.setOldData(JSON.parseArray(JSON.toJSONString(comments
							.getCommentList()), Comment.class));
				}

				// Counts only the older page just received. A page of 10 or more keeps load-more
				// on; a shorter page turns it off.
				if (comments != null && comments.getCommentList() != null
						&& comments.getCommentList().size() >= 10) {
					activity.addRefreshFooterView();
				} else {
					activity.removeRefreshFooterView();
				}
			} else {
				// An empty older page shows the server message, or a fixed fallback text when that
				// message is empty.
				ToastUtil.getInstance().show(
						activity,
						TextUtils.isEmpty(map.get("message")) ? "无更多评论数据"
								: map.get("message"));
			}
		}

		// The shown count is the secret's total that the server sends with each page, not the
		// comments loaded so far. With an empty result, the stored count and label stay unchanged.
		if (!TextUtils.isEmpty(commentResult)) {
			activity.secret.setCommentCount(JSON.parseObject(commentResult,
					FindCommentSummary.class).getCommentCount());
			activity.tv_commentNum.setText(activity.secret.getCommentCount()
					+ "");

			FindUtils.broadcastSecretCommentUpdate(activity, activity.secret);
		}
	}

	@Override
	protected void onFailure(RequestError e) {
		super.onFailure(e);
		activity.refreshComplete();
	}

}
