/*
 * Handles the server reply to a praise (like) request sent from the vote list adapter. The reply
 * is first reduced to a map holding the server message and the "result" extra. On success the
 * adapter's progress dialog is dismissed. For result "0" the vote's praised flag is toggled, its
 * count adjusted, the list redrawn and the change broadcast; for "1" the server message is shown.
 * A failed request also dismisses the dialog.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;

import java.util.HashMap;

/** 点赞callback */
class PraiseCallback extends RequestCallback {

	final FindVoteAdapter adapter;
	private final VoteInfo voteInfo;

	PraiseCallback(FindVoteAdapter outerInstance, VoteInfo voteInfo) {
		this.adapter = outerInstance; this.voteInfo = voteInfo;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		// The "result" extra is cast to String, so any other type stored there throws
		// ClassCastException.
		String result = (String) response.getExtra().get("result");
		String message = response.getMessage();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("message", message);
		map.put("data", result);
		return map;
	}

	@Override
	protected void onSuccess(Object data) {
		adapter.mProgressDialog.dismiss();
		HashMap<String, String> map = (HashMap<String, String>) data;
		String message = map.get("message");
		String result = map.get("data");
		// A null or empty result does nothing beyond dismissing the dialog, and any code other
		// than "0" or "1" is ignored.
		if (!TextUtils.isEmpty(result)) {
			// 0：切换点赞状态；1：提示服务端返回的消息
			if (result.equals("0")) {
				int praiseCount = voteInfo.getPraiseCount();
				if (voteInfo.isPraised()) {
					voteInfo.setPraised(false);
					// Un-praising never takes the count below zero: a count of 5 becomes 4, but a
					// count of 0 stays 0.
					if (praiseCount != 0) {
						voteInfo.setPraiseCount(praiseCount - 1);
					}
					adapter.notifyDataSetChanged();
					// The broadcast carries the new praised state to other screens showing the
					// same vote.
					FindUtils.broadcastVoteUpdate(adapter.mContext, voteInfo);
				} else {
					voteInfo.setPraised(true);
					voteInfo.setPraiseCount(praiseCount + 1);
					adapter.notifyDataSetChanged();
					FindUtils.broadcastVoteUpdate(adapter.mContext, voteInfo);
				}
			} else if (result.equals("1")) {
				ToastUtil.getInstance().showToast(adapter.mContext, message);
			}
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		adapter.mProgressDialog.dismiss();
	}
}
