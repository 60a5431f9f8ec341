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
		// enabled is cleared before submitting. Taps are ignored while it stays false.
		if (activity.enabled) {
			if (TextUtils.isEmpty(activity.contentEdit.getText().toString()
					.trim())) {
				ToastUtil.getInstance()
						.showToast(activity, "投票活动标题不能为空");
			} else if (activity.voteEndDate == null) {
				ToastUtil.getInstance()
						.showToast(activity, "投票活动截止时间不能为空");
			} else if (activity.optionTexts.size() < 2) {
				ToastUtil.getInstance()
						.showToast(activity, "投票选项不能少于两项");
			} else if (activity.optionTexts.size() != activity.optionContainer
					.getChildCount()) {
				ToastUtil.getInstance()
						.showToast(activity, "投票选项内容不能为空");
			} else {
				activity.enabled = false;
				activity.submitVote();
			}
		}
	}
}
