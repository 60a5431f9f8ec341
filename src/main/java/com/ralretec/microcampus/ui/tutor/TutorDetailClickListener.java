package com.ralretec.microcampus.ui.tutor;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.ui.common.ChoosePopupHelper;

/**
 * Click handler for the chat button on the tutor detail page; the tutor id decides whether a chat
 * starts or the contact popup opens.
 */
class TutorDetailClickListener implements View.OnClickListener {

	private final String tutorId;
	final FindTutorDetailActivity activity;

	TutorDetailClickListener(FindTutorDetailActivity activity, String tutorId) {
		this.activity = activity;
		this.tutorId = tutorId;
	}

	@Override
	public void onClick(View view) {
		// A null or empty tutor id skips chat entirely and shows the choose popup instead.
		if ((tutorId != null) && !tutorId.equals("")) {
			// A token is fetched only when none is stored and the user has a tutor flag of "1";
			// otherwise chat opens directly. After a successful token fetch the chat is not
			// opened, so the user has to tap again.
			if(TextUtils.isEmpty(UserManager.getInstance().getAccessToken())&&UserManager.getInstance().getHasTutor().equals("1")){
			    // 设置私信按钮不可点击状态 (getUserToen's answer makes it clickable again)
				FindTutorDetailActivity.chatBtn.setClickable(false);
				// 需要获取token
				FindTutorDetailActivity.getUserToen(activity);
			}
			else{
				FindTutorDetailActivity.sendIntiTutor(activity);
			}
		}
		else{
			ChoosePopupHelper chooseText = new ChoosePopupHelper(activity);
			chooseText.initFindCommentPopup(activity.mainLayout, activity.mShadow, 8);
			chooseText.setContactTutorInterface(activity);
			chooseText.choosePopupShow();
		}
	}
}
