package com.ralretec.microcampus.ui.setting;

import android.view.View;

import com.ralretec.microcampus.storage.UserPreference;
import com.umeng.fb.a_2;
import com.umeng.fb.model.d;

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
		a_2 agent = new a_2(activity);
		agent.b();
		d userInfo = new d();
		Map<String, String> contact = new HashMap<String, String>();
		contact.put("phone", UserPreference.getInstance().getUserId());
		contact.put("campusName", UserPreference.getInstance().getCampusName());
		userInfo.setContact(contact);
		agent.setUserInfo(userInfo);
	}
}
