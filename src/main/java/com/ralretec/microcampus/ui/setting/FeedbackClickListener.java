/*
 * Opens the feedback session, then attaches fresh contact details read from UserPreference at the
 * time of the click.
 */
package com.ralretec.microcampus.ui.setting;

import android.view.View;

import com.ralretec.microcampus.storage.UserPreference;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * “意见反馈”：打开反馈会话，并把用户 id 和校区名作为联系方式交给反馈服务
 */
class FeedbackClickListener implements View.OnClickListener {
	private final AboutActivity activity;

	FeedbackClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FeedbackAgent agent = new FeedbackAgent(activity);
		agent.startFeedbackActivity();
		UserInfo userInfo = new UserInfo();
		Map<String, String> contact = new HashMap<String, String>();
		// The "phone" key carries the user id as stored. Values are whatever UserPreference
		// returns, including null, which HashMap accepts.
		contact.put("phone", UserPreference.getInstance().getUserId());
		contact.put("campusName", UserPreference.getInstance().getCampusName());
		userInfo.setContact(contact);
		agent.setUserInfo(userInfo);
	}
}
