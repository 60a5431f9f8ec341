/*
 * Checks the vote form on click in a fixed order: title, deadline, option count, then empty
 * options, and toasts only the first failure. When all pass it clears isCanSend before calling
 * doPublishVote, so later taps do nothing until the flag is set again.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class SubmitVoteClickListener implements View.OnClickListener {

	final PublishVoteActivity activity;

	SubmitVoteClickListener(
			PublishVoteActivity publishVoteActivity) {
		this.activity = publishVoteActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isCanSend) {
			if (TextUtils.isEmpty(activity.mEditContent.getText().toString()
					.trim())) {
				ToastUtil.getInstance()
						.showToast(activity, "投票活动标题不能为空");
			} else if (activity.deadline == null) {
				ToastUtil.getInstance()
						.showToast(activity, "投票活动截止时间不能为空");
			} else if (activity.map.size() < 2) {
				ToastUtil.getInstance()
						.showToast(activity, "投票选项不能少于两项");
			} else if (activity.map.size() != activity.ll
					.getChildCount()) {
				ToastUtil.getInstance()
						.showToast(activity, "投票选项内容不能为空");
			} else {
				activity.isCanSend = false;
				activity.doPublishVote();
			}
		}
	}
}
