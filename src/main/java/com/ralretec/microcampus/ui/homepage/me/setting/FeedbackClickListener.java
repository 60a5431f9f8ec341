/*
 * Opens the feedback library's screen and attaches contact details to the agent's user info: the
 * stored user id under "phone" and the campus name.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.view.View;

import com.ralretec.microcampus.database.UserManager;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

class FeedbackClickListener implements View.OnClickListener {
	
	private final AboutActivity activity;

	FeedbackClickListener(final AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		FeedbackAgent agent = new FeedbackAgent(activity);
		agent.startFeedbackActivity();

		// The user info is set on the same agent instance, after its feedback screen has been
		// started.
		UserInfo userInfo = new UserInfo();
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", UserManager.getInstance().getUserId());
		map.put("campusName", UserManager.getInstance().getCampusName());
		userInfo.setContact(map);
		agent.setUserInfo(userInfo);
	}
	
}
